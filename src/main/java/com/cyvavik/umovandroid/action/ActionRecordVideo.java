package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.component.TTVideoRecorder;

/**
 * The video field's record button: asks the camera of another app for a video (the field takes it
 * in onActivityResult).
 */
public class ActionRecordVideo extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final transient TTVideoRecorder videoRecorder;

	public ActionRecordVideo(Activity activity, TTVideoRecorder videoRecorder) {
		super(activity);
		this.videoRecorder = videoRecorder;
	}

	@Override
	public void doAction() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), videoRecorder.getRequestCode());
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
