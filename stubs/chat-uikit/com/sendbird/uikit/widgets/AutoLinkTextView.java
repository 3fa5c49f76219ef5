/*
 * Stand-in for the chat UI kit's text view that links addresses (AutoLinkTextView), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class AutoLinkTextView extends androidx.appcompat.widget.AppCompatTextView {

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
