/*
 * Part of the chat UI kit stand-in (not served): the binding adapters that draw a message of an
 * open channel on its view.
 */
package com.sendbird.uikit.widgets;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.OpenChannel;

import app.model.MessageViewData;

public class OpenChannelMessageViews {

	public static void drawMessage(OpenChannelUserMessageView view, BaseMessage message, OpenChannel channel, MessageViewData viewData) {
		MessageViews.draw(view, message);
	}

	public static void drawMessage(OpenChannelVideoFileMessageView view, FileMessage message, OpenChannel channel, MessageViewData viewData) {
		MessageViews.draw(view, message);
	}
}
