/*
 * Runs a foreground sync of the online-query kind. When it succeeds, it opens the list of queries
 * that came back, or sets an empty message if none did. The listener passed to the sync supplies
 * the optional location filter and handles the end; a failed sync sets nothing here. A downtime
 * constraint is attached when the action is built.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

/**
 * The analytical query: an online query sync asks the server for the queries it offers (for a
 * location, when given), and their list opens.
 */
public class ActionShowAnalyticalQuery extends LinkedAction {

	/**
	 * Null means no filter; the one-argument constructor passes null.
	 */
	private final Location location;

	public ActionShowAnalyticalQuery(Activity activity) {
		this(activity, null);
	}

	public ActionShowAnalyticalQuery(Activity activity, Location location) {
		super(activity);
		this.location = location;
		// Added in the constructor that both constructors reach, so every instance carries it.
		addConstraint(new DowntimeConstraint(getActivity()));
	}

	@Override
	public void doAction() {
		// 10: synchronization via online query
		new ForegroundSyncController(getActivity(), getProcessingDialog(), 10, new SyncListener() {
			@Override
			public void onSyncBegin() {
			}

			@Override
			public void onSyncEnd(final boolean success, final SyncResult syncResult, boolean isInternalError) {
				runAndCheckResult(new Runnable() {
					@Override
					public void run() {
						ResultTypeOnlineQuery queries = syncResult.getResultTypeOnlineQuery();
						// On failure the result is left untouched here.
						if (!success) {
							return;
						}
						// A null result and an empty item list both count as no queries.
						if (queries == null || queries.getItems().isEmpty()) {
							getResult().setMessage(LanguageService.getValue(getActivity(), "onlineQuery.empty"));
						} else {
							getResult().setIntent(new Intent(getActivity(), ActivityOnlineQueryListNew.class)
									.putExtra(ActivityOnlineQueryListNew.ID_EXTRA_RESULT_TYPE_ONLINE_QUERY, queries));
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
				// A location with central id 42 gives locationId=42; without a location, no query
				// data is sent.
				return location == null ? null : "locationId=" + location.getCentralId();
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
