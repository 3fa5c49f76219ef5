/*
 * Stand-in for the chat SDK's text message (com.sendbird.android.UserMessage), which is not
 * served.
 */
package com.sendbird.android;

public class UserMessage extends BaseMessage {

	String message;

	public String getMessage() {
		return message;
	}
}
