/*
 * Reads and saves the search item settings of sections, querying with example objects that carry
 * only the keys to match; save keeps one setting per section and record.
 */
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

	/** The section's setting for the record becomes this one, replacing the one kept before. */
	public void save(SearchItemsSettings settings) {
		SearchItemsSettings example = new SearchItemsSettings();
		example.setSectionId(settings.getSectionId());
		example.setRecordId(settings.getRecordId());
		// When several settings match, only the first is updated.
		SearchItemsSettings stored = retrieve(example).getFirstElementFromQueryResult();
		if (stored == null) {
			create(settings);
		} else {
			// Only toConsult is copied, so the stored row keeps its id and other values; the
			// passed object itself is not saved in this branch.
			stored.setToConsult(settings.getToConsult());
			update(stored);
		}
	}
}
