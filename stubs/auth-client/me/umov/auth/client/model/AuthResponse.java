// Stand-in for the maker's auth client model: what every answer of the auth server carries.
package me.umov.auth.client.model;

import java.io.Serializable;

/**
 * Answer of the auth server, filled by Gson from its JSON.
 */
public class AuthResponse implements Serializable {

	private boolean success;
	private String message;

	public AuthResponse() {
	}

	public AuthResponse(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
