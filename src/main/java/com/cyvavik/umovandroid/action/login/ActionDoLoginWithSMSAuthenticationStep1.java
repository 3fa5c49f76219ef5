/*
 * First step of the two-phase SMS login. It requires a workspace and user, loads the pinned
 * certificates, and defaults the login type. At first login, or after a manual logout, it asks the
 * auth service to send a code. On success it builds an intent for the verification input screen
 * that carries the Login and whether the code goes by email. In all other cases no code is
 * requested, and the flow continues to a sync login or directly to the after-login action,
 * depending on mustDoOnlineLogin.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput;

import me.umov.auth.client.model.LoginResponse;

public class ActionDoLoginWithSMSAuthenticationStep1 extends LinkedAction {

	private final Login login;

	public ActionDoLoginWithSMSAuthenticationStep1(Activity owner, Login login) {
		super(owner);
		this.login = login;
	}


	@Override
	public void doAction() {
		// Only workspace and user must be non-empty here; TextUtils.isEmpty treats null and an
		// empty string alike, and no password is checked.
		if (isWorkspaceFilled()) {
			SSLPinningService sslPinningService = new SSLPinningService(getActivity());

			// If the certificates fail to load, a message is set but undo is not requested.
			if (sslPinningService.loadCertificates()) {
				LoginService loginService = new LoginService(getActivity());

				// A type already set by the caller, such as the NFC SMS variant, is kept.
				if (login.getLoginType() == null) {
					login.setLoginType(LoginType.USER_WORKSPACE_SMS);
				}

				// A returning user who did not log out skips the code step entirely.
				if (loginService.isFirstLogin() || loginService.wasUserManuallyLoggedOut()) {
					requestSMS();
				} else {
					if (loginService.mustDoOnlineLogin(login, new SystemParametersService(getActivity()))) {
						getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));
					} else {
						AgentService agentService = new AgentService(getActivity());
						Agent currentAgent = agentService.getCurrentAgent();
						getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), currentAgent, false, login));
					}
				}
			} else {
				getResult().setMessage(getActivity().getString(R.string.message_ssl_certificate_exception));
			}
		} else {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
			getResult().setUndo(true);
		}
	}

	private boolean isWorkspaceFilled() {
		return !TextUtils.isEmpty(login.getWorkspace()) && !TextUtils.isEmpty(login.getUser());
	}

	private void requestSMS() {
		// Only the workspace and user are sent for the first step.
		final LoginResponse response = new AuthService(getActivity()).executeSMSAuthenticationFirstStep(login.getWorkspace(), login.getUser());

		if (response.isSuccess()) {
			goToNextStep(response.isTypeSendingEmail());
		} else {
			// Same pinning rule as elsewhere: clear the stored public keys and show a localized
			// message when the server reports an invalid certificate.
			if (new SettingsPropertiesService(getActivity()).getSettingsProperties().isVerifySSLPinning()
					&& response.getMessage().contains("invalid.ssl.certificate")) {
				new AppRuntime(getActivity()).setPublicKeysInSharedPreferences(null);

				getResult().setMessage(getActivity().getString(R.string.message_invalid_ssl_certificate));
			} else {
				getResult().setMessage(response.getMessage());
			}

			// Undo is requested for every failed code request, whichever message was chosen.
			getResult().setUndo(true);
		}
	}

	private void goToNextStep(boolean isTypeSendEmail) {
		Intent intent = new Intent(getActivity(), ActivityTwoPhasesSMSAuthenticationVerificationInput.class);
		// The Login travels as an intent extra, so the verification screen works on its own copy
		// rather than this object.
		intent.putExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_LOGIN_DATA, login);
		intent.putExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_SEND_TYPE_BY_EMAIL, isTypeSendEmail);
		// The result carries an intent instead of a next action, so the flow continues in the
		// verification screen.
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
