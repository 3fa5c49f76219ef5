package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;

/**
 * "Forgot my password" on the login screen. This build has no password reset screen: the user is
 * told whom to ask.
 */
public class ActionActivityLoginForgotMyPassword extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionActivityLoginForgotMyPassword(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(getActivity().getString(R.string.message_forgot_password));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
