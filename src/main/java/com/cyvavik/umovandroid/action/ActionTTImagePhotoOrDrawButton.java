package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.component.editphoto.ActivityDrawEditPhoto;
import com.cyvavik.umovandroid.service.ImageService;

import java.io.File;

/**
 * The image field's buttons. Mode 0: with a photo, shows it in the image viewer; without one,
 * opens the drawing screen (a signature) or the camera of another app. Mode 1: asks the gallery
 * for a picture. The field takes the picture in onActivityResult.
 */
public class ActionTTImagePhotoOrDrawButton extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final transient TTImage image;
	private final int mode;

	public ActionTTImagePhotoOrDrawButton(Activity activity, TTImage image, boolean withoutLabel, int mode) {
		super(activity);
		this.image = image;
		this.mode = mode;
	}

	@Override
	public void doAction() {
		if (mode == 0 && !TextUtils.isEmpty(image.getAnswer())) {
			getResult().setIntent(new ImageService(getActivity()).getIntentToViewFile(new File(image.getAnswer()), "image/*"));
			return;
		}
		final Intent intent;
		if (mode == 1) {
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
		} else if (image.isDraw()) {
			intent = new Intent(getActivity(), ActivityDrawEditPhoto.class).putExtra("title", image.getField().getDescription());
		} else {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().startActivityForResult(intent, image.getRequestCode());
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
