package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * An alert to execute an activity of a task, raised on entering or leaving the task's area. Two
 * alerts are equal when they are for the same task and activity.
 */
public class TaskGPSExecutionAlertData implements Serializable {

	private final long taskId;
	private final long activityId;
	private final String taskDescription;
	private final String activityDescription;
	private final String locationAddress;

	public TaskGPSExecutionAlertData(long taskId, long activityId, String taskDescription, String activityDescription,
			String locationAddress) {
		this.taskId = taskId;
		this.activityId = activityId;
		this.taskDescription = taskDescription;
		this.activityDescription = activityDescription;
		this.locationAddress = locationAddress;
	}

	public long getTaskId() {
		return taskId;
	}

	public long getActivityId() {
		return activityId;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public String getActivityDescription() {
		return activityDescription;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TaskGPSExecutionAlertData && ((TaskGPSExecutionAlertData) other).taskId == taskId
				&& ((TaskGPSExecutionAlertData) other).activityId == activityId;
	}

	@Override
	public int hashCode() {
		return (int) (taskId * 31 + activityId);
	}
}
