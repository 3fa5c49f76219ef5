package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page (its link) so the user can install it.
 */
public class ActionOpenGooglePlay extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final String url;

	public ActionOpenGooglePlay(Activity activity, String url) {
		super(activity);
		this.url = url;
	}

	@Override
	public void doAction() {
		getResult().setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
