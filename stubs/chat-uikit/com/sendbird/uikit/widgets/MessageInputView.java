/*
 * Stand-in for the chat UI kit's message input (MessageInputView), which is not served: it shows
 * the kit's input layout (a text field and its send button) through the layout's binding.
 */
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import app.databinding.MessageInputBinding;
import app.resources.LayoutIds;

public class MessageInputView extends FrameLayout {

	private final MessageInputBinding binding;

	public MessageInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.sb_view_message_input, this, true);
	}

	public EditText getInputText() {
		return binding.inputField;
	}

	public ImageButton getSendButton() {
		return binding.sendButton;
	}
}
