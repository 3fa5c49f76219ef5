/*
 * Cancels each execution marked for deletion through the service, then, on the UI thread, drops
 * the same entries from the list and refreshes the screen's adapter. With none marked, only a
 * message is set.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the completed executions picked on the list, with their answers, and refreshes the list.
 */
public class ActionActivityCompletedHistoricalsDelete extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final List<ActivityHistorical> activityHistoricals;

	public ActionActivityCompletedHistoricalsDelete(ActivityCompletedHistoricals activity, List<ActivityHistorical> activityHistoricals) {
		super(activity);
		this.activityHistoricals = activityHistoricals;
	}

	@Override
	public void doAction() {
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getActivity());
		// Removing from the list inside the loop would break the iteration, so the cancelled
		// entries are gathered first and removed afterwards.
		final List<ActivityHistorical> deleted = new ArrayList<ActivityHistorical>();
		for (ActivityHistorical activityHistorical : activityHistoricals) {
			if (activityHistorical.isSelectedToBeDeleted()) {
				activityHistoricalService.cancelActivityHistorical(activityHistorical);
				deleted.add(activityHistorical);
			}
		}
		if (deleted.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "completedHistoricals.noneSelected"));
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activityHistoricals.removeAll(deleted);
				((ActivityCompletedHistoricals) getActivity()).refreshAdapter();
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
