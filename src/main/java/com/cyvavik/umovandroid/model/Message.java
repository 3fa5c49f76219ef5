package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A message sent to the agent, handed down by the sync (once: the server keeps which it delivered).
 */
public class Message implements Serializable {

	private long id;
	// The conversation the message starts; replies point to it
	private long messageOriginId;
	private long senderAgentId;
	private String senderName;
	private String message;
	// Internal date-and-time format
	private String dateAndTime;
	private boolean notCanReply;

	public long getId() {
		return id;
	}

	public long getMessageOriginId() {
		return messageOriginId;
	}

	public long getSenderAgentId() {
		return senderAgentId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getMessage() {
		return message;
	}

	public boolean isNotCanReply() {
		return notCanReply;
	}
}
