/*
 * Checks the change-password form and asks the auth server to change the agent's password. Empty
 * fields or a repeat that differs stop with a message before any request is made; on success the
 * new password is stored on the local agent and the screen closes, otherwise the server's message
 * is shown.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;

import me.umov.auth.client.model.AuthResponse;

/**
 * OK on the change password screen: with the current password and the new one typed twice alike,
 * the server changes the agent's password; the device keeps the new one for offline logins.
 */
public class ActionActivityChangePasswordOk extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final String currentPassword;
	private final String newPassword;
	private final String repeatNewPassword;

	public ActionActivityChangePasswordOk(Activity activity, String currentPassword, String newPassword, String repeatNewPassword) {
		super(activity);
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
		this.repeatNewPassword = repeatNewPassword;
	}

	@Override
	public void doAction() {
		// Only the current and new passwords are tested for emptiness; an empty repeat then fails
		// the equality check instead.
		if (TextUtils.isEmpty(currentPassword) || TextUtils.isEmpty(newPassword)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
		} else if (!newPassword.equals(repeatNewPassword)) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.passwordConfirmationDiffers"));
		} else {
			AgentService agentService = new AgentService(getActivity());
			Agent agent = agentService.getCurrentAgent();
			AuthService authService = new AuthService(getActivity());
			// Workspace and login come from the agent stored on the device.
			AuthResponse response = authService.changePassword(agent.getWorkspace(), agent.getLogin(), currentPassword, newPassword);
			if (authService.isSuccessfulResponse(response)) {
				// The local copy changes only after the server accepts, so the password kept for
				// offline logins matches the server's.
				agent.setPassword(newPassword);
				agentService.update(agent);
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
