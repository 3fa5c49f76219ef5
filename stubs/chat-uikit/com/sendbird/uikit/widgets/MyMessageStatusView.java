/*
 * Stand-in for the chat UI kit's status of a sent message (MyMessageStatusView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class MyMessageStatusView extends android.widget.FrameLayout {

	public MyMessageStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
