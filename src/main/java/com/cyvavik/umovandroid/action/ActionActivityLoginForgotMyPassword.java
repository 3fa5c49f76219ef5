/*
 * Reads the workspace and user from the login screen's fields, falling back to the Login passed in
 * the intent, and asks AuthService to send a reset code. On success the result carries an intent
 * for the reset screen holding both values. An empty value or a failed response becomes a message
 * instead.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS;

import me.umov.auth.client.model.AuthResponse;

/**
 * "Forgot my password" on the login screen: the server sends the user of the workspace typed (or
 * of the stored login) a code by SMS, and the reset screen asks for it and the new password.
 */
public class ActionActivityLoginForgotMyPassword extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionActivityLoginForgotMyPassword(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		Login login = (Login) getActivity().getIntent().getSerializableExtra(ActivityLogin.ID_EXTRA_LOGIN);
		// The stored login may be absent, so each fallback is null. A field left blank then yields
		// null, which the emptiness check below catches.
		String workspace = typedOr(R.id.activityLoginWorkspaceET, login == null ? null : login.getWorkspace());
		String user = typedOr(R.id.activityLoginUserET, login == null ? null : login.getUser());

		if (TextUtils.isEmpty(workspace) || TextUtils.isEmpty(user)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.workspaceAndUserMustBeFilled"));
			return;
		}
		AuthService authService = new AuthService(getActivity());
		AuthResponse response = authService.sendPasswordResetCode(workspace, user);
		if (authService.isSuccessfulResponse(response)) {
			Intent intent = new Intent(getActivity(), ActivityResetPasswordUsingSMS.class);
			intent.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_WORKSPACE, workspace);
			intent.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_USER, user);
			getResult().setIntent(intent);
		} else {
			getResult().setMessage(response.getMessage());
		}
	}

	/**
	 * Returns the trimmed text of the view with that id, or the stored value when the view is
	 * missing or its text is blank; for example, text "  " with stored "abc" yields "abc".
	 */
	private String typedOr(int editTextId, String stored) {
		EditText editText = (EditText) getActivity().findViewById(editTextId);
		String typed = editText == null ? "" : editText.getText().toString().trim();
		return typed.isEmpty() ? stored : typed;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
