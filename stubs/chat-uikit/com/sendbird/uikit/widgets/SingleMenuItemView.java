/*
 * Stand-in for the chat UI kit's menu item (SingleMenuItemView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class SingleMenuItemView extends android.widget.FrameLayout {

	public SingleMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
