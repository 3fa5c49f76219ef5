/*
 * Moves forward from a fields page: the shown components are checked, their answers saved, and the
 * next action shows page plus one going forward. The back-to-sections flag, set before doAction
 * runs, is passed on to that next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields screen's "next": the page's shown answers must pass their fields' checks; then the
 * page's answers are saved and the next page shows.
 */
public class ActionActivityFieldsNextPage extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final int page;
	private final boolean someScreenWasShowed;
	private boolean mustBackToSectionsAndConference;

	public ActionActivityFieldsNextPage(Activity activity, int page, boolean someScreenWasShowed) {
		super(activity, true);
		this.page = page;
		this.someScreenWasShowed = someScreenWasShowed;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// With no current components an empty list is used, so checking and saving run over
		// nothing and the next page still shows.
		List<TTComponent> components = taskExecutionManager.getCurrentComponents() != null
				? taskExecutionManager.getCurrentComponents() : new ArrayList<TTComponent>();

		String error = FieldsPagesManager.getInstance().validateShownComponents(getActivity(), components);
		// A failed check sets the message and stops, so nothing is saved and no next action is
		// set.
		if (error != null) {
			getResult().setMessage(error);
			return;
		}
		FieldsPagesManager.getInstance().saveAnswers(getActivity(), components);

		// From page 2, for example, the next action shows page 3.
		ActionShowFields showFields = new ActionShowFields(getActivity(), page + 1, ActionShowFields.MODE_GOING_FORWARD,
				someScreenWasShowed, taskExecutionManager.getCurrentSection());
		showFields.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		getResult().setNextAction(showFields);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
