package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ValidateTaskExecutionDateConstraint;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

/**
 * The checks made before a task chosen by the agent is executed; then it is executed.
 */
public class ActionValidationsBeforeSelectTask extends LinkedAction {

	private static final long serialVersionUID = 1L;

	// validationsMode: executed from the task list; the task can't be started before its date
	public static final int MODE_EXECUTE_FROM_TASK_LIST = 1;

	private final long taskId;

	public ActionValidationsBeforeSelectTask(Activity activity, int validationsMode, long taskId) {
		super(activity);
		this.taskId = taskId;
		if (validationsMode == MODE_EXECUTE_FROM_TASK_LIST) {
			Task task = new TaskService(activity).retrieveById(taskId).getFirstElementFromQueryResult();
			addConstraint(new ValidateTaskExecutionDateConstraint(activity, task));
		}
	}

	/** Executing from a task's menu, which knows the type of the activity; the checks are the same. */
	public ActionValidationsBeforeSelectTask(Activity activity, ActivityType activityType, int validationsMode, long taskId) {
		this(activity, validationsMode, taskId);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionExecuteTask(getActivity(), taskId, false));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
