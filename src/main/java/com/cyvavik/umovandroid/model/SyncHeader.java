package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * What a sync request tells the server about itself; sent as JSON.
 */
public class SyncHeader implements Serializable {

	// Kind of sync: 0 login, 10 online query, 17 guides, 24 background receive
	private final int stat;
	private final String token;
	private final String deviceId;
	// When on, the server refuses a sync of the agent from another device than its last one
	private boolean mustValidateDeviceId;

	public String getToken() {
		return token;
	}

	public SyncHeader(int stat, String token, String deviceId, boolean mustValidateDeviceId) {
		this.stat = stat;
		this.token = token;
		this.deviceId = deviceId;
		this.mustValidateDeviceId = mustValidateDeviceId;
	}

	public void setMustValidateDeviceId(boolean mustValidateDeviceId) {
		this.mustValidateDeviceId = mustValidateDeviceId;
	}
}
