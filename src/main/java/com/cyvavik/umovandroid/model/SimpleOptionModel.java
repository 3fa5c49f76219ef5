package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * An option of a menu: its text, its icon and the action it runs.
 */
public class SimpleOptionModel {

	private String description;
	private int resourceImageId;
	private LinkedAction action;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getResourceImageId() {
		return resourceImageId;
	}

	public void setResourceImageId(int resourceImageId) {
		this.resourceImageId = resourceImageId;
	}

	public LinkedAction getAction() {
		return action;
	}

	public void setAction(LinkedAction action) {
		this.action = action;
	}
}
