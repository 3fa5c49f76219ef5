package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.umov.auth.client.model.LoginResponse;

/**
 * Second step of two-phase SMS login: the code received stands for the password of a login on the
 * server, whose answer goes on as any login's.
 */
public class ActionDoLoginWithSMSAuthenticationStep2 extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final String token;
	private final Login login;

	public ActionDoLoginWithSMSAuthenticationStep2(Activity activity, String token, Login login) {
		super(activity);
		this.token = token;
		this.login = login;
	}

	@Override
	public void doAction() {
		LoginResponse response = new AuthService(getActivity()).loginUmovme(login.getWorkspace(), login.getUser(), token);
		getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, response));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
