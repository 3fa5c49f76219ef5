package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;

import java.util.Date;
import java.util.List;

/**
 * The executions of activities (activity historicals): opened when the agent executes an
 * activity of a task, finished on finalize, then sent on the next sync.
 */
public class ActivityHistoricalService extends CrudService<ActivityHistorical> {

	public ActivityHistoricalService(Context context) {
		super(new ActivityHistoricalDAO(context));
	}

	private ActivityHistoricalDAO getActivityHistoricalDAO() {
		return (ActivityHistoricalDAO) getDAO();
	}

	/**
	 * The execution of the activity left unfinished, or a new one started now.
	 */
	public ActivityHistorical retrieveOrCreateUnfinished(Task task, ActivityTask activityTask) {
		ActivityHistorical activityHistorical = getActivityHistoricalDAO().retrieveUnfinishedByActivityTask(activityTask.getId())
				.getFirstElementFromQueryResult();
		if (activityHistorical == null) {
			activityHistorical = new ActivityHistorical();
			activityHistorical.setTaskId(task.getId());
			activityHistorical.setActivityTaskId(activityTask.getId());
			activityHistorical.setActivityTaskDescription(activityTask.getDescription());
			activityHistorical.setLocationDescription(task.getDescription());
			activityHistorical.setDateAndTimeStart(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
			create(activityHistorical);
		}
		return activityHistorical;
	}

	/**
	 * The hidden activities of the task are carried out with the one executed: they are noted on
	 * its historical.
	 */
	public void saveHiddenActivitiesTaskInActivityHistorical(ActivityHistorical activityHistorical) {
		ActivityTask example = new ActivityTask();
		example.setTaskId(activityHistorical.getTaskId());
		for (ActivityTask activityTask : new ActivityTaskDAO(getContext()).retrieve(example).getQueryResult()) {
			if (activityTask.isHidden()) {
				activityHistorical.addHiddenActivityTaskId(activityTask.getId());
			}
		}
		update(activityHistorical);
	}

	/**
	 * Finished now: the execution and its answers wait for the next sync to be sent.
	 */
	public void finalizeActivityHistorical(ActivityHistorical activityHistorical) {
		activityHistorical.setFinished(true);
		activityHistorical.setDateAndTimeFinish(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
		update(activityHistorical);
	}

	/**
	 * Removes the execution with its answers.
	 */
	public void cancelActivityHistorical(ActivityHistorical activityHistorical) {
		new FieldHistoricalService(getContext()).removeFieldHistoricals(activityHistorical.getId(), 0, 0);
		getActivityHistoricalDAO().delete(activityHistorical);
	}

	/** The executions finished, sent or not. */
	public DataResult<ActivityHistorical> retrieveFinished() {
		return getActivityHistoricalDAO().retrieveFinished();
	}

	public List<ActivityHistorical> retrieveFinishedNotSent() {
		return getActivityHistoricalDAO().retrieveFinishedNotSent().getQueryResult();
	}
}
