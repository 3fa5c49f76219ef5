package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The photo step of finalizing is not part of this version of the app: finalizing goes on to its
 * confirmation.
 */
public class ActionPhotoFlow extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionPhotoFlow(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionFinalizeActivityTask2PreConfirmation(getActivity(), false));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
