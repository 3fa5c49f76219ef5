/*
 * loadTaskTimeExceededActivityTask must run first. It fills the list of activities with a positive
 * maximum time, which verifyAllTasks walks and thereIsTaskTimeExceededActivityTask tests for
 * emptiness. verifyAllTasks checks every unfinished execution of those activities against its
 * start time. The set of executions already notified lives in the instance, so the once-only rule
 * holds only while the same instance is reused.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the executions past their time: those of an activity with a maximum execution time that
 * were started longer ago than it and are not finished. The user is told of each once, by a
 * notification.
 */
public class TaskExceededExecutionTimeService extends Service {

	private static final int NOTIFY_ID = 444;

	// The activities with a maximum execution time
	private final List<ActivityTask> taskTimeExceededActivityTasks = new ArrayList<ActivityTask>();
	private final Set<Long> toldActivityHistoricalIds = new HashSet<Long>();

	public TaskExceededExecutionTimeService(Context context) {
		super(context);
	}

	public void loadTaskTimeExceededActivityTask() {
		// The list is cleared first, so a reload replaces it instead of adding duplicates.
		taskTimeExceededActivityTasks.clear();
		for (ActivityTask activityTask : new ActivityTaskService(getContext()).retrieveAll().getQueryResult()) {
			if (activityTask.getMaxExecutionTimeInMinutes() > 0) {
				taskTimeExceededActivityTasks.add(activityTask);
			}
		}
	}

	public boolean thereIsTaskTimeExceededActivityTask() {
		return !taskTimeExceededActivityTasks.isEmpty();
	}

	public void verifyAllTasks() {
		ActivityHistoricalDAO activityHistoricalDAO = new ActivityHistoricalDAO(getContext());
		UMovUtils uMovUtils = new UMovUtils(getContext());
		for (ActivityTask activityTask : taskTimeExceededActivityTasks) {
			for (ActivityHistorical activityHistorical : activityHistoricalDAO.retrieveUnfinishedByActivityTask(activityTask.getId()).getQueryResult()) {
				if (uMovUtils.isExpiredDateAndTime(activityHistorical.getDateAndTimeStart(), activityTask.getMaxExecutionTimeInMinutes())
						&& toldActivityHistoricalIds.add(activityHistorical.getId())) {
					Task task = new TaskService(getContext()).retrieveById(activityHistorical.getTaskId()).getFirstElementFromQueryResult();
					String message = LanguageService.getValue(getContext(), "message.taskExecutionTimeExceeded", activityTask.getDescription(),
							task.getDescription(), activityTask.getMaxExecutionTimeInMinutes());
					// Each execution gets its own notification id. For example, execution 5 uses
					// 449, so two executions never share an id.
					new LocalNotificationService(getContext(), message, NOTIFY_ID + (int) activityHistorical.getId()).showNotification();
				}
			}
		}
	}
}
