/*
 * Loads the task and the activity task that a stored execution belongs to, and retrieves that
 * activity's sections through the shared task execution manager. It packs them, with the
 * descriptions and ids, into an intent for the sections and conference screen, with read-only mode
 * set. The intent is only set on the result; starting it is left to whatever handles the result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a completed execution on the sections and conference, to be read and not changed.
 */
public class ActionShowActivityHistoricalOnReadOnlyMode extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final ActivityHistorical activityHistorical;

	public ActionShowActivityHistoricalOnReadOnlyMode(Activity activity, ActivityHistorical activityHistorical) {
		super(activity);
		this.activityHistorical = activityHistorical;
	}

	@Override
	public void doAction() {
		// The task is looked up only for its description and id; the activity's description comes
		// from the historical itself.
		Task task = new TaskService(getActivity()).retrieveById(activityHistorical.getTaskId()).getFirstElementFromQueryResult();
		ActivityTask activityTask = new ActivityTaskService(getActivity()).retrieveById(activityHistorical.getActivityTaskId())
				.getFirstElementFromQueryResult();
		// The sections come from the activity task, not from the historical, through the same
		// singleton that live execution uses.
		List<Section> sections = new SectionService(getActivity()).retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance())
				.getQueryResult();

		Intent intent = new Intent(getActivity(), ActivitySectionsAndConference.class);
		intent.putExtra(ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION, activityHistorical.getActivityTaskDescription());
		intent.putExtra(ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION, task.getDescription());
		intent.putExtra(ActivitySectionsAndConference.EXTRA_TASK_ID, task.getId());
		intent.putExtra(ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID, activityHistorical.getId());
		// Copied into an ArrayList so that the extra is passed as a serializable list.
		intent.putExtra(ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS, new ArrayList<Section>(sections));
		// Tells the screen to show the answers without letting them be changed.
		intent.putExtra(ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE, true);
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
