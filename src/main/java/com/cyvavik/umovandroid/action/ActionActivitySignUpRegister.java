package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.constraint.CheckCPFOrCNPJIsValidConstraint;
import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;

import me.umov.auth.client.model.SignUpResponse;

/**
 * Save on the sign-up screen: with a valid CPF or CNPJ (when the login takes a mask) and the
 * password typed twice alike, the sign-up API registers the user of the form's bundle, who then
 * logs in on the login screen the screen closes back to.
 */
public class ActionActivitySignUpRegister extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final Bundle bundle;

	public ActionActivitySignUpRegister(Activity activity, Bundle bundle) {
		super(activity);
		this.bundle = bundle;
		SignUpSettings settings = new SignUpSettingsService(activity).getSignUpSettings();
		boolean loginIsCPFOrCNPJ = (settings.isUsingMaskCPF() || settings.isUsingMaskCNPJ()) && !settings.isUseEmailAsLoginAndAlternativeIdentifierOnSignUp();
		addConstraint(new CheckCPFOrCNPJIsValidConstraint(loginIsCPFOrCNPJ, bundle.getString("BUNDLE_LOGIN"), settings.isUsingMaskCPF(), settings.isUsingMaskCNPJ()));
	}

	@Override
	public void doAction() {
		if (TextUtils.isEmpty(bundle.getString("BUNDLE_USERNAME")) || TextUtils.isEmpty(bundle.getString("BUNDLE_LOGIN"))
				|| TextUtils.isEmpty(bundle.getString("BUNDLE_PASSWORD"))) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
		} else if (!bundle.getString("BUNDLE_PASSWORD").equals(bundle.getString("BUNDLE_PASSWORD_CONFIRMATION"))) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.passwordConfirmationDiffers"));
		} else {
			AuthService authService = new AuthService(getActivity());
			SignUpResponse response = authService.signUpUser(bundle);
			if (authService.isSuccessfulResponse(response)) {
				getResult().setMessage(LanguageService.getValue(getActivity(), "newUserRegistration.registered"));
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
