package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * An activity a new task may take (the server's id), as the sync hands it down.
 */
public class EnabledActivity implements Serializable {

	private long id;
	private String description;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
