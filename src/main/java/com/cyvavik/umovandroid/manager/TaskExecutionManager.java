package com.cyvavik.umovandroid.manager;

import com.cyvavik.umovandroid.model.Section;

/**
 * Holds what the agent is executing now.
 */
public class TaskExecutionManager {

	private static TaskExecutionManager instance;

	private Section currentSection;

	private TaskExecutionManager() {
	}

	public static synchronized TaskExecutionManager getInstance() {
		if (instance == null) {
			instance = new TaskExecutionManager();
		}
		return instance;
	}

	public Section getCurrentSection() {
		return currentSection;
	}

	public void setCurrentSection(Section currentSection) {
		this.currentSection = currentSection;
	}
}
