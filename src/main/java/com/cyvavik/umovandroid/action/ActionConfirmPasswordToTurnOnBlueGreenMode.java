package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.view.ActivityLogin;

/**
 * Ten taps on the login screen's version ask to switch the BlueGreen mode. This build has no
 * password dialog for it: the user is told the mode can't be switched, and the taps count anew.
 */
public class ActionConfirmPasswordToTurnOnBlueGreenMode extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionConfirmPasswordToTurnOnBlueGreenMode(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		if (getActivity() instanceof ActivityLogin) {
			((ActivityLogin) getActivity()).restartBlueGreenModeCounter();
		}
		getResult().setMessage(getActivity().getString(R.string.message_blue_green_mode_not_available));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
