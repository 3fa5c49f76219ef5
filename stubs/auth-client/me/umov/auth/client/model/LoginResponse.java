// Stand-in for the maker's auth client model: the answer to a login, an SMS request or a code exchange.
package me.umov.auth.client.model;

/**
 * Filled by Gson from the auth server's JSON.
 */
public class LoginResponse extends AuthResponse {

	private String accessToken;
	private String thirdPartyToken;
	// Internal date-and-time format
	private String expiresAt;
	private String login;
	private boolean typeSendingEmail;
	private String authorizationCode;

	public LoginResponse() {
	}

	public LoginResponse(boolean success, String message) {
		super(success, message);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getThirdPartyToken() {
		return thirdPartyToken;
	}

	public String getExpiresAt() {
		return expiresAt;
	}

	public String getLogin() {
		return login;
	}

	public boolean isTypeSendingEmail() {
		return typeSendingEmail;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}
}
