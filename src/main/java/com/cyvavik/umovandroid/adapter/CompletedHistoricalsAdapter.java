/*
 * Lists completed activity historicals. Each row has a checkbox bound to the historical's
 * selected-to-be-deleted flag, a line with the location and localized finish date, and the task
 * description. Tapping a row opens that historical in read-only mode. Selection state lives in the
 * model objects, not the views, so every bind refreshes a recycled row from its historical and
 * checkbox changes are written into the list passed in.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionShowActivityHistoricalOnReadOnlyMode;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;

import java.util.List;

public class CompletedHistoricalsAdapter extends BaseAdapter {

    private DateFormatter dateFormatter;
    private List<ActivityHistorical> historicals;
    private Activity activity;

    public CompletedHistoricalsAdapter(Activity activity, List<ActivityHistorical> activityHistoricals) {
        this.activity = activity;
        this.historicals = activityHistoricals;
        this.dateFormatter = new DateFormatter();
    }

    private static class CompletedHistoricalViewHolder {
        CheckBox checkBox;
        TextView locationText;
        TextView taskText;
    }

    @Override
    public int getCount() {

        return this.historicals.size();
    }

    @Override
    public Object getItem(int index) {
        return this.historicals.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompletedHistoricalViewHolder viewHolder;
        final ActivityHistorical historical = (ActivityHistorical) getItem(position);

        // A recycled view with no tag is inflated again, as if none were given.
        if ((convertView == null) || (convertView.getTag() == null)) {
            viewHolder = new CompletedHistoricalViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(
                    R.layout.completedactivity_list_item, null);

            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.completed_cb);

            viewHolder.locationText = (TextView) convertView
                    .findViewById(R.id.favorites_name_tv);
            viewHolder.taskText = (TextView) convertView
                    .findViewById(R.id.favorites_description_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CompletedHistoricalViewHolder) convertView.getTag();
        }
        // The listener is replaced before setChecked. In the other order, a recycled checkbox's
        // old listener would write this row's state into the previously bound historical.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                historical.setSelectedToBeDeleted(isChecked);

            }
        });
        viewHolder.checkBox.setChecked(historical.isSelectedToBeDeleted());
        // Location description, " - ", then the finish time converted from the internal string
        // format to the localized format.
        viewHolder.locationText.setText(historical.getLocationDescription() + " - " + this.dateFormatter.convertStringInternalFormatToStringLocalizedFormat(historical.getDateAndTimeFinish()));
        viewHolder.taskText.setText(historical.getActivityTaskDescription());

        // Re-attached on every bind so a recycled row opens the historical it now shows.
        setOnSelectedClickListener(convertView, historical);

        return convertView;
    }

    private void setOnSelectedClickListener(View convertView, final ActivityHistorical historical) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ActionShowActivityHistoricalOnReadOnlyMode action = new ActionShowActivityHistoricalOnReadOnlyMode(activity, historical);
            	action.execute();
            }

        });
    }

}
