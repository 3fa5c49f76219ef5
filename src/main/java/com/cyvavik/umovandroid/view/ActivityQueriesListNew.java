/*
 * Shows a fixed list of query entries whose rows come from QueryListAdapter, and routes each tap
 * by its row position. The first row runs the analytical query action. The second row opens the
 * custom-field view with the field list that arrived in the starting intent.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowAnalyticalQuery;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.adapter.QueryListAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityQueriesListNew extends TTActionBarActivity implements AdapterView.OnItemClickListener{

	private List<CustomFieldImpl> customFields;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_queries_list_new);

		setBackAction(LanguageService.getValue(this, "menu.queries"),new ActionBack(this));

		ListView list = (ListView) findViewById(R.id.queries_list);
		list.setOnItemClickListener(this);
		list.setAdapter(new QueryListAdapter(this));

		// This is an unchecked cast of the "customFields" extra. If the extra is absent the list
		// stays null, and that null is what row 1 passes on.
		customFields =(List<CustomFieldImpl>) getIntent().getSerializableExtra("customFields");

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions 0 and 1 are handled; a tap on any other row does nothing.
		switch (position) {
			case 0:
				new ActionShowAnalyticalQuery(this).execute();
				break;
			case 1:
				new ActionViewCustomField(this,customFields).executeSafety();
		    break;
		}
	}
}
