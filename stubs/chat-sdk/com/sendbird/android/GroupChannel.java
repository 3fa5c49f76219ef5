/*
 * Stand-in for the chat SDK's group channel (com.sendbird.android.GroupChannel), which is not
 * served: a channel of the server stand-in that the connected user is a member of; it lists the
 * channel's messages and sends one.
 */
package com.sendbird.android;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class GroupChannel {

	public interface GroupChannelGetHandler {
		void onResult(GroupChannel channel, SendBirdException e);
	}

	public interface GetMessagesHandler {
		void onResult(List<BaseMessage> messages, SendBirdException e);
	}

	public interface SendUserMessageHandler {
		void onSent(UserMessage message, SendBirdException e);
	}

	private String url;
	private String name;
	private int memberCount;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public static void getChannel(String url, GroupChannelGetHandler handler) {
		JsonObject body = new JsonObject();
		body.addProperty("channelUrl", url);
		SendBird.run(() -> new Gson().fromJson(SendBird.post("/channel", body), GroupChannel.class), handler::onResult);
	}

	/** The channel's messages sent before the time (in milliseconds), oldest first, at most limit. */
	public void getPreviousMessagesByTimestamp(long timestamp, int limit, GetMessagesHandler handler) {
		JsonObject body = new JsonObject();
		body.addProperty("channelUrl", url);
		body.addProperty("before", timestamp);
		body.addProperty("limit", limit);
		SendBird.run(() -> Arrays.<BaseMessage>asList(new Gson().fromJson(SendBird.post("/messages", body).get("messages"), UserMessage[].class)),
				handler::onResult);
	}

	public void sendUserMessage(String text, SendUserMessageHandler handler) {
		JsonObject body = new JsonObject();
		body.addProperty("channelUrl", url);
		body.addProperty("message", text);
		SendBird.run(() -> new Gson().fromJson(SendBird.post("/send", body), UserMessage.class), handler::onSent);
	}
}
