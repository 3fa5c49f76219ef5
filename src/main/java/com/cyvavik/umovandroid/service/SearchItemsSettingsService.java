package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SearchItemsSettingsDAO;
import com.cyvavik.umovandroid.model.SearchItemsSettings;

import java.util.List;

public class SearchItemsSettingsService extends CrudService<SearchItemsSettings> {

	public SearchItemsSettingsService(Context context) {
		super(new SearchItemsSettingsDAO(context));
	}

	public List<SearchItemsSettings> retrieveBySectionId(long sectionId) {
		SearchItemsSettings example = new SearchItemsSettings();
		example.setSectionId(sectionId);
		return retrieve(example).getQueryResult();
	}
}
