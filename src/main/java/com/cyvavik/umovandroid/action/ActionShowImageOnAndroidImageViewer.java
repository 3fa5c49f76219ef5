package com.cyvavik.umovandroid.action;

import android.app.Activity;

import java.io.File;

/**
 * Showing a photo answer is not part of this version of the app: tells the user so.
 */
public class ActionShowImageOnAndroidImageViewer extends ActionFeatureNotAvailable {

	private static final long serialVersionUID = 1L;

	public ActionShowImageOnAndroidImageViewer(Activity activity, File imageFile) {
		super(activity);
	}
}
