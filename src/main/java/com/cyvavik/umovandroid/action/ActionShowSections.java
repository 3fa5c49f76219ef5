/*
 * Builds the sections-and-conference intent from the state of the task execution manager: the
 * current activity task, task, historical and sections. It also adds whether any field answer is
 * stored for that historical. CLEAR_TOP drops the screens above an existing instance of that
 * screen. When the action runs from that screen itself, the screen is also finished, so a fresh
 * one takes its place.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

import java.util.ArrayList;

/**
 * Opens the sections and conference of the activity being executed, built anew from what is
 * stored: it replaces the screens opened over it (the fields screen) and itself.
 */
public class ActionShowSections extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionShowSections(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// Read once and used for both the id and the collected-data check, so both refer to the
		// same execution.
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();

		Intent intent = new Intent(getActivity(), ActivitySectionsAndConference.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION, taskExecutionManager.getCurrentActivityTask().getDescription());
		intent.putExtra(ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION, taskExecutionManager.getCurrentTask().getDescription());
		intent.putExtra(ActivitySectionsAndConference.EXTRA_TASK_ID, taskExecutionManager.getCurrentTask().getId());
		intent.putExtra(ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID, activityHistorical.getId());
		// Copied into an ArrayList so that the extra is a serializable list separate from the
		// manager's own list.
		intent.putExtra(ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS, new ArrayList<Section>(taskExecutionManager.getCurrentSections()));
		// Lets the screen know whether anything has been answered yet in this execution.
		intent.putExtra(ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA,
				new FieldHistoricalService(getActivity()).verifyIfHasSomeFieldHistoricalForCurrentActivityHistorical(activityHistorical, false, taskExecutionManager));
		getResult().setIntent(intent);
		// True only from the sections screen itself; from any other screen, finishing is left to
		// CLEAR_TOP.
		getResult().setFinishActivity(getActivity() instanceof ActivitySectionsAndConference);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
