package com.cyvavik.umovandroid.model.settingsproperties;

import java.io.Serializable;

/**
 * How the sign-up screen of this build asks for a new user (assets/sign_up_settings.json).
 */
public class SignUpSettings implements Serializable {

	/** A field of the form: its hint, whether it shows and (the IDD only) the value it is fixed at. */
	public static class Field implements Serializable {
		private String description;
		private boolean visible;
		private String defaultValue;

		public String getDescription() {
			return description;
		}

		public boolean isVisible() {
			return visible;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	private Field idd;
	private Field ddd;
	private Field phone;
	private Field email;
	private Field user;
	private Field login;
	private Field password;
	private Field confirmPassword;
	// Asks the phone (IDD, DDD, number) and the enterprise too
	private boolean showExtraDataSignup;
	private boolean hideEnvironmentField;
	private boolean usingMaxAndMinFromPhoneField;
	private boolean useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	// The login is a CPF or CNPJ number, typed with its mask
	private boolean usingMaskCPF;
	private boolean usingMaskCNPJ;
	private boolean showUserKeyboardCaps;
	private boolean saveLoginOnAlternativeIdentifier;
	private boolean saveLoginOnAlternativeIdentifierWithMask;
	private boolean memorizeUserPasswordOnSignUpApiRequest;

	public Field getIdd() {
		return idd;
	}

	public Field getDdd() {
		return ddd;
	}

	public Field getPhone() {
		return phone;
	}

	public Field getEmail() {
		return email;
	}

	public Field getUser() {
		return user;
	}

	public Field getLogin() {
		return login;
	}

	public Field getPassword() {
		return password;
	}

	public Field getConfirmPassword() {
		return confirmPassword;
	}

	public boolean isShowExtraDataSignup() {
		return showExtraDataSignup;
	}

	public boolean isHideEnvironmentField() {
		return hideEnvironmentField;
	}

	public boolean isUsingMaxAndMinFromPhoneField() {
		return usingMaxAndMinFromPhoneField;
	}

	public boolean isUseEmailAsLoginAndAlternativeIdentifierOnSignUp() {
		return useEmailAsLoginAndAlternativeIdentifierOnSignUp;
	}

	public boolean isUsingMaskCPF() {
		return usingMaskCPF;
	}

	public boolean isUsingMaskCNPJ() {
		return usingMaskCNPJ;
	}

	public boolean isShowUserKeyboardCaps() {
		return showUserKeyboardCaps;
	}

	public boolean isSaveLoginOnAlternativeIdentifier() {
		return saveLoginOnAlternativeIdentifier;
	}

	public boolean isSaveLoginOnAlternativeIdentifierWithMask() {
		return saveLoginOnAlternativeIdentifierWithMask;
	}

	public boolean isMemorizeUserPasswordOnSignUpApiRequest() {
		return memorizeUserPasswordOnSignUpApiRequest;
	}
}
