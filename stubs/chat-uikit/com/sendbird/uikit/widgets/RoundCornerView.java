/*
 * Stand-in for the chat UI kit's image with round corners (RoundCornerView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class RoundCornerView extends android.widget.FrameLayout {

	public RoundCornerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
