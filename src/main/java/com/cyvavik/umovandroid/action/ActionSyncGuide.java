/*
 * Runs a foreground sync with stat code 17 under a downtime constraint. After a successful sync,
 * the guides screen opens if the guide extractor holds any guides, and otherwise a no-itineraries
 * message is set. A failed sync leaves the result untouched.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.ActivityGuidesNew;

public class ActionSyncGuide extends LinkedAction{

	public ActionSyncGuide(Activity currentActivity, boolean appInForeground) {
		super(currentActivity, appInForeground);
		this.addConstraint(new DowntimeConstraint(getActivity()));
	}

	@Override
	public void doAction() {
        // The listener is passed straight to the controller and decides the result once the sync
        // ends.
        ForegroundSyncController foregroundSyncController = new ForegroundSyncController(getActivity(), getProcessingDialog(), 17, new SyncListener() {
            @Override
            public void onSyncBegin() {

            }

			@Override
			public void onSyncEnd(final boolean success, SyncResult syncResult, boolean isInternalError) {
				runAndCheckResult(new Runnable() {
					@Override
					public void run() {
						// Nothing is set on failure, so the caller sees neither a message nor an
						// intent from this listener.
						if (success) {
							// The extractor's static guide list is read only after the sync has
							// finished.
							if (GuideExtractor.getGuides().isEmpty()) {
								getResult().setMessage(LanguageService.getValue(getActivity(), "message.noItineraries"));
							} else {
                                getResult().setIntent(new Intent(getActivity(), ActivityGuidesNew.class));
							}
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
		});
        foregroundSyncController.sync();
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}
}
