package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/**
 * Goes back from a fields page to the one before it. The page's answers are kept (saved as they
 * are, unchecked) so they show again when the agent comes forward.
 */
public class ActionActivityFieldsBackToPreviousPage extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final int page;

	public ActionActivityFieldsBackToPreviousPage(Activity activity, int page) {
		super(activity, true);
		this.page = page;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		if (taskExecutionManager.getCurrentComponents() != null) {
			FieldsPagesManager.getInstance().saveAnswers(getActivity(), taskExecutionManager.getCurrentComponents());
		}
		getResult().setNextAction(new ActionShowFields(getActivity(), page - 1, ActionShowFields.MODE_GOING_BACK, true,
				taskExecutionManager.getCurrentSection()));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
