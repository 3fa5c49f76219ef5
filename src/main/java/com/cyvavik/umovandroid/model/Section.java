package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A group of fields of an activity.
 */
public class Section implements Serializable {

	private long id;
	private long activityTaskId;
	private String description;
	private boolean allowDuplicateItems;

	public long getId() {
		return id;
	}

	public long getActivityTaskId() {
		return activityTaskId;
	}

	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}

	public String getDescription() {
		return description;
	}

	public boolean isAllowDuplicateItems() {
		return allowDuplicateItems;
	}

	public void setAllowDuplicateItems(boolean allowDuplicateItems) {
		this.allowDuplicateItems = allowDuplicateItems;
	}
}
