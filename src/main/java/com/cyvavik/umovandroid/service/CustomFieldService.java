/*
 * Reads custom field definitions from the custom_field table through a generic DAO. It filters
 * them by the kind of entity they belong to and, for items, by whether the agent may view them.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class CustomFieldService extends CrudService<CustomField> {

	public CustomFieldService(Context context) {
		super(new DAO<CustomField>(context, CustomField.class, "custom_field"));
	}

	public DataResult<CustomField> retrieveByEntityType(CustomFieldEntityType entityType) {
		// The enum constant's name is what is matched, e.g. ITEM.
		return getDAO().query("entityType = ?", new String[]{entityType.name()});
	}

	/** The items' custom fields that the agent may see. */
	public List<CustomField> retrieveByEntityTypeItemAndAlowedToViewTrue() {
		// allowedToView is matched against the string "1", and the DataResult is unwrapped to its
		// list.
		return getDAO().query("entityType = ? AND allowedToView = ?", new String[]{CustomFieldEntityType.ITEM.name(), "1"}).getQueryResult();
	}
}
