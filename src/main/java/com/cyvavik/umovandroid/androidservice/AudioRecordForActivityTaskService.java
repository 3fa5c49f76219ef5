/*
 * Records audio in a foreground service and stops itself after a set number of minutes.
 * onStartCommand shows a notification, ends any recording and timer that are already running, then
 * starts a new recorder. It also schedules a Timer task that counts elapsed minutes and calls
 * stopSelf when the count reaches the maximum passed in the intent. stopSelf leads to onDestroy,
 * which stops the recording and cancels the timer, so both end together.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordForActivityTaskService extends Service {

	public static final String MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES = "maxRecordTimeForActivityTaskInMinutes";
	public final static String AUDIO_FILE_NAME = "audioFileName"; 
	private Timer timer;
	/**
	 * One minute in milliseconds, used as both the first delay and the period of the minute
	 * counter.
	 */
	private static final int ONE_MINUTE = 60000;
	/**
	 * Incremented on the Timer thread and reset to 0 on each start, so each recording counts its
	 * minutes from zero.
	 */
	private int minutesAgo;
	private AudioPlayerAndRecorderService audioPlayerAndRecorderService;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from stopping the recorder is swallowed so that the timer below is
			// still cancelled.
			audioPlayerAndRecorderService.stopRecord();
		}catch (Exception e){
			// don't do anything
		}
		timer.cancel();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		var notifyId = 333;
		String message = getString(R.string.localNotificationAudioRecordMessage);
		LocalNotificationService localNotificationService = new LocalNotificationService(this, message, notifyId);
		Notification notification = localNotificationService.getNotificationCompat();
		startForeground(notifyId, notification);
		// A start while recording ends the earlier recording and its timer first.
		if (timer != null) {
			try {
				audioPlayerAndRecorderService.stopRecord();
			} catch (Exception e) {
				// don't do anything
			}
			timer.cancel();
		}
		minutesAgo = 0;
		audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getBaseContext());
		timer = new Timer();
		// The file name comes from the caller's intent and is passed unchanged to startRecord.
		var audioFileName = intent.getStringExtra(AUDIO_FILE_NAME);
		// Defaults to 1 minute when the extra is absent.
		var maxRecordTimeForActivityTaskInMinutes = intent.getIntExtra(MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES, 1);
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				minutesAgo++;
				// Example with a maximum of 3: the ticks at 1, 2 and 3 minutes raise the count to
				// 1, 2 and 3, and the third tick calls stopSelf.
				if (minutesAgo == maxRecordTimeForActivityTaskInMinutes) {
					stopSelf();
				}
			}
		};

		// The first tick fires one minute after scheduling, then one fires every minute.
		timer.schedule(timerTask, ONE_MINUTE, ONE_MINUTE);
		audioPlayerAndRecorderService.startRecord(audioFileName);
		// On Android 14 and later the system will not recreate the service after killing it; older
		// versions restart it with its intent.
		if (UMovUtils.isAndroid14OrHigherVersion())
			return START_NOT_STICKY;
		else
			return START_REDELIVER_INTENT;
	}
}
