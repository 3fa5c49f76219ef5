/*
 * Data access for the message table; deleteById returns true only when at least one row was
 * removed, so false means no message had that id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.Message;

public class MessageDAO extends DAO<Message> {

	public MessageDAO(Context context) {
		super(context, Message.class, "message");
	}

	public boolean deleteById(long id) {
		return getDatabase().delete(getTableName(), "id = ?", new String[]{String.valueOf(id)}) > 0;
	}
}
