package com.cyvavik.umovandroid.model.settingsproperties;

import java.io.Serializable;

/**
 * Settings this build of the app ships with (assets/settings_properties.json).
 */
public class SettingsProperties implements Serializable {

	private LoginSettings loginSettings;
	// Base URL of the server the app logs in and syncs with, e.g. "http://127.0.0.1:8787"
	private String serverUrl;
	/** The id of the chat application (the chat SDK derives its server from it). */
	private String chatAppId;
	// Base URL of the customer's kit API, which finalizing tells that the activity's kit was delivered
	private String kitApiUrl;
	// When on, connections are checked against pinned certificates
	private boolean verifySSLPinning;
	// Name of this build, and of its APK
	private String compilation;
	private String apkName;
	private boolean hidePoweredByUmov;
	// Uses the string powered_by_<apkName> instead of the default one
	private boolean useCustomPoweredMessage;
	// An app offered on the login screen: its package, store link, drawable name and text
	private String suggestedAppPackage;
	private String suggestedAppUrl1;
	private String suggestedAppImage1;
	private String suggestedAppDescription1;
	private boolean showSignUp;
	private String defaultWorkspace;
	private String apiUrl;
	private String apiToken;
	private boolean tourEnabled;
	private boolean disableHelpOptionWhenTourEnabled;
	// Hint of the user field, instead of the default text
	private String userPlaceholderOfLogin;

	public LoginSettings getLoginSettings() {
		return loginSettings;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getChatAppId() {
		return chatAppId;
	}

	public String getKitApiUrl() {
		return kitApiUrl;
	}

	public boolean isVerifySSLPinning() {
		return verifySSLPinning;
	}

	public String getCompilation() {
		return compilation;
	}

	public String getApkName() {
		return apkName;
	}

	public boolean isHidePoweredByUmov() {
		return hidePoweredByUmov;
	}

	public boolean isUseCustomPoweredMessage() {
		return useCustomPoweredMessage;
	}

	public String getSuggestedAppPackage() {
		return suggestedAppPackage;
	}

	public String getSuggestedAppUrl1() {
		return suggestedAppUrl1;
	}

	public String getSuggestedAppImage1() {
		return suggestedAppImage1;
	}

	public String getSuggestedAppDescription1() {
		return suggestedAppDescription1;
	}

	public boolean isShowSignUp() {
		return showSignUp;
	}

	public String getDefaultWorkspace() {
		return defaultWorkspace;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getApiToken() {
		return apiToken;
	}

	public boolean isTourEnabled() {
		return tourEnabled;
	}

	public boolean isDisableHelpOptionWhenTourEnabled() {
		return disableHelpOptionWhenTourEnabled;
	}

	public String getUserPlaceholderOfLogin() {
		return userPlaceholderOfLogin;
	}
}
