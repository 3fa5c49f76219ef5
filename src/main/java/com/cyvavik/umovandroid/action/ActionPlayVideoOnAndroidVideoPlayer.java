package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Playing a video answer is not part of this version of the app: tells the user so.
 */
public class ActionPlayVideoOnAndroidVideoPlayer extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionPlayVideoOnAndroidVideoPlayer(Activity activity, String videoFileNameWithPath) {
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
