/*
 * Saves a taken picture to a fixed file in the app's cache, then opens the confirmation screen for
 * it with request code 12, so the result returns to the camera activity.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.view.ActivityConfirmPhoto;

import java.io.File;

import io.fotoapparat.result.PhotoResult;

/**
 * Writes the picture the camera took to a file and asks the user to confirm it
 * (ActivityConfirmPhoto, whose answer comes back to the camera).
 */
public class ActionActivityCameraTakePhoto extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	public static final int REQUEST_CONFIRM_PHOTO = 12;
	private static final String PHOTO_FILE_NAME = "camera_photo.jpg";

	private final transient PhotoResult photoResult;

	public ActionActivityCameraTakePhoto(Activity activity, PhotoResult photoResult) {
		super(activity, true);
		this.photoResult = photoResult;
	}

	@Override
	public void run() {
		final Activity activity = getActivity();
		// The same file name is reused, so each picture overwrites the one before.
		File photoFile = new File(activity.getCacheDir(), PHOTO_FILE_NAME);
		// await blocks until the file is written, so the confirmation screen never receives a
		// partly written file; the screen itself is then started on the UI thread.
		photoResult.saveToFile(photoFile).await();
		final Intent intent = new Intent(activity, ActivityConfirmPhoto.class);
		intent.putExtra(ActivityConfirmPhoto.ID_EXTRA_PHOTO_FILE, photoFile);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, REQUEST_CONFIRM_PHOTO);
			}
		});
	}
}
