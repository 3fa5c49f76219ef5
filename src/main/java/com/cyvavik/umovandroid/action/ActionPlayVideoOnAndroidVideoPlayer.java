package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ImageService;

import java.io.File;

/**
 * Hands a video answer to the app that shows it.
 */
public class ActionPlayVideoOnAndroidVideoPlayer extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final File file;

	public ActionPlayVideoOnAndroidVideoPlayer(Activity activity, String videoFileNameWithPath) {
		super(activity);
		// The File is built once, at construction, and the path is not checked here.
		this.file = new File(videoFileNameWithPath);
	}

	@Override
	public void doAction() {
		getResult().setIntent(new ImageService(getActivity()).getIntentToViewFile(file, "video/*"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
