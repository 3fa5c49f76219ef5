package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * A PDF viewer field, which is not available here.
 */
public class TTMultiMediaPDFNew extends TTMultiMedia {

	public TTMultiMediaPDFNew(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}
}
