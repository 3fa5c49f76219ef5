package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageDAO;
import com.cyvavik.umovandroid.model.Message;

public class MessageService extends CrudService<Message> {

	public MessageService(Context context) {
		super(new MessageDAO(context));
	}

	/** Removes the message from the device; its replies stay, to be sent. */
	public boolean deleteMessage(Message message) {
		return ((MessageDAO) getDAO()).deleteById(message.getId());
	}
}
