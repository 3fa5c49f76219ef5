/*
 * Shows each object of a list as one text row, using String.valueOf of the object, and aligns it
 * to the start or the centre according to a flag. The row id is the position, so ids shift when
 * the list changes.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;

import java.util.List;

/**
 * Options of a single-selection list dialog, one text row per option (its toString()).
 */
public class TTUniqueListAdapter extends BaseAdapter {

	private final List<Object> items;
	private final Activity activity;
	private boolean gravityDescriptionAtCenter;

	public TTUniqueListAdapter(List<Object> items, Activity activity) {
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
		// A recycled row is reused without inflating, so its text and alignment are rewritten on
		// every call.
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.tt_unique_list_item, parent, false);

		TextView text = (TextView) view.findViewById(R.id.item_text);
		// A null item shows as the text "null" rather than failing.
		text.setText(String.valueOf(items.get(position)));
		// Alignment is set on every call because a recycled row may still carry the other
		// alignment, and because the flag is read only when a row is drawn.
		text.setGravity(gravityDescriptionAtCenter ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL));

		return view;
	}

	public void setGravityDescriptionAtCenter(boolean gravityDescriptionAtCenter) {
		this.gravityDescriptionAtCenter = gravityDescriptionAtCenter;
	}
}
