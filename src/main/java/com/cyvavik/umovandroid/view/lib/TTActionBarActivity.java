package com.cyvavik.umovandroid.view.lib;

import android.widget.Toast;

import com.cyvavik.umovandroid.service.LanguageService;

/** A screen with the action bar. */
public abstract class TTActionBarActivity extends TTActivityBase {

	/** The chat is not part of this version of the app: no chat button. */
	public boolean mustShowChatButtonAsMenuItem() {
		return false;
	}

	/** The icon of the chat button, by its buttons icons group name. */
	public String getChatIconStyle() {
		return "icon_chat";
	}

	/** The chat is not part of this version of the app: tells the user so. */
	public void openChat() {
		Toast.makeText(this, LanguageService.getValue(this, "message.featureNotAvailable"), Toast.LENGTH_LONG).show();
	}
}
