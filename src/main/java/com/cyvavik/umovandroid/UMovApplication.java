package com.cyvavik.umovandroid;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.androidservice.GpsTrackingService;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;

/** The app's process-wide state. */
public class UMovApplication extends Application {

	private static UMovApplication instance;

	private final Object lock = new Object();
	private boolean lastSyncStatusOk = true;
	// Minutes between the background sends of finished data
	private int sendBackgroundDataInterval;

	public static UMovApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** Runs the work while no other work handed here runs: the syncs and the checks of the executions. */
	public void executeSynchronized(Runnable runnable) {
		synchronized (lock) {
			runnable.run();
		}
	}

	public boolean thereIsNoRunningDataSync() {
		return !ForegroundSyncController.isSyncRunning();
	}

	/** Whether the last background send reached the server, and the interval of the next one. */
	public synchronized void updateLastSyncStatusAndSendBackgroundDataInterval(boolean lastSyncStatusOk, int sendBackgroundDataInterval) {
		this.lastSyncStatusOk = lastSyncStatusOk;
		this.sendBackgroundDataInterval = sendBackgroundDataInterval;
	}

	public synchronized boolean isLastSyncStatusOk() {
		return lastSyncStatusOk;
	}

	public synchronized int getSendBackgroundDataInterval() {
		return sendBackgroundDataInterval;
	}

	/**
	 * Starts or stops the background services as the parameters of the last sync say: at login and
	 * after each sync of the logged agent.
	 */
	public void manageBackgroundServices() {
		GpsTrackingProviderFactory factory = GpsTrackingProviderFactory.getInstance();
		factory.loadGpsTrackingParameters(this);
		Intent gpsTracking = new Intent(this, GpsTrackingService.class);
		if (factory.getGpsTrackingParameters().thereIsGpsTrackingActivated()) {
			ContextCompat.startForegroundService(this, gpsTracking);
		} else {
			stopService(gpsTracking);
		}
		new BackgroundSyncDataService().manageService();
		new UMovForegroundService().manageEmptyForegroundService(this, false);
	}

	/** At logoff the background services of the agent stop. */
	public void stopBackgroundServices() {
		stopService(new Intent(this, GpsTrackingService.class));
		new BackgroundSyncDataService().stop();
		new UMovForegroundService().stopService(this);
	}
}
