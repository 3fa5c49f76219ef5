/*
 * Moves to the screen before a photo for the next free number after the current one, bounded by
 * the current task's maximum photo count.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * The screen before a photo for the next number not taken.
 */
public class ActionNextPhoto extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final boolean finishActivity;

	public ActionNextPhoto(Activity activity, boolean finishActivity) {
		super(activity, true);
		this.finishActivity = finishActivity;
	}

	@Override
	public void run() {
		PhotoManager photoManager = PhotoManager.getInstance(getActivity());
		// The search starts one past the current number; at photo 2 of 5 it looks from 3 to 5.
		photoManager.setPhotoNumber(photoManager.getFreePhotoNumberFrom(photoManager.getPhotoNumber() + 1,
				TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount()));
		// true keeps the number just set instead of searching again from 1.
		executeProxyAction(new ActionManagePhotoTips(getActivity(), finishActivity, true));
	}
}
