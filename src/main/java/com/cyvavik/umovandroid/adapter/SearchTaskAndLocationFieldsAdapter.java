/*
 * Each row's check box shows and writes the selected flag of the field object in the given list.
 * The caller reads the choices from that same list afterwards.
 */
package com.cyvavik.umovandroid.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;

import java.util.List;

/**
 * The fields of the task list's search, a check box each; checking one marks the field chosen.
 */
public class SearchTaskAndLocationFieldsAdapter extends RecyclerView.Adapter<SearchTaskAndLocationFieldsAdapter.ViewHolder> {

	private final List<SearchTaskAndLocationField> fields;

	public SearchTaskAndLocationFieldsAdapter(List<SearchTaskAndLocationField> fields) {
		this.fields = fields;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final CheckBox checkBox;

		ViewHolder(CheckBox checkBox) {
			super(checkBox);
			this.checkBox = checkBox;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder((CheckBox) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.search_task_and_location_field_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final SearchTaskAndLocationField field = fields.get(position);
		// The listener is detached before setChecked, so binding a recycled holder does not write
		// its state into the previous field.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setText(field.getDescription());
		holder.checkBox.setChecked(field.isSelected());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The change goes straight into the shared field object; no copy is made and no
				// refresh is sent.
				field.setSelected(checked);
			}
		});
	}

	@Override
	public int getItemCount() {
		return fields.size();
	}
}
