package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Cancels the data sync that the processing dialog shows, when the user presses back on it.
 */
public class ActionCancelSync extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionCancelSync(Activity activity) {
		super(activity, false);
	}

	@Override
	public void doAction() {
		// No sync controller runs yet, so there is nothing to cancel.
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
