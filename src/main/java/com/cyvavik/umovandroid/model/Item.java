package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A thing the agent answers the fields of a section for.
 */
public class Item implements Serializable {

	private long id;
	private long sectionId;
	private String description;

	public long getId() {
		return id;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public String getDescription() {
		return description;
	}
}
