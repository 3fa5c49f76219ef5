/*
 * Sets a titled message, built from string resources, that explains logging in with an NFC card;
 * undo and save do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;

/**
 * Explains the login with an NFC card.
 */
public class ActionShowAboutNFC extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionShowAboutNFC(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(getActivity().getString(R.string.about_nfc_title), getActivity().getString(R.string.about_nfc_message));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
