package com.cyvavik.umovandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Does the system's part for the app's services under Robolectric, which only records the
 * requests: creates and starts the services the app starts, destroys those it stops or that stop
 * themselves (their foreground notification goes with them), and hands the work enqueued for a job service to it.
 */
public class ServiceHost {

	private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private int startId;

	/** Carries out the requests made since the last call; true when there was one. */
	public boolean run() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		boolean busy = false;
		Intent intent;
		while ((intent = shadowOf(application).getNextStoppedService()) != null) {
			busy |= destroy(intent.getComponent().getClassName());
		}
		while ((intent = shadowOf(application).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!running.containsKey(name)) {
				Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
				running.put(name, Robolectric.buildService(type, intent).create());
			}
			running.get(name).withIntent(intent).startCommand(0, ++startId);
			busy = true;
		}
		for (String name : running.keySet().toArray(new String[0])) {
			if (shadowOf(running.get(name).get()).isStoppedBySelf()) {
				busy |= destroy(name);
			}
		}
		JobScheduler jobScheduler = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		for (JobInfo job : jobScheduler.getAllPendingJobs()) {
			jobScheduler.cancel(job.getId());
			Service service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
			Method onHandleWork = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
			onHandleWork.setAccessible(true);
			onHandleWork.invoke(service, new Intent());
			busy = true;
		}
		return busy;
	}

	public Service get(Class<? extends Service> type) {
		ServiceController<? extends Service> controller = running.get(type.getName());
		return controller == null ? null : controller.get();
	}

	private boolean destroy(String name) {
		ServiceController<? extends Service> controller = running.remove(name);
		if (controller != null) {
			// The system takes the notification of a foreground service away with it
			((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(shadowOf(controller.get()).getLastForegroundNotificationId());
			controller.destroy();
		}
		return controller != null;
	}
}
