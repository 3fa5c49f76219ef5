/*
 * Wraps ArrayAdapter's text rows for a spinner. The open list uses the platform's standard
 * drop-down layout, position 0 is disabled when it is a hint, and both the closed view and the
 * drop-down rows are centred when asked.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The options of a spinner, one text each; the first can be a hint that can't be chosen, and the
 * texts can be centred.
 */
public class TTSpinnerAdapter extends ArrayAdapter<String> {

	private final boolean firstOptionIsHint;
	private final boolean centerTexts;

	public TTSpinnerAdapter(Context context, int layoutResourceId, List<String> options, boolean firstOptionIsHint, boolean centerTexts) {
		super(context, layoutResourceId, options);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.firstOptionIsHint = firstOptionIsHint;
		this.centerTexts = centerTexts;
	}

	@Override
	public boolean isEnabled(int position) {
		// With a hint, position 0 still shows in the drop-down but cannot be picked; every
		// position is enabled when there is no hint.
		return !(firstOptionIsHint && position == 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return align(super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return align(super.getDropDownView(position, convertView, parent));
	}

	private View align(View view) {
		// Only a row whose view is a TextView can be centred; any other view is returned
		// unchanged.
		if (centerTexts && view instanceof TextView) {
			((TextView) view).setGravity(Gravity.CENTER);
		}
		return view;
	}
}
