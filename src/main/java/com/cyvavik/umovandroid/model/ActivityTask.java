package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * An activity the agent carries out on a task; its sections hold the items and fields to fill.
 */
public class ActivityTask implements Serializable {

	private long id;
	private long taskId;
	private String description;

	public long getId() {
		return id;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getDescription() {
		return description;
	}
}
