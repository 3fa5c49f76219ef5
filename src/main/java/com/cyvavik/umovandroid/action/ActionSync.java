/*
 * Runs a foreground sync through a controller with the given stat code and force flag, passing
 * along the action's processing dialog. When the sync ends and the app is in the foreground, the
 * task list becomes the next action. Subclasses can change what happens at the end by overriding
 * getSyncListener.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public abstract class ActionSync extends LinkedAction {

	private final boolean backToTasksList;
	private final boolean appInForeground;
	private final int stat;
	protected boolean forceSync;

	/**
	 * Treats the app as being in the foreground.
	 */
	public ActionSync(Activity currentActivity, boolean backToTasksList, int stat, boolean forceSync) {
		this(currentActivity, backToTasksList, stat, forceSync, true);
	}

	public ActionSync(Activity currentActivity, boolean backToTasksList, int stat, boolean forceSync,boolean appInForeground) {
		super(currentActivity, appInForeground);
		this.appInForeground = appInForeground;
		this.backToTasksList = backToTasksList;
		this.stat = stat;
		this.forceSync = forceSync;
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}

	@Override
	public void doAction() {
		ForegroundSyncController syncController = new ForegroundSyncController(getActivity(), getProcessingDialog(), stat, getSyncListener(), forceSync);
		syncController.sync();
	}

	/**
	 * onSyncEnd ignores the success flag. In the foreground the task list always follows, and
	 * backToTasksList only selects which ActionShowTasks constructor is used. In the background no
	 * next action is set.
	 */
	protected SyncListener getSyncListener() {
		return new SyncListener() {

			@Override
			public void onSyncBegin() {

			}

			@Override
			public void onSyncEnd(boolean success, final SyncResult syncResult, boolean isInternalError) {
				runAndCheckResult(new Runnable() {
					@Override
					public void run() {
						if (appInForeground && backToTasksList) {
                            getResult().setNextAction(new ActionShowTasks(getActivity(), true));
						} else if (appInForeground) {
                            getResult().setNextAction(new ActionShowTasks(getActivity()));
						}
					}
				});
			}

			@Override
			public ActionBehavior getActionBehavior() {
				return null;
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}
		};
	}

}
