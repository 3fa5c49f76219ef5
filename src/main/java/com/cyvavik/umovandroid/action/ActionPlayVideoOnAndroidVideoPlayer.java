package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Playing a video answer is not part of this version of the app: tells the user so.
 */
public class ActionPlayVideoOnAndroidVideoPlayer extends ActionFeatureNotAvailable {

	private static final long serialVersionUID = 1L;

	public ActionPlayVideoOnAndroidVideoPlayer(Activity activity, String videoFileNameWithPath) {
		super(activity);
	}
}
