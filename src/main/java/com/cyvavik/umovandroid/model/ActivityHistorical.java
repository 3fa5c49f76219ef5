package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * One execution of an activity of a task: its answers are the field historicals pointing to it.
 * Finished, it waits to be sent on the next sync.
 */
public class ActivityHistorical implements Serializable {

	private long id;
	private long taskId;
	private long activityTaskId;
	private String activityTaskDescription;
	// Where the task is done
	private String locationDescription;
	// Picked on the completed executions list to be deleted; not kept (no column)
	private boolean selectedToBeDeleted;
	// Internal date-and-time format
	private String dateAndTimeStart;
	private String dateAndTimeFinish;
	private boolean finished;
	private boolean sent;
	// The ids of the sections completed in this execution, as ",1,2,"
	private String completedSectionIds = ",";
	// The ids of the task's hidden activities carried out with this one, as ",1,2,"
	private String hiddenActivityTaskIds = ",";
	private boolean blockActivityTaskExecutionEdit;

	public long getId() {
		return id;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getActivityTaskId() {
		return activityTaskId;
	}

	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}

	public String getActivityTaskDescription() {
		return activityTaskDescription;
	}

	public void setActivityTaskDescription(String activityTaskDescription) {
		this.activityTaskDescription = activityTaskDescription;
	}

	public String getLocationDescription() {
		return locationDescription;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	public boolean isSelectedToBeDeleted() {
		return selectedToBeDeleted;
	}

	public void setSelectedToBeDeleted(boolean selectedToBeDeleted) {
		this.selectedToBeDeleted = selectedToBeDeleted;
	}

	public String getDateAndTimeStart() {
		return dateAndTimeStart;
	}

	public void setDateAndTimeStart(String dateAndTimeStart) {
		this.dateAndTimeStart = dateAndTimeStart;
	}

	public String getDateAndTimeFinish() {
		return dateAndTimeFinish;
	}

	public void setDateAndTimeFinish(String dateAndTimeFinish) {
		this.dateAndTimeFinish = dateAndTimeFinish;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean containsCompletedSectionId(long sectionId) {
		return completedSectionIds.contains("," + sectionId + ",");
	}

	public void addCompletedSectionId(long sectionId) {
		if (!containsCompletedSectionId(sectionId)) {
			completedSectionIds += sectionId + ",";
		}
	}

	public void removeCompletedSectionId(long sectionId) {
		completedSectionIds = completedSectionIds.replace("," + sectionId + ",", ",");
	}

	public void addHiddenActivityTaskId(long activityTaskId) {
		if (!hiddenActivityTaskIds.contains("," + activityTaskId + ",")) {
			hiddenActivityTaskIds += activityTaskId + ",";
		}
	}

	public boolean isBlockActivityTaskExecutionEdit() {
		return blockActivityTaskExecutionEdit;
	}

	public void setBlockActivityTaskExecutionEdit(boolean blockActivityTaskExecutionEdit) {
		this.blockActivityTaskExecutionEdit = blockActivityTaskExecutionEdit;
	}
}
