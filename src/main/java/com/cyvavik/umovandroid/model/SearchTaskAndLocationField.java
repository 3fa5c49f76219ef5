package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A field of the tasks or of their locations that the task list's search may look in: its key
 * ("task.<fieldId>" or "location.<fieldId>"), its label, and whether the agent chose it.
 */
public class SearchTaskAndLocationField implements Serializable {

	private final String key;
	private final String description;
	private boolean selected;

	public SearchTaskAndLocationField(String key, String description, boolean selected) {
		this.key = key;
		this.description = description;
		this.selected = selected;
	}

	public String getKey() {
		return key;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
