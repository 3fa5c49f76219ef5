/*
 * Saves the photo bytes under the PhotoManager's current number and the execution's current tip,
 * then runs the photo list loader. A save failure shows the error and skips both.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

import java.io.IOException;

/**
 * Keeps the photo confirmed as the current number, with its tip, then shows the photo list.
 */
public class ActionConfirmPhotoYes extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final boolean finishActivity;
	private final byte[] photo;

	public ActionConfirmPhotoYes(Activity activity, boolean finishActivity, byte[] photo) {
		super(activity, true);
		this.finishActivity = finishActivity;
		this.photo = photo;
	}

	@Override
	public void run() {
		try {
			new MediaHistoricalService(getActivity()).savePhoto(photo, PhotoManager.getInstance(getActivity()).getPhotoNumber(),
					TaskExecutionManager.getInstance().getCurrentPhotoTip());
		} catch (IOException e) {
			showMessage(LanguageService.getValue(getActivity(), "picture.saveError", e.getMessage()));
			return;
		}
		// Set only after a successful save, so a failed save keeps the screen open; the same flag
		// goes to the photo list action.
		setActivityMustBeFinishedAfterAction(finishActivity);
		executeProxyAction(new ActionLoadPhotoHistorical(getActivity(), finishActivity, true));
	}
}
