package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Login;

/**
 * The help button of the login screen: tells what the app is for. The tour (showTour) is not in
 * this build, so the same text shows either way.
 */
public class ActionShowAboutUMovMe extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionShowAboutUMovMe(Activity activity, Login login, boolean showTour) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(getActivity().getString(R.string.app_name), getActivity().getString(R.string.about_app_message));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
