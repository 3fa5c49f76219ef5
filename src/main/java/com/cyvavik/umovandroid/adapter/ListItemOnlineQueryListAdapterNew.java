package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;

import java.util.List;

/**
 * The rows of the online queries list: each query's description.
 */
public class ListItemOnlineQueryListAdapterNew extends ArrayAdapter<ListItemOnlineQuery> {

	public ListItemOnlineQueryListAdapterNew(Activity activity, List<ListItemOnlineQuery> items) {
		super(activity, android.R.layout.simple_list_item_1, items);
	}
}
