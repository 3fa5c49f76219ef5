package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.ActivityLogin;

/**
 * Ends the tour: back to the screen that opened it from inside the app (the login's help), or
 * on to the login screen otherwise.
 */
public class ActionFinishTour extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final boolean comingFromInsideApplication;
	private final Login login;

	public ActionFinishTour(Activity activity, boolean comingFromInsideApplication, Login login) {
		super(activity);
		this.comingFromInsideApplication = comingFromInsideApplication;
		this.login = login;
	}

	@Override
	public void doAction() {
		if (!comingFromInsideApplication)
			getResult().setIntent(new Intent(getActivity(), ActivityLogin.class).putExtra(ActivityLogin.ID_EXTRA_LOGIN, login));
		getResult().setFinishActivity(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
