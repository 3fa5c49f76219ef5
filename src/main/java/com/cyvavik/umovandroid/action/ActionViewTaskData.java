/*
 * Loads the task's location and attaches it to the task, makes the task the current one in
 * TaskExecutionManager, and leaves in the result an intent for ActivityTaskNew. The intent carries
 * the custom fields with their values for both the task and its location.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.view.ActivityTaskNew;

/**
 * Shows the task's data: the task, with its location, becomes the current one, and its custom
 * fields and its location's go with the screen.
 */
public class ActionViewTaskData extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Task task;

	public ActionViewTaskData(Activity activity, Task task) {
		super(activity);
		this.task = task;
	}

	@Override
	public void doAction() {
		// The first element is null when no location has the task's location id.
		Location location = new LocationService(getActivity()).retrieveById(task.getLocationId()).getFirstElementFromQueryResult();
		// An empty Location stands in for a missing one, so task.getLocation() below is never null
		// when the location's custom fields are fetched.
		task.setLocation(location == null ? new Location() : location);
		// The task becomes current only after its location is set, so the current task already
		// holds the location.
		TaskExecutionManager.getInstance().setCurrentTask(task);

		CustomFieldValueService customFieldValueService = new CustomFieldValueService(getActivity());
		Intent intent = new Intent(getActivity(), ActivityTaskNew.class);
		// These extras use ActivityTaskNew's keys: one for the task's fields, one for the
		// location's.
		intent.putExtra(ActivityTaskNew.ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES,
				customFieldValueService.retrieveCustomFieldsWithValues(CustomFieldEntityType.TASK, task.getId()));
		intent.putExtra(ActivityTaskNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES,
				customFieldValueService.retrieveCustomFieldsWithValues(CustomFieldEntityType.LOCATION, task.getLocation().getId()));
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
