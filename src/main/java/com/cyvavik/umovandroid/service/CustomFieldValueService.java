package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of the custom fields of entities (tasks, locations...), as the sync hands them down
 * or the agent enters them. A list field (L) has a value row per value.
 */
public class CustomFieldValueService extends CrudService<CustomFieldValue> {

	public CustomFieldValueService(Context context) {
		super(new DAO<CustomFieldValue>(context, CustomFieldValue.class, "custom_field_value"));
	}

	/** The values the entity with that id holds. */
	public List<CustomFieldValue> retrieveByEntity(long entityId) {
		return getDAO().query("entityId = ?", new String[]{String.valueOf(entityId)}).getQueryResult();
	}

	/** The custom fields of that kind of entity, each with the values of the entity. */
	public ArrayList<CustomFieldImpl> retrieveCustomFieldsWithValues(CustomFieldEntityType entityType, long entityId) {
		ArrayList<CustomFieldImpl> customFields = new ArrayList<CustomFieldImpl>();
		List<CustomFieldValue> values = retrieveByEntity(entityId);
		for (CustomFieldImpl customField : getDAOOfImpl().query("entityType = ?", new String[]{entityType.name()}).getQueryResult()) {
			for (CustomFieldValue value : values) {
				if (value.getCustomFieldId() == customField.getCentralId()) {
					if ("L".equals(customField.getType())) {
						customField.getValues().add(value.getExternalValue());
					} else {
						customField.setValue(value.getExternalValue());
					}
				}
			}
			customFields.add(customField);
		}
		return customFields;
	}

	/** The list custom fields (L) of the workspace, each with the values its entities hold. */
	public ArrayList<CustomFieldImpl> retrieveListCustomFieldsWithValues() {
		ArrayList<CustomFieldImpl> customFields = new ArrayList<CustomFieldImpl>(getDAOOfImpl().query("type = ?", new String[]{"L"}).getQueryResult());
		for (CustomFieldImpl customField : customFields) {
			for (CustomFieldValue value : getDAO().query("customFieldId = ?", new String[]{String.valueOf(customField.getCentralId())}).getQueryResult()) {
				if (!customField.getValues().contains(value.getExternalValue())) {
					customField.getValues().add(value.getExternalValue());
				}
			}
		}
		return customFields;
	}

	private DAO<CustomFieldImpl> getDAOOfImpl() {
		return new DAO<CustomFieldImpl>(getContext(), CustomFieldImpl.class, "custom_field");
	}

	/** The entity's values become these. */
	public void replaceValues(long entityId, List<CustomFieldValue> values) {
		DataBaseManager.getInstance(getContext()).getDatabase()
				.delete("custom_field_value", "entityId = ?", new String[]{String.valueOf(entityId)});
		for (CustomFieldValue value : values) {
			value.setEntityId(entityId);
			create(value);
		}
	}

	/** The external value the list holds for the custom field; "" when none. */
	public String findExternalValueByCustomField(List<CustomFieldValue> values, CustomField customField) {
		if (values != null) {
			for (CustomFieldValue value : values) {
				if (value.getCustomFieldId() == customField.getCentralId()) {
					return value.getExternalValue();
				}
			}
		}
		return "";
	}

	/**
	 * The value of the custom field with the given id for the entity with the given server id.
	 */
	public ExpressionValue retrieveExpressionValue(long entityCentralId, String customFieldId, Object entity,
			TaskExecutionManager taskExecutionManager, boolean fromExpression, boolean asList) {
		for (CustomFieldValue value : retrieveByEntity(entityCentralId)) {
			if (String.valueOf(value.getCustomFieldId()).equals(customFieldId)) {
				return new ExpressionValue(value.getExternalValue());
			}
		}
		return new ExpressionValue("");
	}
}
