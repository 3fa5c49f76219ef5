package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Sharing the collected data as an image is not part of this version of the app: tells the user so.
 */
public class ActionManageSharingConferenceData extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionManageSharingConferenceData(Activity activity, RelativeLayout layoutToShare, SectionsAndConferenceAdapter sectionsAndConferenceAdapter) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(LanguageService.getValue(getActivity(), "message.featureNotAvailable"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
