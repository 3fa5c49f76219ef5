/*
 * Builds the login screen's intent from the Login, its automatic-login and online-only flags, and
 * the logoff flag. It then asks the executer to start that intent and finish the current activity.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.ActivityLogin;

/**
 * Opens the login screen with the login, in place of every screen open.
 */
public class ActionGoToLogin extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Login login;
	private boolean calledFromLogoff;

	public ActionGoToLogin(Activity activity, Login login) {
		super(activity);
		this.login = login;
	}

	/** The login screen then skips the automatic login with the memorized password. */
	public void setCalledFromLogoff(boolean calledFromLogoff) {
		this.calledFromLogoff = calledFromLogoff;
	}

	@Override
	public void doAction() {
		Intent intent = new Intent(getActivity(), ActivityLogin.class);
		intent.putExtra(ActivityLogin.ID_EXTRA_LOGIN, login);
		// Both flags are read from the Login, so a null login fails here before any intent is set.
		intent.putExtra(ActivityLogin.ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY, login.isMustDoLoginAutomatically());
		intent.putExtra(ActivityLogin.ID_EXTRA_ONLINE_LOGIN_ONLY, login.isForceOnlineLogin());
		intent.putExtra(ActivityLogin.ID_EXTRA_CALLED_FROM_LOGOFF, calledFromLogoff);
		// NEW_TASK together with CLEAR_TASK empties the task before the login screen starts, so
		// back does not return to earlier screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		getResult().setIntent(intent);
		// The executer starts the intent first and finishes the current activity afterwards.
		getResult().setFinishActivity(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
