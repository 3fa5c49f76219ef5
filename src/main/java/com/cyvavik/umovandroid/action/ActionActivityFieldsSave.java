package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the last fields page of an item: the page's shown answers must pass their fields' checks
 * and uniqueness rules; then its answers are saved as field historicals of the current activity
 * and the fields screen closes, back on the sections and conference.
 */
public class ActionActivityFieldsSave extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionActivityFieldsSave(Activity activity, int page, boolean someScreenWasShowed) {
		super(activity, true);
	}

	/** Saving always goes back to the sections and conference. */
	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		List<TTComponent> components = taskExecutionManager.getCurrentComponents() != null
				? taskExecutionManager.getCurrentComponents() : new ArrayList<TTComponent>();

		String error = FieldsPagesManager.getInstance().validateShownComponents(getActivity(), components);
		if (error == null) {
			DataResult<Object> singleValues = new FieldValidatorService(getActivity()).validateSingleValueFields(components,
					taskExecutionManager.getCurrentItem(), taskExecutionManager.getCurrentActivityHistorical());
			error = singleValues.isOk() ? null : singleValues.getMessage();
		}
		if (error != null) {
			getResult().setMessage(error);
			return;
		}

		FieldsPagesManager.getInstance().saveAnswers(getActivity(), components);
		// The item is done: no longer pending, and the sections and conference show its answers
		new ExecutionStateService(getActivity()).clearIncompleteSectionSubgroupAndItemInformation();
		taskExecutionManager.setCurrentItem(null);
		getResult().setNextAction(new ActionShowSections(getActivity()));
		// The fields screen closes; when the last page was skipped without one, the caller stays
		getResult().setFinishActivity(getActivity() instanceof ActivityFields);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
