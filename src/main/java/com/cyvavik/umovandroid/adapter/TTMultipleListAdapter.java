package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cyvavik.umovandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of a multiple-selection list dialog, one check box per option (its toString()).
 * An option is checked when it is among the options already selected in the field (matched by
 * text) and the user has not unchecked it, or when the user checks it. Ticks and unticks made in
 * the dialog are kept in the selected and deselected lists.
 */
public class TTMultipleListAdapter extends BaseAdapter {

	private final List<Object> items;
	private final Activity activity;
	private boolean gravityDescriptionAtCenter;

	private List<Object> optionsAlreadySelectedFromField = new ArrayList<Object>();
	private final List<Object> selectedOptionsFromDialog = new ArrayList<Object>();
	private final List<Object> deselectedOptionsFromDialog = new ArrayList<Object>();

	public TTMultipleListAdapter(List<Object> items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.tt_multiple_list_item, parent, false);

		final Object item = items.get(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_check);

		checkBox.setText(String.valueOf(item));
		checkBox.setGravity(gravityDescriptionAtCenter ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL));
		checkBox.setChecked(getSelectedOptionsFromDialog().contains(item));
		// The check box takes the row's clicks, so a tick never picks the row as a single choice.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					if (!selectedOptionsFromDialog.contains(item))
						selectedOptionsFromDialog.add(item);
					deselectedOptionsFromDialog.remove(item);
				} else {
					selectedOptionsFromDialog.remove(item);
					if (!deselectedOptionsFromDialog.contains(item))
						deselectedOptionsFromDialog.add(item);
				}
			}
		});

		return view;
	}

	/**
	 * Options checked in this dialog. Options already selected in the field and not unchecked
	 * count as checked, so they are added here first.
	 */
	public List<Object> getSelectedOptionsFromDialog() {
		for (Object item : items) {
			if (isAlreadySelectedFromField(item) && !deselectedOptionsFromDialog.contains(item)
					&& !selectedOptionsFromDialog.contains(item))
				selectedOptionsFromDialog.add(item);
		}

		return selectedOptionsFromDialog;
	}

	public List<Object> getDeselectedOptionsFromDialog() {
		return deselectedOptionsFromDialog;
	}

	public List<Object> getOptionsAlreadySelectedFromField() {
		return optionsAlreadySelectedFromField;
	}

	/** Keeps a copy, so later changes to the given list do not change this one. */
	public void setOptionsAlreadySelectedFromField(List<Object> optionsAlreadySelectedFromField) {
		this.optionsAlreadySelectedFromField = new ArrayList<Object>(optionsAlreadySelectedFromField);
	}

	public void setGravityDescriptionAtCenter(boolean gravityDescriptionAtCenter) {
		this.gravityDescriptionAtCenter = gravityDescriptionAtCenter;
	}

	private boolean isAlreadySelectedFromField(Object item) {
		String text = String.valueOf(item);

		for (Object option : optionsAlreadySelectedFromField) {
			if (text.equals(String.valueOf(option)))
				return true;
		}

		return false;
	}
}
