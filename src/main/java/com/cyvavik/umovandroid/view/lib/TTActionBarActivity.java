package com.cyvavik.umovandroid.view.lib;

import android.view.View;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.view.ChatActivity;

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
		if (actionBar != null)
			((TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle)).setText(title);
	}

	/** The action bar, with its custom view (the title, and the tour's back image) from the start. */
	@Override
	public ActionBar getSupportActionBar() {
		ActionBar actionBar = super.getSupportActionBar();
		if (actionBar != null && actionBar.getCustomView() == null)
			actionBar.setCustomView(R.layout.action_bar_title);
		return actionBar;
	}

	/** The chat button shows while a task is open: the chat is in the task's channel. */
	public boolean mustShowChatButtonAsMenuItem() {
		return TaskExecutionManager.getInstance().getCurrentTask() != null;
	}

	/** The icon of the chat button, by its buttons icons group name. */
	public String getChatIconStyle() {
		return "icon_chat";
	}

	/** Connects the agent to the chat and opens the channel of the current task. */
	public void openChat() {
		final Task task = TaskExecutionManager.getInstance().getCurrentTask();
		new ChatService(this).connectToSendBird((user, e) -> {
			if (e != null) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				return;
			}
			startActivity(new Intent(this, ChatActivity.class).putExtra(ChatActivity.CHANNEL_URL, ChatService.getChannelUrl(task)));
		});
	}
}
