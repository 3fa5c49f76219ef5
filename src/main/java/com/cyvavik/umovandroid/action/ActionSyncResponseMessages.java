package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * Sends the agent's replies to messages with a sync, staying on the screen; a failed sync is
 * explained by the sync, and the replies wait for the next one.
 */
public class ActionSyncResponseMessages extends LinkedAction {

	public ActionSyncResponseMessages(Activity activity, boolean appInForeground) {
		super(activity, appInForeground);
	}

	@Override
	public void doAction() {
		new ForegroundSyncController(getActivity(), getProcessingDialog(), 0, new SyncListener() {
			@Override
			public void onSyncBegin() {
			}

			@Override
			public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {
			}

			@Override
			public ActionBehavior getActionBehavior() {
				return null;
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}
		}).sync();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
