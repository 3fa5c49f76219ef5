/*
 * Stand-in for the chat UI kit's open channel settings (OpenChannelSettingsView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class OpenChannelSettingsView extends android.widget.FrameLayout {

	public OpenChannelSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
