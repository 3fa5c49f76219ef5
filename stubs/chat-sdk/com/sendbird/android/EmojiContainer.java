/*
 * Stand-in for the chat SDK's emoji set (com.sendbird.android.EmojiContainer), which is not
 * served: the emojis of the application and their hash.
 */
package com.sendbird.android;

import java.util.List;

public class EmojiContainer {

	private String emojiHash;
	private List<String> emojis;

	public String getEmojiHash() {
		return emojiHash;
	}
}
