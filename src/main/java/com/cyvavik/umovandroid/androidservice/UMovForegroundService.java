/*
 * Starts or stops an otherwise empty foreground service, depending on the app's settings.
 * mustStartService is true only when neither GPS tracking nor automatic background sync is active.
 * In that case a forced call always starts the service, and an unforced one starts or stops it
 * according to a feature toggle. When either feature is active, the service is stopped. The
 * service only shows a notification in onStartCommand; onHandleIntent does nothing.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.util.UMovUtils;

public class UMovForegroundService extends IntentService {

	public UMovForegroundService() {
		super("UMovForegroundService");
	}

	/**
	 * As a side effect, reloads the GPS parameters into the factory singleton, so later readers of
	 * the factory see the refreshed values.
	 */
	private boolean mustStartService(Context context) {
		GpsTrackingProviderFactory factory = GpsTrackingProviderFactory.getInstance();
		factory.loadGpsTrackingParameters(context);
		GpsTrackingParameters gpsTrackingParameters = factory.getGpsTrackingParameters();
		SystemParametersService systemParametersService = new SystemParametersService(context);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		boolean hasAutomaticBackgroundSync = systemParameters.hasAutomaticBackgroundSync();
		return !gpsTrackingParameters.thereIsGpsTrackingActivated() && !hasAutomaticBackgroundSync;
	}


	/**
	 * Does nothing below Android 12; callers reach it only after making the same version check.
	 */
	private void startForegroundServiceOnAndroid12OrHigherVersion(Context context, Intent intent) {
		if (UMovUtils.isAndroid12OrHigherVersion()) {
			context.startForegroundService(intent);
		}
	}

	/**
	 * forceStartService bypasses the feature toggle; the GPS and sync check still applies.
	 */
	public void manageEmptyForegroundService(Context context, boolean forceStartService) {
		Intent intent = new Intent(context, UMovForegroundService.class);
		if (mustStartService(context)) {
			try {
				if (forceStartService) {

					// Android 12 and later, and Oreo and later, both use startForegroundService;
					// older versions use startService.
					if (UMovUtils.isAndroid12OrHigherVersion()) {
						startForegroundServiceOnAndroid12OrHigherVersion(context, intent);
					} else if (UMovUtils.isOreoOrHigherVersion()) {
						context.startForegroundService(intent);
					} else {
						context.startService(intent);
					}

				} else {
					if (new FeatureToggleService(context).getFeatureToggle().isEnableEmptyForegroundService()) {

						if (UMovUtils.isAndroid12OrHigherVersion()) {
							startForegroundServiceOnAndroid12OrHigherVersion(context, intent);
						} else if (UMovUtils.isOreoOrHigherVersion()) {
							context.startForegroundService(intent);
						} else {
							context.startService(intent);
						}

					} else {
						// With the toggle off, any running instance is stopped.
						context.stopService(intent);
					}
				}
			} catch (Exception e) {
				// Start and stop failures are reported to Crashlytics and printed, not rethrown to
				// the caller.
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
		} else {
			context.stopService(intent);
		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		var notifyId = 777;
		// The notification is shown with an empty message.
		String message = "";

		LocalNotificationService localNotificationService = new LocalNotificationService(this, message, notifyId);
		Notification notification = localNotificationService.getNotificationCompat();
		startForeground(111, notification);
		return START_NOT_STICKY;
	}

	/**
	 * Stops the service whatever the settings are.
	 */
	public void stopService(Context context) {
		context.stopService(new Intent(context, UMovForegroundService.class));
	}
}
