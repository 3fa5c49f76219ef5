/*
 * Stand-in for the chat UI kit's search bar (SearchBarView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class SearchBarView extends android.widget.FrameLayout {

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
