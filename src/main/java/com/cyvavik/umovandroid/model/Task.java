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
	// The position of the task's place, "latitude,longitude" (empty when it has none), and its address
	private String geoCoordinateFromLocation;
	private String locationDescription;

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

	public String getGeoCoordinateFromLocation() {
		return geoCoordinateFromLocation;
	}

	public String getLocationDescription() {
		return locationDescription;
	}
}
