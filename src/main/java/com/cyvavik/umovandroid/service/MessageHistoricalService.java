/*
 * Stores message replies through the inherited CRUD operations on its DAO and picks out those
 * whose sent flag is still false.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageHistoricalDAO;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoricalService extends CrudService<MessageHistorical> {

	public MessageHistoricalService(Context context) {
		super(new MessageHistoricalDAO(context));
	}

	/** The replies not sent yet, which the next sync sends. */
	public List<MessageHistorical> retrieveNotSent() {
		List<MessageHistorical> notSent = new ArrayList<MessageHistorical>();
		// Every reply is loaded and filtered in memory, so the cost grows with all replies kept,
		// sent ones included.
		for (MessageHistorical messageHistorical : retrieveAll().getQueryResult()) {
			if (!messageHistorical.isSent()) {
				notSent.add(messageHistorical);
			}
		}
		// A new list, empty when every reply is sent or none exist.
		return notSent;
	}
}
