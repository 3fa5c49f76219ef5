package manager;

import com.sendbird.android.EmojiContainer;

/**
 * Keeps the chat application's emoji set, and the hash of the set it keeps (empty before the
 * first update).
 */
public class ChannelManager {

    private static final ChannelManager instance = new ChannelManager();
    private EmojiContainer emojiContainer;

    public static ChannelManager getInstance() {
        return instance;
    }

    public synchronized String getVersion() {
        return emojiContainer == null ? "" : emojiContainer.getEmojiHash();
    }

    public synchronized void update(EmojiContainer emojiContainer) {
        this.emojiContainer = emojiContainer;
    }
}
