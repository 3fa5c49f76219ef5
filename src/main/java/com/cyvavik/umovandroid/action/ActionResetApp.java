package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app afresh after its data was released (e.g. an expired login token): every screen
 * is closed and the launch screen is opened in a new task. Without a launch screen, the screens
 * are only closed.
 */
public class ActionResetApp extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionResetApp(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());

		if (launchIntent == null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().finishAffinity();
				}
			});
		} else {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			getResult().setIntent(launchIntent);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
