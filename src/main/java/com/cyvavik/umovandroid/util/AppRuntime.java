package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the app that lasts across restarts but isn't data of the agent, kept in the app's
 * shared preferences.
 */
public class AppRuntime {

	private static final String PREFERENCES_NAME = "app_runtime";
	private static final String KEY_BLUE_GREEN_MODE_ON = "blue_green_mode_on";
	private static final String KEY_PUBLIC_KEYS = "public_keys";

	private final Context context;

	public AppRuntime(Context context) {
		this.context = context;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Nothing in this build switches it on.
	 */
	public boolean isBlueGreenModeOn() {
		return getPreferences().getBoolean(KEY_BLUE_GREEN_MODE_ON, false);
	}

	/**
	 * The public keys the server certificates are pinned to; null when none are kept.
	 */
	public String getPublicKeysInSharedPreferences() {
		return getPreferences().getString(KEY_PUBLIC_KEYS, null);
	}

	/**
	 * Null forgets the kept keys.
	 */
	public void setPublicKeysInSharedPreferences(String publicKeys) {
		if (publicKeys == null) {
			getPreferences().edit().remove(KEY_PUBLIC_KEYS).apply();
		} else {
			getPreferences().edit().putString(KEY_PUBLIC_KEYS, publicKeys).apply();
		}
	}
}
