package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ExecutionStateService;

/**
 * Back from the sections and conference to the task list; the execution stays as it is and is
 * taken up again when the activity is executed next.
 */
public class ActionBackToActivities extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionBackToActivities(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		new ExecutionStateService(getActivity()).clearIncompleteSectionSubgroupAndItemInformation();
		getResult().setNextAction(new ActionShowTasks(getActivity()));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
