package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;

/**
 * "Sign up" on the login screen. This build has no sign-up screen: the user is told so.
 */
public class ActionActivityLoginSignUp extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionActivityLoginSignUp(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(getActivity().getString(R.string.message_sign_up_not_available));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
