package com.cyvavik.umovandroid.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.util.UMovUtils;

/**
 * The app's notifications on the device: the running background services show theirs in a quiet
 * channel, and what the user is told (an execution past its time) comes in the alerts channel.
 */
public class LocalNotificationService extends Service {

	private static final String SERVICES_CHANNEL_ID = "umov_services";
	private static final String ALERTS_CHANNEL_ID = "umov_alerts";

	private final String message;
	private final int notifyId;

	public LocalNotificationService(Context context, String message, int notifyId) {
		super(context);
		this.message = message;
		this.notifyId = notifyId;
	}

	/** The notification of a running background service. */
	public Notification getNotificationCompat() {
		return build(SERVICES_CHANNEL_ID, R.string.notificationChannelServices, NotificationManager.IMPORTANCE_LOW)
				.setOngoing(true)
				.build();
	}

	/** Tells the user the message; a later one with the same id replaces it. */
	public void showNotification() {
		Notification notification = build(ALERTS_CHANNEL_ID, R.string.notificationChannelAlerts, NotificationManager.IMPORTANCE_HIGH)
				.setAutoCancel(true)
				.build();
		getNotificationManager().notify(notifyId, notification);
	}

	private NotificationCompat.Builder build(String channelId, int channelNameId, int importance) {
		if (UMovUtils.isOreoOrHigherVersion()) {
			getNotificationManager().createNotificationChannel(new NotificationChannel(channelId, getContext().getString(channelNameId), importance));
		}
		return new NotificationCompat.Builder(getContext(), channelId)
				.setSmallIcon(R.drawable.logo_1)
				.setContentTitle(getContext().getString(R.string.app_name))
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
