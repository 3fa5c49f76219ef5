/*
 * Makes the alerted activity task the current one in the task execution manager. It then hands
 * off, as the next action, to an execution of the same task with true as its flag.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.ActivityTaskService;

/**
 * Executes now the activity an alert was raised for: its task's execution opens on that activity.
 */
public class ActionTaskGPSExecutionAlertExecute extends LinkedAction {

	private final long taskId;
	private final long activityId;
	private final int executionType;

	public ActionTaskGPSExecutionAlertExecute(Activity activity, long taskId, long activityId, int executionType) {
		super(activity);
		this.taskId = taskId;
		this.activityId = activityId;
		this.executionType = executionType;
	}

	@Override
	public void doAction() {
		// Set before the next action is queued, so it is already in place when that action runs.
		TaskExecutionManager.getInstance().setCurrentActivityTask(
				new ActivityTaskService(getActivity()).retrieveById(activityId).getFirstElementFromQueryResult());
		getResult().setNextAction(new ActionExecuteTask(getActivity(), taskId, true));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
