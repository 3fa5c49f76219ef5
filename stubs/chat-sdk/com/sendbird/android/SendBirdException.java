/*
 * Stand-in for the chat SDK's error (com.sendbird.android.SendBirdException), which is not served:
 * a message and the error's code.
 */
package com.sendbird.android;

public class SendBirdException extends Exception {

	private final int code;

	public SendBirdException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
