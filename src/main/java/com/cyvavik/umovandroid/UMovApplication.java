package com.cyvavik.umovandroid;

import android.app.Application;

/** The app's process-wide state. */
public class UMovApplication extends Application {

	private static UMovApplication instance;

	public static UMovApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
