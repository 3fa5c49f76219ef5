package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;

public class FieldDAO extends DAO<Field> {

	public FieldDAO(Context context) {
		super(context, Field.class, "field");
	}

	/**
	 * By the section alone (a Field example carries its default page, visibility and edition).
	 */
	public DataResult<Field> retrieveBySection(long sectionId) {
		return query("sectionId = ?", new String[]{String.valueOf(sectionId)});
	}
}
