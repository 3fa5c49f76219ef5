package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * A XML viewer field, which is not available here.
 */
public class TTMultiMediaXMLNew extends TTMultiMedia {

	public TTMultiMediaXMLNew(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}
}
