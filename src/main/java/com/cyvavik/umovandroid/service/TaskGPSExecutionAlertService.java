package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Follows the device's position and alerts the agent to execute a task's activities on entering
 * or leaving the task's area (the system parameters' radius around its place): the alerts are
 * queued on the alert screen.
 */
public class TaskGPSExecutionAlertService {

	private static final String ENTER = "ENTER";
	private static final String LEAVE = "LEAVE";

	// The tasks whose area the device is in
	private static final Set<Long> tasksInside = new HashSet<Long>();
	// "taskId/executionType" of the alerts the agent chose not to execute
	private static final Set<String> notExecuted = new HashSet<String>();
	private static LocationListener listener;

	private final Context context;

	public TaskGPSExecutionAlertService(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Starts following the position, once for the app; without the location permission, not at all. */
	public synchronized void startFollowingPosition() {
		if (listener != null) {
			return;
		}
		listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				checkPosition(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
		} catch (SecurityException e) {
			listener = null;
		}
	}

	/** The alerts not executed are not raised again for that task and execution type. */
	public static synchronized void recordNotExecuted(long taskId, int executionType) {
		notExecuted.add(taskId + "/" + executionType);
	}

	/**
	 * Compares the position with each task's area: the tasks entered alert their ENTER activities,
	 * the tasks left their LEAVE activities.
	 */
	public synchronized void checkPosition(Location position) {
		int radius = new SystemParametersService(context).getSystemParameters().getGpsExecutionAlertRadius();
		List<TaskGPSExecutionAlertData> entered = new ArrayList<TaskGPSExecutionAlertData>();
		List<TaskGPSExecutionAlertData> left = new ArrayList<TaskGPSExecutionAlertData>();
		boolean enteredCanExecuteNow = false;
		boolean leftCanExecuteNow = false;
		for (Task task : new TaskService(context).retrieveAll().getQueryResult()) {
			if (TextUtils.isEmpty(task.getGeoCoordinateFromLocation())) {
				continue;
			}
			String[] latitudeAndLongitude = task.getGeoCoordinateFromLocation().split(",");
			float[] distance = new float[1];
			Location.distanceBetween(position.getLatitude(), position.getLongitude(),
					Double.parseDouble(latitudeAndLongitude[0].trim()), Double.parseDouble(latitudeAndLongitude[1].trim()), distance);
			boolean inside = distance[0] <= radius;
			boolean wasInside = tasksInside.contains(task.getId());
			if (inside == wasInside) {
				continue;
			}
			if (inside) {
				tasksInside.add(task.getId());
				enteredCanExecuteNow |= addAlerts(task, ENTER, ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_ENTER, entered);
			} else {
				tasksInside.remove(task.getId());
				leftCanExecuteNow |= addAlerts(task, LEAVE, ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_LEAVE, left);
			}
		}
		showAlerts(entered, enteredCanExecuteNow, ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_ENTER);
		showAlerts(left, leftCanExecuteNow, ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_LEAVE);
	}

	/**
	 * Adds an alert for each visible activity of the task with that alert; true when the task can be
	 * executed now (its date and time has come).
	 */
	private boolean addAlerts(Task task, String alert, int executionType, List<TaskGPSExecutionAlertData> alerts) {
		if (notExecuted.contains(task.getId() + "/" + executionType)) {
			return false;
		}
		boolean added = false;
		for (ActivityTask activityTask : new ActivityTaskService(context).retrieveVisibleActivitiesOfTask(task)) {
			if (alert.equals(activityTask.getGpsExecutionAlert())) {
				alerts.add(new TaskGPSExecutionAlertData(task.getId(), activityTask.getId(), task.getDescription(),
						activityTask.getDescription(), task.getLocationDescription()));
				added = true;
			}
		}
		return added && !new DateFormatter().convertStringInternalFormatToDateAndTime(task.getDateAndTime()).after(new Date());
	}

	private void showAlerts(List<TaskGPSExecutionAlertData> alerts, boolean canExecuteNow, int executionType) {
		if (alerts.isEmpty()) {
			return;
		}
		Intent intent = new Intent(context, ActivityTaskGPSExecutionAlert.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_ALERT_DATA_ARRAY_APPEND, alerts.toArray(new TaskGPSExecutionAlertData[0]));
		intent.putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_CAN_EXECUTE_NOW, canExecuteNow);
		intent.putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_EXECUTION_TYPE, executionType);
		context.startActivity(intent);
	}
}
