package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * Lets another person log in on the device: the last agent's data is removed and the login screen
 * opens as on a first login.
 */
public class ActionActivityLoginChangePerson extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final boolean askConfirmation;

	/** askConfirmation: the user confirms first that the data on the device will be removed. */
	public ActionActivityLoginChangePerson(Activity activity, boolean askConfirmation) {
		super(activity);
		this.askConfirmation = askConfirmation;
	}

	@Override
	public void doAction() {
		if (askConfirmation) {
			getResult().setMessage(new ActionMessage(null, getActivity().getString(R.string.message_confirm_change_person),
					ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
						@Override
						public void onMessageDismissed(boolean confirmation) {
							if (confirmation) {
								changePerson();
							}
						}
					}));
		} else {
			changePerson();
		}
	}

	private void changePerson() {
		new ClearDataService(getActivity()).releaseForChangePerson();
		getResult().setNextAction(new ActionGoToLogin(getActivity(), new LoginService(getActivity()).createLoginForLoginScreen()));
		getResult().setClearActionStack(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
