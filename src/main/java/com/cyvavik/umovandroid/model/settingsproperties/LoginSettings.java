package com.cyvavik.umovandroid.model.settingsproperties;

import java.io.Serializable;

/**
 * How agents log in on this build of the app.
 */
public class LoginSettings implements Serializable {

	private boolean doLoginOnMicrosoftActiveDirectory;

	public boolean isDoLoginOnMicrosoftActiveDirectory() {
		return doLoginOnMicrosoftActiveDirectory;
	}
}
