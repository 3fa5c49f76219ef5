/*
 * Serves as both the adapter and the click listener of a dialog list: each row shows a group's
 * description, and a tap hands the group at that index to the hosting ActivityItems. One list
 * backs the rows and the clicks, so which matches the row's position.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.List;

/**
 * The subgroups of a section's items to pick from; the item list then shows the subgroup's items.
 */
public class ItemGroupListAdapter extends BaseAdapter implements DialogInterface.OnClickListener {

	private final TTActionBarActivity activity;
	private final List<ItemGroup> itemGroups;

	public ItemGroupListAdapter(TTActionBarActivity activity, List<ItemGroup> itemGroups) {
		this.activity = activity;
		this.itemGroups = itemGroups;
	}

	@Override
	public int getCount() {
		return itemGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return itemGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return itemGroups.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row; convertView is not reused.
		View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_list_item_layout, parent, false);
		((TextView) view.findViewById(R.id.item_text)).setText(itemGroups.get(position).getDescription());
		return view;
	}

	/**
	 * The cast needs the activity to be an ActivityItems; any other TTActionBarActivity throws
	 * ClassCastException here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((ActivityItems) activity).showItemsOfSubgroup(itemGroups.get(which));
	}
}
