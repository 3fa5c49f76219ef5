/*
 * Builds a conversation in memory from received messages and the agent's message historicals that
 * share one origin id, turning each into a ConversationMessage whose flag is false for received
 * messages and true for historicals.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation: the message received, then the agent's replies to it, oldest first.
 */
public class ConversationMessageService extends Service {

	public ConversationMessageService(Context context) {
		super(context);
	}

	public DataResult<ConversationMessage> retrieveByMessageOriginId(long messageOriginId) {
		List<ConversationMessage> conversation = new ArrayList<ConversationMessage>();
		// Every stored message and historical is read and then filtered here. Received messages
		// come first and replies after them, each in the order retrieveAll returns them.
		for (Message message : new MessageService(getContext()).retrieveAll().getQueryResult()) {
			if (message.getMessageOriginId() == messageOriginId) {
				conversation.add(new ConversationMessage(message.getMessage(), false));
			}
		}
		for (MessageHistorical messageHistorical : new MessageHistoricalService(getContext()).retrieveAll().getQueryResult()) {
			if (messageHistorical.getMessageOriginId() == messageOriginId) {
				conversation.add(convertMessageHistoricalForConversationMessage(messageHistorical));
			}
		}
		// The result is ok even when nothing shares the id; the list is then empty.
		return new DataResult<ConversationMessage>(true, "", conversation);
	}

	public ConversationMessage convertMessageHistoricalForConversationMessage(MessageHistorical messageHistorical) {
		return new ConversationMessage(messageHistorical.getMessage(), true);
	}
}
