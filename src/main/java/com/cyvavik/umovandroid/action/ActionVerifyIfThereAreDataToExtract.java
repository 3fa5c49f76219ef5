package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * After a background sync, with the task list in front: the list opens anew with the data that
 * the sync stored.
 */
public class ActionVerifyIfThereAreDataToExtract extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionVerifyIfThereAreDataToExtract(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionShowTasks(getActivity()));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
