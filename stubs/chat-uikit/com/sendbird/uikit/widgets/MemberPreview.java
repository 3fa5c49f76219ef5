/*
 * Stand-in for the chat UI kit's member preview (MemberPreview), which is not served: a plain view that
 * its layouts hold.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class MemberPreview extends android.widget.FrameLayout {

	public MemberPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
