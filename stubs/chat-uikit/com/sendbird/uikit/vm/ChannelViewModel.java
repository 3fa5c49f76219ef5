/*
 * Stand-in for the chat UI kit's model of the channel screen (ChannelViewModel), which is not
 * served: the channel and its messages, oldest first, as loaded and sent.
 */
package com.sendbird.uikit.vm;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;

import java.util.ArrayList;
import java.util.List;

public class ChannelViewModel {

	private final GroupChannel channel;
	private final List<BaseMessage> messages = new ArrayList<>();

	public ChannelViewModel(GroupChannel channel) {
		this.channel = channel;
	}

	public GroupChannel getChannel() {
		return channel;
	}

	public List<BaseMessage> getMessages() {
		return messages;
	}
}
