package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.view.ActivityPrePhotoNew;

/**
 * Shows the screen before a photo with the tip of its number: the first number not taken, or the
 * current one when keepPhotoNumber. With every number taken, the photo list shows instead.
 */
public class ActionManagePhotoTips extends ActionBehavior {

	private static final long serialVersionUID = 1L;

	private final boolean finishActivity;
	private final boolean keepPhotoNumber;

	public ActionManagePhotoTips(Activity activity, boolean finishActivity, boolean keepPhotoNumber) {
		super(activity, true);
		this.finishActivity = finishActivity;
		this.keepPhotoNumber = keepPhotoNumber;
	}

	@Override
	public void run() {
		setActivityMustBeFinishedAfterAction(finishActivity);
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		PhotoManager photoManager = PhotoManager.getInstance(getActivity());
		if (!keepPhotoNumber) {
			int freeNumber = photoManager.getFreePhotoNumberFrom(1, activityTask.getPhotosMaxCount());
			if (freeNumber == 0) {
				executeProxyAction(new ActionLoadPhotoHistorical(getActivity(), finishActivity, true));
				return;
			}
			photoManager.setPhotoNumber(freeNumber);
		}
		TaskExecutionManager.getInstance().setCurrentPhotoTip(activityTask.getPhotoTip(photoManager.getPhotoNumber()));
		getResult().setIntent(new Intent(getActivity(), ActivityPrePhotoNew.class));
	}
}
