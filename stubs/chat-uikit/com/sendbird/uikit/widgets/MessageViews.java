/*
 * Part of the chat UI kit stand-in (not served): the line of text a message view shows, the
 * sender's nickname and, for a text message, the text.
 */
package com.sendbird.uikit.widgets;

import android.widget.TextView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

class MessageViews {

	static void draw(TextView view, BaseMessage message) {
		if (message == null) {
			view.setText(null);
			return;
		}
		String nickname = message.getSender() == null ? "" : message.getSender().getNickname();
		view.setText(message instanceof UserMessage ? nickname + ": " + ((UserMessage) message).getMessage() : nickname);
	}
}
