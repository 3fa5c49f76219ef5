package manager;

import com.sendbird.android.EmojiContainer;

/**
 * Keeps the chat application's emoji set, and the hash of the set it keeps (empty before the
 * first update).
 */
public class EmojiManager {

    private static final EmojiManager instance = new EmojiManager();
    private EmojiContainer emojiContainer;

    public static EmojiManager getInstance() {
        return instance;
    }

    public synchronized String getEmojiHash() {
        return emojiContainer == null ? "" : emojiContainer.getEmojiHash();
    }

    public synchronized void update(EmojiContainer emojiContainer) {
        this.emojiContainer = emojiContainer;
    }
}
