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
	// The server's id of the task's location, its description and "latitude,longitude"
	private long locationId;
	private String locationDescription;
	private String geoCoordinateFromLocation;
	private boolean mustShowWhatsAppActivityTaskIcon;
	// Task fields 12 (observation), 15 to 17 (filters) and 40 (type)
	private String observation;
	private String filter1;
	private String filter2;
	private String filter3;
	private String taskTypeDescription;
	// Set with the task's location when its data are shown, not stored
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

	public String getLocationDescription() {
		return locationDescription;
	}

	public String getGeoCoordinateFromLocation() {
		return geoCoordinateFromLocation;
	}

	public boolean isMustShowWhatsAppActivityTaskIcon() {
		return mustShowWhatsAppActivityTaskIcon;
	}

	public String getObservation() {
		return observation;
	}

	public String getFilter1() {
		return filter1;
	}

	public String getFilter2() {
		return filter2;
	}

	public String getFilter3() {
		return filter3;
	}

	public String getTaskTypeDescription() {
		return taskTypeDescription;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
