package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Second step of finalizing, after the checks of the first: the agent confirms, the execution is
 * finished (its answers wait for the next sync to be sent) and the task list shows. Declined, the
 * agent stays where the finalizing started.
 */
public class ActionFinalizeActivityTask2PreConfirmation extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	// The finalizing started on the fields screen
	private final boolean backToActivityFields;
	// The checks of the collected and of the uncollected data were skipped by the first step
	private boolean byPassActivityValidation;
	private boolean byPassActivityValidationUncollected;

	/**
	 * Finalizing that did not start on the fields screen (the photo step's).
	 */
	public ActionFinalizeActivityTask2PreConfirmation(Activity activity) {
		this(activity, false);
	}

	public ActionFinalizeActivityTask2PreConfirmation(Activity activity, boolean backToActivityFields) {
		super(activity, true);
		this.backToActivityFields = backToActivityFields;
	}

	public void setByPassActivityValidation(boolean byPassActivityValidation) {
		this.byPassActivityValidation = byPassActivityValidation;
	}

	public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
		this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
	}

	@Override
	public void run() {
		showConfirmMessage(LanguageService.getValue(getActivity(), "message.confirmFinalizeActivity",
				TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription()));
	}

	@Override
	public void onConfirmMessageYes() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		new ActivityHistoricalService(getActivity()).finalizeActivityHistorical(activityHistorical);
		new ExecutionStateService(getActivity()).clearIncompleteSectionSubgroupAndItemInformation();
		taskExecutionManager.setCurrentActivityHistorical(null);
		showMessage(LanguageService.getValue(getActivity(), "message.activityFinalized", activityHistorical.getActivityTaskDescription()),
				new ActionShowTasks(getActivity()));
	}
}
