/*
 * Stand-in for the chat UI kit's status frame (StatusFrameView), which is not served: it covers a
 * screen's content with a status text (loading, an error, nothing to show), or hides itself.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StatusFrameView extends FrameLayout {

	private final TextView statusText;

	public StatusFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		statusText = new TextView(context);
		statusText.setGravity(Gravity.CENTER);
		addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the status; null hides the frame. */
	public void setStatus(CharSequence status) {
		statusText.setText(status);
		setVisibility(status == null ? GONE : VISIBLE);
	}
}
