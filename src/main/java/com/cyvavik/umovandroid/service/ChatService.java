package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Task;
import com.sendbird.android.SendBird;

import app.resources.ThemeManager;
import config.AppConfig;
import model.UserInfo;

/**
 * Connects the agent to the chat, where each task has its channel, and disconnects. The agent is
 * the chat user of the same login, with the access token of the app's login.
 */
public class ChatService extends Service {

	public ChatService(Context context) {
		super(context);
	}

	/** The URL of the task's channel. */
	public static String getChannelUrl(Task task) {
		return "task-" + task.getCentralId();
	}

	/** Connects the current agent; the handler gets the chat user, or the failure. */
	public void connectToSendBird(SendBird.ConnectHandler handler) {
		Agent agent = new AgentService(getContext()).getCurrentAgent();
		String appId = new SettingsPropertiesService(getContext()).getSettingsProperties().getChatAppId();
		ThemeManager.init(new AppConfig(appId, agent.getToken(), new UserInfo(agent.getLogin(), agent.getName(), null)), getContext());
		ThemeManager.updateCurrentUser(handler);
	}

	public void disconnectFromSendBird() {
		ThemeManager.disconnect(null);
	}
}
