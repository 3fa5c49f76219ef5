/*
 * Data access for the search_items_settings table, mapped to SearchItemsSettings by the generic
 * DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.SearchItemsSettings;

public class SearchItemsSettingsDAO extends DAO<SearchItemsSettings> {

	public SearchItemsSettingsDAO(Context context) {
		super(context, SearchItemsSettings.class, "search_items_settings");
	}
}
