package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * State the app keeps about this device (one row).
 */
public class MobileParameters implements Serializable {

	private long id;
	// Internal date-and-time format
	private String lastForegroundSyncDateAndTime;

	public String getLastForegroundSyncDateAndTime() {
		return lastForegroundSyncDateAndTime;
	}

	public void setLastForegroundSyncDateAndTime(String lastForegroundSyncDateAndTime) {
		this.lastForegroundSyncDateAndTime = lastForegroundSyncDateAndTime;
	}
}
