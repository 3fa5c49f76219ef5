package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.DataResult;

public class CustomFieldService extends CrudService<CustomField> {

	public CustomFieldService(Context context) {
		super(new DAO<CustomField>(context, CustomField.class, "custom_field"));
	}

	public DataResult<CustomField> retrieveByEntityType(CustomFieldEntityType entityType) {
		return getDAO().query("entityType = ?", new String[]{entityType.name()});
	}
}
