package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.sync.ForegroundSyncController;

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
		ForegroundSyncController.cancelRunningSync();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
