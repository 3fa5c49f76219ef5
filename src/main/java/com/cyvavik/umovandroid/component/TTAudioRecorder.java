package com.cyvavik.umovandroid.component;

import com.cyvavik.umovandroid.component.multimedia.TTMultiMedia;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * An audio field, whose recording and playing are not available here: it keeps the answer (the
 * file path) it is given and says the feature is unavailable.
 */
public class TTAudioRecorder extends TTMultiMedia {

	public TTAudioRecorder(Field field, TaskExecutionManager taskExecutionManager, boolean playOnly) {
		super(field, taskExecutionManager);
	}
}
