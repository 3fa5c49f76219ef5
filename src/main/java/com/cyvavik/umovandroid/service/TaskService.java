package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskService extends CrudService<Task> {

	public TaskService(Context context) {
		super(new TaskDAO(context));
	}

	/**
	 * The tasks the web router puts in order (with the activity type given, those whose activities
	 * are of it; with the current-date routing form, those up to today).
	 */
	public List<WebRouterSchedule> getWebRouterSchedules(SystemParameters systemParameters, ActivityType activityType) {
		Calendar endOfToday = Calendar.getInstance();
		endOfToday.set(Calendar.HOUR_OF_DAY, 23);
		endOfToday.set(Calendar.MINUTE, 59);
		List<WebRouterSchedule> schedules = new ArrayList<WebRouterSchedule>();
		List<Task> tasks = activityType == null ? retrieveAll().getQueryResult() : getDAO().query(
				"id IN (SELECT taskId FROM activity_task WHERE activityTypeId = ?)", new String[]{String.valueOf(activityType.getId())}).getQueryResult();
		for (Task task : tasks) {
			Date date = new DateFormatter().convertStringInternalFormatToDateAndTime(task.getDateAndTime());
			if (systemParameters.isRoutingFormTypeIsUntilCurrentDate() && date != null && date.after(endOfToday.getTime())) {
				continue;
			}
			schedules.add(new WebRouterSchedule(task.getCentralId(), task.getDescription(), task.getDateAndTime(),
					task.getGeoCoordinateFromLocation()));
		}
		return schedules;
	}

	/** The tasks of the web router's route in its order, while there is one; otherwise all. */
	public List<Task> retrieveTasksOfRouteOrAll() {
		List<Task> all = retrieveAll().getQueryResult();
		List<Long> routedTaskIds = WebRouterManager.getInstance().getRoutedTaskIds();
		if (routedTaskIds.isEmpty()) {
			return all;
		}
		List<Task> routed = new ArrayList<Task>();
		for (long taskId : routedTaskIds) {
			for (Task task : all) {
				if (task.getCentralId() == taskId) {
					routed.add(task);
				}
			}
		}
		return routed;
	}

	/** The tasks routed before are no longer in a route. */
	public void unmarkTaskWereRoutingByRadiusOrCurrentDate() {
		WebRouterManager.getInstance().setRoutedTaskIds(new ArrayList<Long>());
	}
}
