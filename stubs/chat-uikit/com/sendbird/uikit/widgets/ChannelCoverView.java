/*
 * Stand-in for the chat UI kit's channel cover (ChannelCoverView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelCoverView extends android.widget.FrameLayout {

	public ChannelCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
