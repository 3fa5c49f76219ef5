package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The rows of the queries menu, in the order its screen dispatches them: the analytical query,
 * then the custom fields.
 */
public class QueryListAdapter extends ArrayAdapter<String> {

	public QueryListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, new String[]{LanguageService.getValue(context, "task.action.analiticalQuery"),
				LanguageService.getValue(context, "task.action.viewCustomField")});
	}
}
