package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The dashboard of executions is not part of this version of the app: tells the user so.
 */
public class ActionShowExecutionsOnDashboard extends ActionFeatureNotAvailable {

	private static final long serialVersionUID = 1L;

	public ActionShowExecutionsOnDashboard(Activity activity) {
		super(activity);
	}
}
