/*
 * Stand-in for the chat UI kit's progress (ProgressView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressView extends android.widget.FrameLayout {

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
