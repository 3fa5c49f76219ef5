package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Creates the location of a new task. Locations made from an activity template are not part of
 * this build, so both flows create it on the location's edition.
 */
public class ActionCreationNewLocationByActivityTemplateOrNormalFlow extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionCreationNewLocationByActivityTemplateOrNormalFlow(Activity activity, boolean byActivityTemplate) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(ActionEditLocation.createActionForNewLocationOffline(getActivity()));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
