package com.cyvavik.umovandroid.model;

/**
 * One entry of a conversation: the message received, or a reply of the agent (response).
 */
public class ConversationMessage {

	private String message;
	private boolean response;

	public ConversationMessage(String message, boolean response) {
		this.message = message;
		this.response = response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isResponse() {
		return response;
	}
}
