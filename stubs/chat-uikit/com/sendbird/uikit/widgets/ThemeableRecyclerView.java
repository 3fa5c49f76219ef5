/*
 * Stand-in for the chat UI kit's list (ThemeableRecyclerView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ThemeableRecyclerView extends androidx.recyclerview.widget.RecyclerView {

	public ThemeableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
