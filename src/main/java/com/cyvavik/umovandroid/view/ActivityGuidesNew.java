/*
 * Lists the guides GuideExtractor holds, one two-line row per guide. Each row is a map whose
 * "description" and "content" entries SimpleAdapter binds to the first and second text views of
 * the platform's two-line item layout.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The guides the guides sync handed down, each with its text.
 */
public class ActivityGuidesNew extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setBackAction(LanguageService.getValue(this, "menu.guides"), new ActionBack(this));
		// Each map's keys must match the from array given to the adapter, or that line stays
		// empty.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Guide guide : GuideExtractor.getGuides()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("description", guide.getDescription());
			row.put("content", guide.getContent());
			rows.add(row);
		}
		ListView list = new ListView(this);
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"description", "content"},
				new int[]{android.R.id.text1, android.R.id.text2}));
		// The list built in code is the screen's whole content; no layout resource is inflated.
		setContentView(list);
	}
}
