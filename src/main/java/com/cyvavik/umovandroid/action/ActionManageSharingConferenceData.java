package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;

/**
 * Sharing the collected data as an image is not part of this version of the app: tells the user so.
 */
public class ActionManageSharingConferenceData extends ActionFeatureNotAvailable {

	private static final long serialVersionUID = 1L;

	public ActionManageSharingConferenceData(Activity activity, RelativeLayout layoutToShare, SectionsAndConferenceAdapter sectionsAndConferenceAdapter) {
		super(activity);
	}
}
