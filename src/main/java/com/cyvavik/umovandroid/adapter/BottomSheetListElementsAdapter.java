/*
 * Array adapter for a bottom sheet list. Each row shows a SimpleOptionModel's image resource and
 * description, and a view holder stored in the row tag lets recycled rows skip view lookups. Rows
 * are read straight from the options list passed to the constructor, indexed by position.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SimpleOptionModel;

import java.util.List;

public class BottomSheetListElementsAdapter extends ArrayAdapter<SimpleOptionModel> {
    private final Context context;
    private final List<SimpleOptionModel> options;

    public BottomSheetListElementsAdapter(Context context, int resource, List<SimpleOptionModel> options) {
        super(context, resource, options);
        this.context = context;
        this.options = options;
    }

    private static class BottomSheetListElementViewHolder{
        ImageView icon;
        TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BottomSheetListElementViewHolder bottomSheetListElementViewHolder;

        // A recycled row is assumed to carry the holder that this method stored in its tag.
        if (convertView == null) {
            // Inflating against the parent without attaching it applies the parent's layout params
            // while leaving the list to add the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_list_element, parent, false);
            bottomSheetListElementViewHolder = new BottomSheetListElementViewHolder();
            bottomSheetListElementViewHolder.icon = (ImageView) convertView.findViewById(R.id.bottom_sheet_list_element_icon);
            bottomSheetListElementViewHolder.label = (TextView) convertView.findViewById(R.id.bottom_sheet_list_element_label);

            convertView.setTag(bottomSheetListElementViewHolder);

        } else {
            bottomSheetListElementViewHolder = (BottomSheetListElementViewHolder) convertView.getTag();
        }

        // The position indexes the options list directly, so that list and the adapter's count
        // must stay the same size.
        String label = options.get(position).getDescription();
        int iconResourceId = options.get(position).getResourceImageId();
        bottomSheetListElementViewHolder.icon.setImageResource(iconResourceId);
        bottomSheetListElementViewHolder.label.setText(label);

        return convertView;
    }
}
