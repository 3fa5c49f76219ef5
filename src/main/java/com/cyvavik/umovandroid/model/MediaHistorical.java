package com.cyvavik.umovandroid.model;

/**
 * A file taken during an execution (a photo of the photo step, the audio of an activity that
 * records it), kept on the device and sent to
 * the server on the sync that follows the execution's finalizing.
 */
public class MediaHistorical {

	public static final String TYPE_PHOTO = "PHOTO";
	// The audio recorded during an execution whose activity asks for it
	public static final String TYPE_AUDIO = "AUDIO";

	private long id;
	private long activityHistoricalId;
	private String mediaType;
	// The photo's number in the photo step (1 up to the activity's maximum)
	private int number;
	// The tip shown for the number when the photo was taken
	private String description;
	private String fileNameWithPath;
	private String dateAndTime;
	private boolean sent;

	public long getId() {
		return id;
	}

	public long getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setActivityHistoricalId(long activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileNameWithPath() {
		return fileNameWithPath;
	}

	public void setFileNameWithPath(String fileNameWithPath) {
		this.fileNameWithPath = fileNameWithPath;
	}

	public String getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}
}
