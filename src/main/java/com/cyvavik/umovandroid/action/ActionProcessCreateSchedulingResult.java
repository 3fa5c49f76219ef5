package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The scheduling form created the task on the server: a sync brings it down and the task list
 * shows it.
 */
public class ActionProcessCreateSchedulingResult extends ActionSync {

	private static final long serialVersionUID = 1L;

	public ActionProcessCreateSchedulingResult(Activity activity) {
		super(activity, true, 0, true);
	}
}
