package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Where the execution of the current activity stands (one row): the item whose fields were
 * opened and not saved yet, with its section (0 when none).
 */
public class ExecutionState implements Serializable {

	private long id;
	private long incompleteItemId;
	private long incompleteItemSectionId;

	public long getId() {
		return id;
	}

	public long getIncompleteItemId() {
		return incompleteItemId;
	}

	public void setIncompleteItemId(long incompleteItemId) {
		this.incompleteItemId = incompleteItemId;
	}

	public long getIncompleteItemSectionId() {
		return incompleteItemSectionId;
	}

	public void setIncompleteItemSectionId(long incompleteItemSectionId) {
		this.incompleteItemSectionId = incompleteItemSectionId;
	}
}
