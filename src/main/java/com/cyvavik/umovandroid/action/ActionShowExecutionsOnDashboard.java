package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The dashboard of executions is not part of this version of the app: tells the user so.
 */
public class ActionShowExecutionsOnDashboard extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionShowExecutionsOnDashboard(Activity activity) {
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
