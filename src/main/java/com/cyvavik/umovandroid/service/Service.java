package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Base of the app's services (not an Android service): holds the context they work in.
 */
public class Service {

	private final Context context;

	public Service(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
