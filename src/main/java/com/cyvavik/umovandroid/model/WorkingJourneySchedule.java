package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A period of a week day in which the agent works, received on sync.
 */
public class WorkingJourneySchedule implements Serializable {

	private long id;
	// Calendar.DAY_OF_WEEK value
	private int dayOfWeek;
	// "HH:mm"
	private String startTime;
	private String endTime;

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
