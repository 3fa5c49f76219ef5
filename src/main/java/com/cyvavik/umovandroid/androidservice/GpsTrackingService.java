/*
 * Keeps GPS location updates running inside a foreground service. onCreate takes the provider from
 * the factory singleton and stops the service if there is none. Otherwise it starts updates on a
 * new thread using the factory's tracking parameters. onStartCommand only shows the notification
 * and goes foreground. onDestroy removes the updates.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProvider;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.util.UMovUtils;

public class GpsTrackingService extends Service {

	private GpsTrackingProvider mGpsTrackingProvider;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mGpsTrackingProvider = GpsTrackingProviderFactory.getInstance().getGpsTrackingProvider();
		if (mGpsTrackingProvider == null) {
			stopSelf();
		} else {
			// startUpdates runs on its own thread so that onCreate returns without waiting for it.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					mGpsTrackingProvider.startUpdates(GpsTrackingProviderFactory.getInstance().getGpsTrackingParameters());
				}
			});
			thread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The provider is null when onCreate found none and called stopSelf.
		if (mGpsTrackingProvider != null) {
			mGpsTrackingProvider.removeUpdates();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		var notifyId = 1111;
		String message = LanguageService.getValue(this, "gps.message.notificationGpsService");
		LocalNotificationService localNotificationService = new LocalNotificationService(this, message, notifyId);
		Notification notification = localNotificationService.getNotificationCompat();
		startForeground(notifyId, notification);
		// From Android 14 on, the system does not recreate the service after killing it. Before
		// that, START_STICKY recreates it and calls onStartCommand with a null intent.
		if (UMovUtils.isAndroid14OrHigherVersion())
			return START_NOT_STICKY;
		else
			return START_STICKY;
	}
}
