package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * One execution of an activity of a task.
 */
public class ActivityHistorical implements Serializable {

	private long id;
	private boolean blockActivityTaskExecutionEdit;

	public long getId() {
		return id;
	}

	public boolean isBlockActivityTaskExecutionEdit() {
		return blockActivityTaskExecutionEdit;
	}

	public void setBlockActivityTaskExecutionEdit(boolean blockActivityTaskExecutionEdit) {
		this.blockActivityTaskExecutionEdit = blockActivityTaskExecutionEdit;
	}
}
