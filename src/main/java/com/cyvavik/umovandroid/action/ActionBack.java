package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Goes back to the previous screen by closing this one.
 */
public class ActionBack extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionBack(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setFinishActivity(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
