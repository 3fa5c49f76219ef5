/*
 * Stand-in for the chat UI kit's view of a text message in an open channel (OpenChannelUserMessageView), which is not served: it draws the
 * message as a line of text, the sender's nickname and what was sent.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OpenChannelUserMessageView extends AppCompatTextView {

	public OpenChannelUserMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
