package com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector;

/**
 * The authorization a multimedia external connector sends, by type: "BASIC" (user and password),
 * "THIRD_PARTY" (the agent's third-party token) or "PROXY" (a code the auth server gives for the
 * agent's token).
 */
public class AuthorizationParameters {

	private String type;
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean isBasicType() {
		return "BASIC".equalsIgnoreCase(type);
	}

	public boolean isThirdPartyType() {
		return "THIRD_PARTY".equalsIgnoreCase(type);
	}

	public boolean isUMovMeType() {
		return "PROXY".equalsIgnoreCase(type);
	}
}
