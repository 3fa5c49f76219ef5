/*
 * Checks the task type and loads every enabled activity from the enabled_activity table. It then
 * either chains straight to sending the new task with an empty activity list, or opens the
 * activity picker with the activities, location and type as extras.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew;

import java.util.ArrayList;

/**
 * The new task as confirmed: a mandatory type must be chosen; then the agent picks its activities,
 * or, when the workspace offers none, it is sent at once.
 */
public class ActionConfirmAddNewTask extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final LocationQueryResult locationQueryResult;
	private final TaskType taskType;
	private final boolean taskTypeIsMandatory;

	/** The location's task is always new here, so newLocationFlow changes nothing. */
	public ActionConfirmAddNewTask(Activity activity, LocationQueryResult locationQueryResult, boolean newLocationFlow,
			TaskType taskType, boolean taskTypeIsMandatory) {
		super(activity);
		this.locationQueryResult = locationQueryResult;
		this.taskType = taskType;
		this.taskTypeIsMandatory = taskTypeIsMandatory;
	}

	@Override
	public void doAction() {
		// A null type is accepted when the type is optional, and is passed on as null to the next
		// step.
		if (taskTypeIsMandatory && taskType == null) {
			getResult().setMessage(getActivity().getString(R.string.general_fill_no_empty));
			return;
		}
		DataResult<EnabledActivity> activities = new DAO<EnabledActivity>(getActivity(), EnabledActivity.class, "enabled_activity").retrieveAll();
		// With no enabled activities there is nothing to pick, so the picker is skipped and the
		// send step gets an empty, not null, list.
		if (activities.getQueryResult().isEmpty()) {
			getResult().setNextAction(new ActionSendNewTaskConfirmation(getActivity(), locationQueryResult, new ArrayList<EnabledActivity>(), taskType));
			return;
		}
		Intent intent = new Intent(getActivity(), ActivityNewTaskActivitiesNew.class);
		intent.putExtra(ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES, activities);
		intent.putExtra(ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION, locationQueryResult);
		// The chosen type travels under the task-types extra and may be null when the type is
		// optional.
		intent.putExtra(ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES, taskType);
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
