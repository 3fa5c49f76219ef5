/*
 * Stand-in for the chat UI kit's list of reactions (EmojiReactionListView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class EmojiReactionListView extends androidx.recyclerview.widget.RecyclerView {

	public EmojiReactionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
