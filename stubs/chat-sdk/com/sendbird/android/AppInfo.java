/*
 * Stand-in for the chat SDK's application settings (com.sendbird.android.AppInfo), which is not
 * served: whether the application uses reactions, and the hash of its current emoji set.
 */
package com.sendbird.android;

public class AppInfo {

	private boolean useReaction;
	private String emojiHash;

	public boolean useReaction() {
		return useReaction;
	}

	/** Whether an emoji set of the given hash is out of date. */
	public boolean needUpdateEmoji(String hash) {
		return !emojiHash.equals(hash);
	}
}
