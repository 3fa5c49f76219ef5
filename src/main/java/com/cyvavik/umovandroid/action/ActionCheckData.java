package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.ActivityCheckData;

/**
 * Opens the check-data screen with the answers collected in the current activity: the current
 * answers, or in ready-to-be-sent mode those of the finalized activity waiting to be sent. Unless
 * bypassed, an activity with no answer collected is refused with a message.
 */
public class ActionCheckData extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final ActivityCheckDataPreviousFlow previousFlow;
	private final boolean readyToBeSentMode;
	private boolean byPassActivityValidationUncollected;

	public ActionCheckData(Activity activity, ActivityCheckDataPreviousFlow previousFlow, boolean readyToBeSentMode) {
		super(activity);
		this.previousFlow = previousFlow;
		this.readyToBeSentMode = readyToBeSentMode;
	}

	public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
		this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
	}

	@Override
	public void doAction() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		if (!byPassActivityValidationUncollected && (activityHistorical == null
				|| new FieldHistoricalService(getActivity()).retrieveByActivityHistorical(activityHistorical.getId(), 0, 0).isEmpty())) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "datacheking.noCollectedData"));
			return;
		}
		Intent intent = new Intent(getActivity(), ActivityCheckData.class);
		intent.putExtra(ActivityCheckData.EXTRA_PREVIOUS_FLOW, previousFlow);
		intent.putExtra(ActivityCheckData.EXTRA_READY_TO_BE_SENT_MODE, readyToBeSentMode);
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
