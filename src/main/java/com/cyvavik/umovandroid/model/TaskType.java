package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A type a new task may be given, as the sync hands it down.
 */
public class TaskType implements Serializable {

	private long id;
	// The server's id
	private long centralId;
	private String description;

	public long getCentralId() {
		return centralId;
	}

	public String getDescription() {
		return description;
	}
}
