package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * The values of the custom fields of entities (agent, location...). No custom field values are
 * received on sync in this build, so every value is empty.
 */
public class CustomFieldValueService extends Service {

	public CustomFieldValueService(Context context) {
		super(context);
	}

	/**
	 * The value of the custom field with the given id for the entity with the given server id.
	 */
	public ExpressionValue retrieveExpressionValue(long entityCentralId, String customFieldId, Object entity,
			TaskExecutionManager taskExecutionManager, boolean fromExpression, boolean asList) {
		return new ExpressionValue("");
	}
}
