package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A task scheduled for the agent.
 */
public class Task implements Serializable {

	private long id;
	// The server's id
	private long centralId;
	private String description;
	// Internal date-and-time format; the task can't be started before it
	private String dateAndTime;
	// The task's location; not received on sync in this build (no column)
	private long locationId;
	private Location location;

	public long getId() {
		return id;
	}

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public long getLocationId() {
		return locationId;
	}

	public Location getLocation() {
		return location;
	}
}
