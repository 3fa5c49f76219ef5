/*
 * Stand-in for the chat UI kit's link preview (OpenChannelOgtagView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class OpenChannelOgtagView extends android.widget.FrameLayout {

	public OpenChannelOgtagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
