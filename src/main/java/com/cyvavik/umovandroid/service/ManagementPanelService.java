package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * The management panel's access: a code the server grants the agent for the panel's pages.
 */
public class ManagementPanelService extends Service {

	public ManagementPanelService(Context context) {
		super(context);
	}

	/** The code, or null when the server did not grant one. */
	public String getAuthorizationCodeForManagementPanelModule() {
		return new AuthService(getContext()).getAuthorizationCodeForModule("managementPanel");
	}
}
