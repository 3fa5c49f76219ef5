package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * A image carousel field, which is not available here.
 */
public class TTMultiMediaCarousel extends TTMultiMedia {

	public TTMultiMediaCarousel(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, taskExecutionManager);
	}
}
