/*
 * Stand-in for the client of the crash reporting service (Firebase Crashlytics), which Maven
 * Central does not serve: an exception recorded goes to the device's log instead of the service.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void recordException(Throwable throwable) {
		Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
	}
}
