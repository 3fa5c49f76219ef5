package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.SyncHeader;

public class SyncHeaderService extends Service {

	public SyncHeaderService(Context context) {
		super(context);
	}

	/**
	 * A header for this device with the given token.
	 */
	public SyncHeader createHeader(int stat, String token, boolean mustValidateDeviceId) {
		return new SyncHeader(stat, token, new PhoneParametersService(getContext()).getDeviceId(), mustValidateDeviceId);
	}

	/**
	 * A header for this device with the token of the current agent.
	 */
	public SyncHeader createHeader(int stat, boolean mustValidateDeviceId) {
		return createHeader(stat, new AgentService(getContext()).getCurrentAgent().getToken(), mustValidateDeviceId);
	}
}
