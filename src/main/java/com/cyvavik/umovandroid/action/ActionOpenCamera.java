package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.view.ActivityCamera;

/**
 * Opens the app's camera; the photo taken and confirmed comes back to the calling screen's
 * onActivityResult, as the Uri of its file.
 */
public class ActionOpenCamera extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	public static final int REQUEST_TAKE_PHOTO = 11;

	public ActionOpenCamera(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		final Activity activity = getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(new Intent(activity, ActivityCamera.class), REQUEST_TAKE_PHOTO);
			}
		});
	}
}
