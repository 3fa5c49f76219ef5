package com.cyvavik.umovandroid.model.webrouter;

/**
 * A task to be put in the route: the server's id, what it is, when, and where ("latitude,longitude",
 * empty when it has no position).
 */
public class WebRouterSchedule {

	private final long taskId;
	private final String description;
	private final String dateAndTime;
	private final String geoCoordinate;

	public WebRouterSchedule(long taskId, String description, String dateAndTime, String geoCoordinate) {
		this.taskId = taskId;
		this.description = description;
		this.dateAndTime = dateAndTime;
		this.geoCoordinate = geoCoordinate;
	}

	public String getGeoCoordinate() {
		return geoCoordinate;
	}
}
