package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * State the app keeps about this device (one row).
 */
public class MobileParameters implements Serializable {

	private long id;
	// Internal date-and-time format
	private String lastForegroundSyncDateAndTime;
	// The check-data screen lays the answers out beside their items; not kept in this build (no
	// column): below them
	private boolean arrangeFieldsOrientationHorizontal;
	// The fields the task list's search looks in, their keys separated by ','; empty for the default
	private String searchTaskAndLocationFields;

	public String getLastForegroundSyncDateAndTime() {
		return lastForegroundSyncDateAndTime;
	}

	public void setLastForegroundSyncDateAndTime(String lastForegroundSyncDateAndTime) {
		this.lastForegroundSyncDateAndTime = lastForegroundSyncDateAndTime;
	}

	public boolean isArrangeFieldsOrientationHorizontal() {
		return arrangeFieldsOrientationHorizontal;
	}

	public String getSearchTaskAndLocationFields() {
		return searchTaskAndLocationFields;
	}

	public void setSearchTaskAndLocationFields(String searchTaskAndLocationFields) {
		this.searchTaskAndLocationFields = searchTaskAndLocationFields;
	}
}
