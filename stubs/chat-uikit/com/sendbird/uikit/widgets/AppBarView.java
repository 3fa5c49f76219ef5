/*
 * Stand-in for the chat UI kit's header bar (AppBarView), which is not served: a back button and
 * a title.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppBarView extends LinearLayout {

	private final ImageButton backButton;
	private final TextView titleText;

	public AppBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backButton = new ImageButton(context);
		backButton.setImageResource(android.R.drawable.ic_media_previous);
		titleText = new TextView(context);
		titleText.setTextSize(18);
		addView(backButton);
		addView(titleText);
	}

	public ImageButton getBackButton() {
		return backButton;
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}
}
