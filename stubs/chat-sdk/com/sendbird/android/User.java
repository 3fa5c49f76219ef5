/*
 * Stand-in for the chat SDK's user (com.sendbird.android.User), which is not served: as the server
 * names it.
 */
package com.sendbird.android;

public class User {

	private String userId;
	private String nickname;
	private String profileUrl;

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProfileUrl() {
		return profileUrl;
	}
}
