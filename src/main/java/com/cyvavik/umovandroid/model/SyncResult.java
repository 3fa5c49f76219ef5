package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;

import java.io.Serializable;

/**
 * What the server answered to a sync: whether it took it, why not, and the device verdict.
 */
public class SyncResult implements Serializable {

	private boolean statusOk;
	private String message;
	private DeviceChangedStatus deviceChangedStatus = new DeviceChangedStatus();
	// The queries an online query sync handed down
	private ResultTypeOnlineQuery onlineQuery;

	public SyncResult() {
	}

	public SyncResult(boolean statusOk, String message) {
		this.statusOk = statusOk;
		this.message = message;
	}

	public boolean isStatusOk() {
		return statusOk;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Never null: NOT_CHANGED when the server said nothing about the device.
	 */
	public DeviceChangedStatus getDeviceChangedStatus() {
		return deviceChangedStatus == null ? new DeviceChangedStatus() : deviceChangedStatus;
	}

	public ResultTypeOnlineQuery getResultTypeOnlineQuery() {
		return onlineQuery;
	}
}
