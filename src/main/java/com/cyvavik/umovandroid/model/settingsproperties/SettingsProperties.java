package com.cyvavik.umovandroid.model.settingsproperties;

import java.io.Serializable;

/**
 * Settings this build of the app ships with (assets/settings_properties.json).
 */
public class SettingsProperties implements Serializable {

	private LoginSettings loginSettings;

	public LoginSettings getLoginSettings() {
		return loginSettings;
	}
}
