/*
 * Stand-in for the chat UI kit's view of a user who reacted to a message (EmoijReactionUserView,
 * the kit's own spelling), which is not served: it shows the user's nickname.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sendbird.android.User;

public class EmoijReactionUserView extends AppCompatTextView {

	public EmoijReactionUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void drawUser(EmoijReactionUserView view, User user) {
		view.setText(user == null ? null : user.getNickname());
	}
}
