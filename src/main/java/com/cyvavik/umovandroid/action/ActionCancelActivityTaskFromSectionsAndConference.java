/*
 * Asks for confirmation, naming the current activity task. Only on yes does it cancel the current
 * activity historical, clear the incomplete section, subgroup and item state, and drop the
 * historical from the shared TaskExecutionManager. It then runs the task list action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The cancel button of the sections and conference: once the agent confirms, the execution and
 * all its answers are removed and the task list shows.
 */
public class ActionCancelActivityTaskFromSectionsAndConference extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	public ActionCancelActivityTaskFromSectionsAndConference(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		showConfirmMessage(LanguageService.getValue(getActivity(), "message.confirmCancelActivity",
				TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription()));
	}

	@Override
	public void onConfirmMessageYes() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		new ActivityHistoricalService(getActivity()).cancelActivityHistorical(taskExecutionManager.getCurrentActivityHistorical());
		new ExecutionStateService(getActivity()).clearIncompleteSectionSubgroupAndItemInformation();
		// Cleared after the cancel call, which still needs the historical; leaving it set would
		// keep the canceled historical as the manager's current one.
		taskExecutionManager.setCurrentActivityHistorical(null);
		executeProxyAction(new ActionShowTasks(getActivity()));
	}
}
