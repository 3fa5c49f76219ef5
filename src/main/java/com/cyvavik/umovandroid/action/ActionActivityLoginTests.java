package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.PhoneParametersService;

/**
 * The hidden test option of the login screen: shows the device's id, which support asks for.
 */
public class ActionActivityLoginTests extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionActivityLoginTests(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(getActivity().getString(R.string.login_tests_title),
				getActivity().getString(R.string.login_tests_device_id, new PhoneParametersService(getActivity()).getDeviceId()));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
