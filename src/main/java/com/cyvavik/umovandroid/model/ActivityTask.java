package com.cyvavik.umovandroid.model;

/**
 * An activity the agent carries out on a task; its sections hold the items and fields to fill.
 */
public class ActivityTask extends BaseEntity {

	// The server's id
	private long centralId;
	private long taskId;
	// The server's id of the activity's type (ActivityTypeService)
	private long activityTypeId;
	private String description;
	// Run with the task's activity chosen by the agent, without being offered on their own
	private boolean hidden;
	// Finalizing asks for photos first: at least photosMinCount, at most photosMaxCount
	private boolean takePhotos;
	private int photosMinCount;
	private int photosMaxCount;
	// The tip of each photo number, in order, separated by ";"
	private String photoTips;
	// Finalizing needs the label printer app
	private boolean printDPLStructuralFunction;
	// Finalizing needs the SMS app
	private boolean sendSmsStructuralFunction;
	private boolean showShareDataButton;
	private boolean showExecutionsOnDashboard;
	// The activity that ends the agent's rest in the working journey
	private boolean workingJourneyFinishRest;
	// An execution open for longer than this is past its time (0: no limit)
	private int maxExecutionTimeInMinutes;
	// Its execution records audio for this long (0: no recording)
	private int maxRecordTimeForActivityTaskInMinutes;

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getDescription() {
		return description;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isTakePhotos() {
		return takePhotos;
	}

	public int getPhotosMinCount() {
		return photosMinCount;
	}

	public int getPhotosMaxCount() {
		return photosMaxCount;
	}

	/**
	 * The tip of the photo number (from 1), "" when it has none.
	 */
	public String getPhotoTip(int number) {
		String[] tips = photoTips == null ? new String[0] : photoTips.split(";");
		return number >= 1 && number <= tips.length ? tips[number - 1].trim() : "";
	}

	public boolean isPrintDPLStructuralFunction() {
		return printDPLStructuralFunction;
	}

	public boolean isSendSmsStructuralFunction() {
		return sendSmsStructuralFunction;
	}

	public boolean mustShowShareDataButton() {
		return showShareDataButton;
	}

	public boolean isShowExecutionsOnDashboard() {
		return showExecutionsOnDashboard;
	}

	public boolean isWorkingJourneyFinishRest() {
		return workingJourneyFinishRest;
	}

	/**
	 * Lists show the activity by its description.
	 */
	@Override
	public String toString() {
		return description;
	}

	public int getMaxExecutionTimeInMinutes() {
		return maxExecutionTimeInMinutes;
	}

	public int getMaxRecordTimeForActivityTaskInMinutes() {
		return maxRecordTimeForActivityTaskInMinutes;
	}
}
