package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Leaves the scheduling form without a result: back to the screen it was opened from.
 */
public class ActionBackFromWebCreateScheduling extends ActionBack {

	private static final long serialVersionUID = 1L;

	public ActionBackFromWebCreateScheduling(Activity activity) {
		super(activity);
	}
}
