/*
 * Shows a list of strings, one per row in a TextView, and reuses recycled rows through a view
 * holder kept in the row tag.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;

import java.util.List;

public class CustomFieldValuesAdapter extends BaseAdapter {
	private List<String> values;
	private LayoutInflater inflater;
	
	static class CustomFieldValueViewHolder {
		TextView  valueText;
	}
	
	public CustomFieldValuesAdapter(Context context, List<String> values) {
		this.values = values;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int i) {
		return values.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		CustomFieldValueViewHolder holder;
		
		// A recycled view is assumed to carry the holder this method stored in its tag.
		if (view == null) {
			holder = new CustomFieldValueViewHolder();
			view = inflater.inflate(R.layout.custom_field_value_item, null);
			holder.valueText = (TextView) view.findViewById(R.id.value_text);
			view.setTag(holder);
		} else {
			holder = (CustomFieldValueViewHolder) view.getTag();
		}
		
		// A null entry in the list throws here when toString is called.
		holder.valueText.setText(values.get(i).toString());		
		return view;
	}
	
}
