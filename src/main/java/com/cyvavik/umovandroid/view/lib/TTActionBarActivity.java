package com.cyvavik.umovandroid.view.lib;

import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.LanguageService;

/** A screen with the action bar, which shows the screen's title in its custom view. */
public abstract class TTActionBarActivity extends TTActivityBase {

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (actionBar.getCustomView() == null)
				actionBar.setCustomView(R.layout.action_bar_title);
			((TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle)).setText(title);
		}
	}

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
