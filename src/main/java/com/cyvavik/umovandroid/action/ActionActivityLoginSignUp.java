/*
 * Only sets an intent for the sign-up screen on the result; no input is read or checked, and undo
 * and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.view.ActivitySignUp;

/**
 * "Sign up" on the login screen: opens the sign-up screen.
 */
public class ActionActivityLoginSignUp extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionActivityLoginSignUp(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setIntent(new Intent(getActivity(), ActivitySignUp.class));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
