/*
 * Stand-in for the chat SDK's message (com.sendbird.android.BaseMessage), which is not served:
 * its id, channel, sender and time of creation, as the server keeps them.
 */
package com.sendbird.android;

public class BaseMessage {

	long messageId;
	String channelUrl;
	User sender;
	long createdAt;

	public long getMessageId() {
		return messageId;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public User getSender() {
		return sender;
	}

	public long getCreatedAt() {
		return createdAt;
	}
}
