package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Runs after the downtime message (DowntimeConstraint): the app can't be used during the
 * downtime interval, so all its screens are closed, as on exit.
 */
public class ActionDowntime extends ActionExit {

	private static final long serialVersionUID = 1L;

	public ActionDowntime(Activity activity) {
		super(activity);
	}
}
