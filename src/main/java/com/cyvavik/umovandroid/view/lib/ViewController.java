package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;

/** Keeps the activity on screen, for code that has no activity of its own at hand. */
public class ViewController {

	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}
}
