package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

/**
 * Opens the task list in place of the screens open.
 */
public class ActionShowTasks extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionShowTasks(Activity activity) {
		super(activity);
	}

	/** After a sync: the list always replaces the screens opened over it, so the flag changes nothing. */
	public ActionShowTasks(Activity activity, boolean backToTasksList) {
		this(activity);
	}

	@Override
	public void doAction() {
		Intent intent = new Intent(getActivity(), ActivityTasks.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		getResult().setIntent(intent);
		getResult().setFinishActivity(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
