package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The executions on the management panel's dashboard: the panel in its daily resume view.
 */
public class ActionShowExecutionsOnDashboard extends ActionShowManagementPanel {

	private static final long serialVersionUID = 1L;

	public ActionShowExecutionsOnDashboard(Activity activity) {
		super(activity);
		setEnableDailyResumeMode(true);
	}
}
