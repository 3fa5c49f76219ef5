package com.cyvavik.umovandroid.component.chromecustomtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL outside the app, in the device's browser.
 */
public class TTChromeCustomTab {

	private final Activity activity;
	private final String url;
	private Intent intent;

	public TTChromeCustomTab(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void initialize() {
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/** Opens the URL; initialize first. */
	public void run() {
		activity.startActivity(intent);
	}
}
