package com.cyvavik.umovandroid.sync;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;

/**
 * Told by a sync controller when the sync begins and ends.
 */
public interface SyncListener {

	void onSyncBegin();

	/**
	 * @param success         the server answered and what it handed down was stored
	 * @param syncResult      the server's answer; never null
	 * @param isInternalError the sync failed inside the app (storing the answer), not on the way
	 */
	void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError);

	ActionBehavior getActionBehavior();

	String getDataOnlineQuery();
}
