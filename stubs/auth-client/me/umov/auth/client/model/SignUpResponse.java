// Stand-in for the maker's auth client model: the answer to a guest sign-up.
package me.umov.auth.client.model;

/**
 * Filled by Gson from the auth server's JSON.
 */
public class SignUpResponse extends AuthResponse {

	private String accessToken;

	public SignUpResponse() {
	}

	public SignUpResponse(boolean success, String message) {
		super(success, message);
	}

	public String getAccessToken() {
		return accessToken;
	}
}
