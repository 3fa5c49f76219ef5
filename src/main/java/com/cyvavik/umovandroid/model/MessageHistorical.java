package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A reply of the agent to a message, kept by the app and sent on the next sync.
 */
public class MessageHistorical implements Serializable {

	private long id;
	private String message;
	private long messageOriginId;
	// The agent the reply goes to: the sender of the message
	private long agentId;
	// Internal date-and-time format
	private String dateAndTimeSend;
	private int syncCounter;
	private boolean sent;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getMessageOriginId() {
		return messageOriginId;
	}

	public void setMessageOriginId(long messageOriginId) {
		this.messageOriginId = messageOriginId;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public String getDateAndTimeSend() {
		return dateAndTimeSend;
	}

	public void setDateAndTimeSend(String dateAndTimeSend) {
		this.dateAndTimeSend = dateAndTimeSend;
	}

	public void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}
}
