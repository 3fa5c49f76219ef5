/*
 * Steps back to the screen before a photo for the previous free number that PhotoManager reports.
 * ActionManagePhotoTips then shows that number's tip.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;

/**
 * The screen before a photo for the previous number not taken.
 */
public class ActionPreviousPhoto extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final boolean finishActivity;

	public ActionPreviousPhoto(Activity activity, boolean finishActivity) {
		super(activity, true);
		this.finishActivity = finishActivity;
	}

	@Override
	public void run() {
		PhotoManager photoManager = PhotoManager.getInstance(getActivity());
		// Unlike ActionNextPhoto, no bound from the task's maximum photo count is passed here.
		photoManager.setPhotoNumber(photoManager.getPreviousFreePhotoNumber());
		executeProxyAction(new ActionManagePhotoTips(getActivity(), finishActivity, true));
	}
}
