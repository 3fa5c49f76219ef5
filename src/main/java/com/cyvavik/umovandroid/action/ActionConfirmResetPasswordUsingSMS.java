/*
 * Validates the SMS code and the new password, then asks AuthService to reset the password for the
 * workspace and user passed in. Success shows a confirmation and closes the screen; failure shows
 * the server's message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;

import me.umov.auth.client.model.AuthResponse;

/**
 * OK on the reset screen: with the code sent by SMS and a new password typed twice alike, the
 * server sets the password; the screen then closes back to the login.
 */
public class ActionConfirmResetPasswordUsingSMS extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final String workspace;
	private final String user;
	private final String code;
	private final String password;
	private final String passwordConfirmation;

	public ActionConfirmResetPasswordUsingSMS(Activity activity, String workspace, String user, String code, String password,
			String passwordConfirmation) {
		super(activity);
		this.workspace = workspace;
		this.user = user;
		this.code = code;
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;
	}

	@Override
	public void doAction() {
		// Checks run in order and stop at the first failure: empties first, then the match. An
		// empty password therefore never reaches the equals call, and a null confirmation simply
		// counts as different.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
		} else if (!password.equals(passwordConfirmation)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.passwordConfirmationDiffers"));
		} else {
			AuthService authService = new AuthService(getActivity());
			AuthResponse response = authService.resetPassword(workspace, user, code, password);
			// Only a successful response closes the screen; otherwise it stays open and shows the
			// response's message.
			if (authService.isSuccessfulResponse(response)) {
				getResult().setMessage(LanguageService.getValue(getActivity(), "message.passwordChanged"));
				getResult().setFinishActivity(true);
			} else {
				getResult().setMessage(response.getMessage());
			}
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
