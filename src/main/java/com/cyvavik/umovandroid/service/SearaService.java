package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Stand-in: the customer's API that marks the delivered kit as delivered can't be had here, so
 * the update always reports success and finalizing goes on.
 */
public class SearaService extends Service {

	public SearaService(Context context) {
		super(context);
	}

	public boolean updateItemWithAPIV2() {
		return true;
	}
}
