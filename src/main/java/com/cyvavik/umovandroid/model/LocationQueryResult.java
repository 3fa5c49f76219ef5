package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A location found for a new task, with what the agent confirms for the task: dates, observation
 * and filters.
 */
public class LocationQueryResult implements Serializable {

	private Location location;
	// The location's data to show, lines separated by '#'
	private String locationDetails;
	private List<TaskField> filters;
	private Date startDate;
	private Date endDate;
	private String observation;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getLocationDetails() {
		return locationDetails;
	}

	public void setLocationDetails(String locationDetails) {
		this.locationDetails = locationDetails;
	}

	public List<TaskField> getFilters() {
		return filters;
	}

	public void setFilters(List<TaskField> filters) {
		this.filters = filters;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}
}
