package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * The server's verdict on the device a sync came from; filled by Gson.
 */
public class DeviceChangedStatus implements Serializable {

	public enum Status {
		NOT_CHANGED,
		// The agent last synced from another device; the sync was refused
		DEVICE_CHANGED_DETECTED
	}

	private Status status = Status.NOT_CHANGED;
	private String message;

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
