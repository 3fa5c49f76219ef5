/*
 * Finishes a login from an AuthResponse that was already obtained. On success, it stores the
 * password and tokens on the current agent, then picks one of three next steps. It runs a sync
 * login when an online login is required and the Login came from the login screen. It goes back to
 * the login screen with automatic login flagged when an online login is required from elsewhere.
 * Otherwise it goes straight to the after-login action without sync. On failure it sets a message
 * and requests undo.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionGoToLogin;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;

import me.umov.auth.client.model.AuthResponse;
import me.umov.auth.client.model.LoginResponse;
import me.umov.auth.client.model.SignUpResponse;

public class ActionDoLoginWithAuthResponse extends LinkedAction {

	private final Login login;
	private final AuthResponse authResponse;

	public ActionDoLoginWithAuthResponse(Activity owner, Login login, AuthResponse authResponse) {
		super(owner);
		this.login = login;
		this.authResponse = authResponse;
	}

	/**
	 * Only a LoginResponse supplies a third-party token; a SignUpResponse sets just the access
	 * token, and any other response type leaves the agent's tokens unchanged.
	 */
	private void updateToken(Agent currentAgent) {
		if (authResponse instanceof LoginResponse) {
			LoginResponse response = (LoginResponse) authResponse;
			currentAgent.setToken(response.getAccessToken());
			currentAgent.setThirdPartyToken(response.getThirdPartyToken());
		} else if (authResponse instanceof SignUpResponse) {
			currentAgent.setToken(((SignUpResponse) authResponse).getAccessToken());
		}
	}

	@Override
	public void doAction() {
		AuthService authService = new AuthService(getActivity());
		AgentService agentService = new AgentService(getActivity());
		LoginService loginService = new LoginService(getActivity());

		Agent currentAgent = agentService.getCurrentAgent();

		if (authService.isSuccessfulResponse(authResponse)) {
			// The agent is updated before branching, so every success path sees the new password
			// and token.
			currentAgent.setPassword(login.getPassword());
			updateToken(currentAgent);

			if (loginService.mustDoOnlineLogin(login, new SystemParametersService(getActivity()))) {
				if (login.isLoginFromLoginScreen()) {
					getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));
				} else {
					// The Login is marked for automatic execution and handed to ActionGoToLogin
					// instead of syncing here.
					login.setMustDoLoginAutomatically(true);
					getResult().setNextAction(new ActionGoToLogin(getActivity(), login));
				}
			} else {
				// false is passed as the third argument because no sync ran on this path.
				getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), currentAgent, false, login));
			}
		} else {
			// With SSL pinning on and a message containing invalid.ssl.certificate, the stored
			// public keys are set to null and a localized message replaces the server text.
			if (new SettingsPropertiesService(getActivity()).getSettingsProperties().isVerifySSLPinning()
					&& authResponse.getMessage().contains("invalid.ssl.certificate")) {
				new AppRuntime(getActivity()).setPublicKeysInSharedPreferences(null);

				getResult().setMessage(getActivity().getString(R.string.message_invalid_ssl_certificate));
			} else {
				getResult().setMessage(authResponse.getMessage());
			}

			// Undo is requested for every failed response, whichever message was chosen.
			getResult().setUndo(true);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
