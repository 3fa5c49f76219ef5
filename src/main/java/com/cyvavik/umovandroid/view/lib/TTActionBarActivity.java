package com.cyvavik.umovandroid.view.lib;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.LanguageService;

/** A screen with the action bar, which shows the screen's title in its custom view. */
public abstract class TTActionBarActivity extends TTActivityBase {

	private FloatingActionButton floatingActionButton;

	/** Shows the screen's floating button with the icon of the theme's buttons icons group. */
	public void configureFloatingActionButtonOnView(int viewId, String iconName) {
		floatingActionButton = (FloatingActionButton) findViewById(viewId);
		floatingActionButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup(iconName));
		floatingActionButton.setVisibility(View.VISIBLE);
	}

	public FloatingActionButton getFloatingActionButton() {
		return floatingActionButton;
	}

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
