/*
 * Picks the screen that follows: the photo list when the execution has photos or
 * showEvenWithoutPhotos is set, otherwise ActionManagePhotoTips for the screen before a photo.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalListNew;

/**
 * Shows the list of the photos of the execution; without photos, unless showEvenWithoutPhotos,
 * the screen before the first photo instead.
 */
public class ActionLoadPhotoHistorical extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final boolean finishActivity;
	private final boolean showEvenWithoutPhotos;

	public ActionLoadPhotoHistorical(Activity activity, boolean finishActivity, boolean showEvenWithoutPhotos) {
		super(activity, true);
		this.finishActivity = finishActivity;
		this.showEvenWithoutPhotos = showEvenWithoutPhotos;
	}

	@Override
	public void run() {
		setActivityMustBeFinishedAfterAction(finishActivity);
		if (showEvenWithoutPhotos || PhotoManager.getInstance(getActivity()).hasPhotos()) {
			getResult().setIntent(new Intent(getActivity(), ActivityPhotoHistoricalListNew.class));
		} else {
			// With keepPhotoNumber false, ActionManagePhotoTips picks the first free number from
			// 1; if none is free, it calls back here with showEvenWithoutPhotos true, so the two
			// actions cannot loop.
			executeProxyAction(new ActionManagePhotoTips(getActivity(), finishActivity, false));
		}
	}
}
