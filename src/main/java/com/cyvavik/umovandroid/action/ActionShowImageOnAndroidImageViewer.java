package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;

import java.io.File;

/**
 * Showing a photo answer is not part of this version of the app: tells the user so.
 */
public class ActionShowImageOnAndroidImageViewer extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionShowImageOnAndroidImageViewer(Activity activity, File imageFile) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(LanguageService.getValue(getActivity(), "message.featureNotAvailable"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
