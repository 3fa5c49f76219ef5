/*
 * Part of the chat UI kit stand-in (not served): the binding adapters that draw a file message
 * that another user sent in a group channel on its view.
 */
package com.sendbird.uikit.widgets;

import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;

import app.metadata.MessageMetaData;
import app.model.MessageViewData;

public class GroupChannelMessageViews {

	public static void drawImageMessage(OtherImageFileMessageView view, FileMessage message, GroupChannel channel, MessageViewData viewData) {
		MessageViews.draw(view, message);
	}

	public static void drawFileMessage(OtherFileMessageView view, FileMessage message, GroupChannel channel, MessageViewData viewData,
			MessageMetaData user) {
		MessageViews.draw(view, message);
	}
}
