package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.Field;

public class FieldDAO extends DAO<Field> {

	public FieldDAO(Context context) {
		super(context, Field.class, "field");
	}
}
