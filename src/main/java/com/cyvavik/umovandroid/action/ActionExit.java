/*
 * doAction posts finishAffinity to the UI thread, which closes this activity and those below it in
 * the task with the same affinity. There is nothing to undo or save.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Leaves the app: all its screens are closed.
 */
public class ActionExit extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionExit(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		// Posted rather than called directly, because doAction may run on a worker thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().finishAffinity();
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
