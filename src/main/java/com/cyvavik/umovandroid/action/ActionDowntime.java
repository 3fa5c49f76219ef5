package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Runs after the downtime message (DowntimeConstraint): the app can't be used during the
 * downtime interval, so all its screens are closed.
 */
public class ActionDowntime extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionDowntime(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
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
