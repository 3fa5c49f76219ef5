/*
 * Builds an intent to view the given file as an image and leaves it on the action's result to be
 * started; undo and restore have no state to handle.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ImageService;

import java.io.File;

/**
 * Hands a photo answer to the app that shows it.
 */
public class ActionShowImageOnAndroidImageViewer extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final File file;

	public ActionShowImageOnAndroidImageViewer(Activity activity, File imageFile) {
		super(activity);
		this.file = imageFile;
	}

	@Override
	public void doAction() {
		getResult().setIntent(new ImageService(getActivity()).getIntentToViewFile(file, "image/*"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
