/*
 * Runs an automatic login by building a Login from LoginService and handing it to the visitor
 * authentication action. mustRetryAction always returns true. retryAction shows a confirmation
 * message whose callback either repeats the same visitor login or sets ActionExit as the next
 * action.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDoLoginWithAutomaticAuthentication extends LinkedAction {


	public ActionDoLoginWithAutomaticAuthentication(Activity owner) {
		super(owner);
	}


	@Override
	public void doAction() {
		doLoginAsVisitor();
	}

	@Override
	public boolean mustRetryAction() {
		return true;
	}

	@Override
	public void retryAction() {
		showRetryMessage();
	}

	private void showRetryMessage() {
		String message = getActivity().getResources().getString(R.string.message_validate_login_automatically);

		// The callback runs when the message is dismissed and sets the next action on this
		// action's result, which is why the result is read again inside it.
		ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean confirmation) {
				if (confirmation) {
					retryLogin();
				} else {
					exitApp();
				}
			}
		});

		getResult().setMessage(actionMessage);
	}


	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

	/**
	 * Each call asks LoginService for a new automatic Login, so a retry never reuses the earlier
	 * one.
	 */
	private void doLoginAsVisitor() {
		LoginService loginService = new LoginService(getActivity());
		Login automaticLogin = loginService.createLoginForAutomaticAuthentication();
		getResult().setNextAction(new ActionDoLoginWithVisitorAuthentication(getActivity(), automaticLogin));
	}

	private void exitApp() {
		getResult().setNextAction(new ActionExit(getActivity()));
	}

	/**
	 * Retrying takes exactly the same path as the first attempt.
	 */
	private void retryLogin() {
		doLoginAsVisitor();
	}
}
