/*
 * Stand-in for the chat UI kit's channel settings (ChannelSettingsView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelSettingsView extends android.widget.FrameLayout {

	public ChannelSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
