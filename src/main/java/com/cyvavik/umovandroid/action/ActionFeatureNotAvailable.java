package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Base of the actions whose feature is not part of this version of the app: tells the user so.
 */
public abstract class ActionFeatureNotAvailable extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionFeatureNotAvailable(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(LanguageService.getValue(getActivity(), "message.featureNotAvailable"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
