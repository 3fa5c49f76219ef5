package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The photo step of finalizing an activity that asks for photos: the list of its photos when some
 * were taken, else the screen before the first photo. The step's finalize goes on to the
 * confirmation (ActionFinalizeActivityTask2PreConfirmation).
 */
public class ActionPhotoFlow extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionPhotoFlow(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionLoadPhotoHistorical(getActivity(), false, false));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
