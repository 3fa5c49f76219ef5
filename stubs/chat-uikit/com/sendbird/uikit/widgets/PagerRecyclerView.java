/*
 * Stand-in for the chat UI kit's paging list (PagerRecyclerView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class PagerRecyclerView extends androidx.recyclerview.widget.RecyclerView {

	public PagerRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
