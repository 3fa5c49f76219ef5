package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.LoginService;

/**
 * Logs the agent off: the session tokens are dropped and the login screen opens in place of the
 * app's screens. The agent's data stays, for the next login.
 */
public class ActionLogoff extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final boolean manualLogoff;

	/** manualLogoff: the agent chose to log off (the next SMS login asks for a new code). */
	public ActionLogoff(Activity activity, boolean manualLogoff) {
		super(activity);
		this.manualLogoff = manualLogoff;
	}

	@Override
	public void doAction() {
		new ClearDataService(getActivity()).releaseForLogoff();
		AgentService.setAgentLogged(false);
		UMovApplication.getInstance().stopBackgroundServices();

		LoginService loginService = new LoginService(getActivity());
		if (manualLogoff) {
			loginService.setUserManuallyLoggedOut(true);
		}

		ActionGoToLogin goToLogin = new ActionGoToLogin(getActivity(), loginService.createLoginForLoginScreen());
		goToLogin.setCalledFromLogoff(true);
		getResult().setNextAction(goToLogin);
		getResult().setClearActionStack(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
