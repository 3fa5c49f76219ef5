/*
 * Chooses which login flow runs next by setting one next action on the result; it does no
 * authentication itself. The Active Directory flag takes priority over every other check.
 * Otherwise the choice depends on whether the login screen is available, whether the app is logged
 * in as a visitor, and whether two-phase SMS authentication is required. The setters must be
 * called before doAction to have any effect.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;

public class ActionDoLogin extends LinkedAction {

	/**
	 * Both flags default to false, so without setter calls the directory and bypass branches are
	 * never taken.
	 */
	private boolean doLoginOnMicrosoftActiveDirectory;
	private boolean byPassTwoFactorAuthentication;
	private final Login login;

	public ActionDoLogin(Activity owner, Login login) {
		super(owner);
		this.login = login;
	}

	@Override
	public void doAction() {
		LoginService loginService = new LoginService(getActivity());

		if (doLoginOnMicrosoftActiveDirectory) {
			getResult().setNextAction(new ActionManageLoginByMicrosoftActiveDirectory(getActivity(), login));
		} else if (loginService.isLoginScreenAvailable()) {
			if (loginService.isLoggedInAsVisitor()) {
				getResult().setNextAction(new ActionDoLoginWithVisitorAuthentication(getActivity(), login));
			} else if (loginService.mustUseTwoPhasesSMSAuthentication()) {
				if (byPassTwoFactorAuthentication) {
					getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
				} else {
					getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
				}
			} else {
				getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
			}
		} else {
			// The bypass flag is ignored here, so without a login screen SMS step 1 is chosen
			// whenever two-phase SMS is required.
			if (loginService.mustUseTwoPhasesSMSAuthentication()) {
				getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
			} else {
				// The Login passed in is not used on this path; automatic authentication builds
				// its own.
				getResult().setNextAction(new ActionDoLoginWithAutomaticAuthentication(getActivity()));
			}
		}
	}

	public void setDoLoginOnMicrosoftActiveDirectory(boolean doLoginOnMicrosoftActiveDirectory) {
		this.doLoginOnMicrosoftActiveDirectory = doLoginOnMicrosoftActiveDirectory;
	}

	public void setByPassTwoFactorAuthentication(boolean byPassTwoFactorAuthentication) {
		this.byPassTwoFactorAuthentication = byPassTwoFactorAuthentication;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
