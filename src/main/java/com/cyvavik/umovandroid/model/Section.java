package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A group of fields of an activity.
 */
public class Section implements Serializable {

	private long id;
	private boolean allowDuplicateItems;

	public long getId() {
		return id;
	}

	public boolean isAllowDuplicateItems() {
		return allowDuplicateItems;
	}

	public void setAllowDuplicateItems(boolean allowDuplicateItems) {
		this.allowDuplicateItems = allowDuplicateItems;
	}
}
