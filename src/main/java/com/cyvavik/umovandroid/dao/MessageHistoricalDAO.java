/*
 * Data access for message_historical, the agent's stored replies, mapped to MessageHistorical by
 * the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.MessageHistorical;

public class MessageHistoricalDAO extends DAO<MessageHistorical> {

	public MessageHistoricalDAO(Context context) {
		super(context, MessageHistorical.class, "message_historical");
	}
}
