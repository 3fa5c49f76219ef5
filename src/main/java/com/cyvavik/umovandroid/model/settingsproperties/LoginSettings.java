package com.cyvavik.umovandroid.model.settingsproperties;

import java.io.Serializable;

/**
 * How agents log in on this build of the app.
 */
public class LoginSettings implements Serializable {

	private boolean doLoginOnMicrosoftActiveDirectory;
	// Login page of the Active Directory, with its redirect_uri
	private String microsoftActiveDirectoryUrl;
	// Users are CPF or CNPJ numbers, typed with their mask
	private boolean usingMaskCPFOnLogin;
	private boolean usingMaskCNPJOnLogin;
	// A code sent by SMS (or e-mail) replaces the password
	private boolean twoStepsSMSAuthentication;
	private boolean twoStepsSMSAuthenticationWhenUsingNFC;
	// Login with an NFC card holding the workspace, user and password
	private boolean enableNFCOnLogin;
	// No login screen: the app logs in by itself as a visitor of the default environment
	private boolean automaticAuthentication;
	// Fixed workspace of this build; its field is hidden
	private String defaultEnvironmentValue;
	private String defaultPasswordValue;
	private boolean showForgotPassword;
	private boolean canDoLoginAsVisitor;

	public boolean isDoLoginOnMicrosoftActiveDirectory() {
		return doLoginOnMicrosoftActiveDirectory;
	}

	public String getMicrosoftActiveDirectoryUrl() {
		return microsoftActiveDirectoryUrl;
	}

	public boolean isUsingMaskCPFOnLogin() {
		return usingMaskCPFOnLogin;
	}

	public boolean isUsingMaskCNPJOnLogin() {
		return usingMaskCNPJOnLogin;
	}

	public boolean getTwoStepsSMSAuthentication() {
		return twoStepsSMSAuthentication;
	}

	public boolean getTwoStepsSMSAuthenticationWhenUsingNFC() {
		return twoStepsSMSAuthenticationWhenUsingNFC;
	}

	public boolean isEnableNFCOnLogin() {
		return enableNFCOnLogin;
	}

	public boolean isAutomaticAuthentication() {
		return automaticAuthentication;
	}

	public String getDefaultEnvironmentValue() {
		return defaultEnvironmentValue;
	}

	public String getDefaultPasswordValue() {
		return defaultPasswordValue;
	}

	public boolean shouldShowForgotPassword() {
		return showForgotPassword;
	}

	public boolean getCanDoLoginAsVisitor() {
		return canDoLoginAsVisitor;
	}
}
