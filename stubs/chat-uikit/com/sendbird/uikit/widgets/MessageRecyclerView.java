/*
 * Stand-in for the chat UI kit's message list (MessageRecyclerView), which is not served: a list
 * of a channel's messages, the newest at the bottom.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessageRecyclerView extends FrameLayout {

	private final RecyclerView recyclerView;

	public MessageRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(layoutManager);
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
}
