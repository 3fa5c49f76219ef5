/*
 * Holds the context and task execution manager that concrete retrievers share, and hands them the
 * system parameters and a custom field value service, both built from that context. Subclasses
 * name the custom field entity type whose values cover attributes with no known name.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Base of the retrievers of an entity's attributes for expressions.
 */
public abstract class DefaultEntitiesAttributeRetriever {

	private final Context context;
	private final TaskExecutionManager taskExecutionManager;

	/**
	 * Both values are kept as given for the retriever's whole life; neither is checked for null.
	 */
	public DefaultEntitiesAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
	}

	/** The kind of entity whose custom fields hold the attributes not known by name. */
	public abstract CustomFieldEntityType getCustomFieldEntityType();

	public Context getContext() {
		return context;
	}

	public TaskExecutionManager getTaskExecutionManager() {
		return taskExecutionManager;
	}

	public SystemParameters getSystemParameters() {
		// No service is kept here: each call creates a new one from the stored context.
		return new SystemParametersService(context).getSystemParameters();
	}

	public CustomFieldValueService getCustomFieldValueService() {
		return new CustomFieldValueService(context);
	}
}
