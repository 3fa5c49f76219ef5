package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * State the app keeps about this device (one row).
 */
public class MobileParameters implements Serializable {

	private long id;
	// Internal date-and-time format
	private String lastForegroundSyncDateAndTime;
	// Keyboard of the barcode field: 0 the default one, 1 qwerty
	private int keyboardType;
	// How the additional search matches a barcode (0-5), as chosen in the settings
	private int additionalSearchType;
	// What the item search keeps to (0-5: all, or by quantity or point of order), as chosen in its settings
	private int additionalSearchTypeByItems;

	public long getId() {
		return id;
	}

	public int getKeyboardType() {
		return keyboardType;
	}

	public void setKeyboardType(int keyboardType) {
		this.keyboardType = keyboardType;
	}

	public int getAdditionalSearchType() {
		return additionalSearchType;
	}

	public void setAdditionalSearchType(int additionalSearchType) {
		this.additionalSearchType = additionalSearchType;
	}

	public int getAdditionalSearchTypeByItems() {
		return additionalSearchTypeByItems;
	}

	public void setAdditionalSearchTypeByItems(int additionalSearchTypeByItems) {
		this.additionalSearchTypeByItems = additionalSearchTypeByItems;
	}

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
