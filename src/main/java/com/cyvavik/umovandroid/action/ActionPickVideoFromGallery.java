/*
 * Opens the system picker for an openable video. It passes the video field's request code, so the
 * result reaches the calling activity's onActivityResult tagged for that field.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTVideoRecorder;

/**
 * The video field's gallery button: asks the gallery for a video (the field takes it in
 * onActivityResult).
 */
public class ActionPickVideoFromGallery extends LinkedAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is not serialized with the action, and a deserialized action holds null
	 * here.
	 */
	private final transient TTVideoRecorder videoRecorder;

	public ActionPickVideoFromGallery(Activity activity, TTVideoRecorder videoRecorder) {
		super(activity);
		this.videoRecorder = videoRecorder;
	}

	@Override
	public void doAction() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
		// startActivityForResult is posted to the activity's UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().startActivityForResult(intent, videoRecorder.getRequestCode());
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
