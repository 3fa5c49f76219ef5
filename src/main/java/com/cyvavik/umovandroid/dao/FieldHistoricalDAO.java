/*
 * Data access for field_historical, the stored answers: it reads a section's rows across every
 * execution and deletes a single answer row by its id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;

public class FieldHistoricalDAO extends DAO<FieldHistorical> {

	public FieldHistoricalDAO(Context context) {
		super(context, FieldHistorical.class, "field_historical");
	}

	/**
	 * The answers of the section, in every execution.
	 */
	public DataResult<FieldHistorical> retrieveBySection(long sectionId) {
		return query("sectionId = ?", new String[]{String.valueOf(sectionId)});
	}

	public void delete(FieldHistorical fieldHistorical) {
		// Only the id is read, so the argument's other fields play no part in which row goes.
		getDatabase().delete(getTableName(), "id = ?", new String[]{String.valueOf(fieldHistorical.getId())});
	}
}
