package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.MessageDialogWithEditText;

/**
 * Ten taps on the login screen's version ask for the password that switches the BlueGreen mode;
 * the right one switches it, on or off, and the login screen shows the new mode.
 */
public class ActionConfirmPasswordToTurnOnBlueGreenMode extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionConfirmPasswordToTurnOnBlueGreenMode(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageDialogWithEditText dialog = new MessageDialogWithEditText(getActivity(),
						LanguageService.getValue(getActivity(), "login.blueGreenModePassword"),
						MessageDialogWithEditText.BUTTONS_MODE_OK, null, null, MessageDialogWithEditText.BLUE_GREEN_MODE);
				dialog.setPositiveCallback(new Runnable() {
					@Override
					public void run() {
						switchMode();
					}
				});
				dialog.show();
			}
		});
	}

	private void switchMode() {
		AppRuntime appRuntime = new AppRuntime(getActivity());
		appRuntime.setBlueGreenModeOn(!appRuntime.isBlueGreenModeOn());
		if (getActivity() instanceof ActivityLogin) {
			if (appRuntime.isBlueGreenModeOn())
				((ActivityLogin) getActivity()).showBlueGreenModeOn();
			else
				((ActivityLogin) getActivity()).hideBlueGreenModeOn();
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
