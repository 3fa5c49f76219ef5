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
	private static final String KEY_TOUR_DONE = "tour_done";
	private static final String KEY_MODE_TASK_SEARCH_MANUALLY_CHANGED = "mode_task_search_manually_changed";
	private static final String KEY_START_REST_INITIAL_HOUR = "start_rest_initial_hour";
	private static final String KEY_START_REST_DESCRIPTION = "start_rest_description";
	private static final String KEY_START_REST_MAX_REST_TIME = "start_rest_max_rest_time";
	private static final String KEY_ADDRESS_SEARCH_MODE = "address_search_mode";
	private static final String KEY_ADDRESS_CITY_CONTEXT = "address_city_context";
	private static final String KEY_ADDRESS_STATE_CONTEXT = "address_state_context";
	private static final String KEY_ADDRESS_COUNTRY_CONTEXT = "address_country_context";

	private final Context context;

	public AppRuntime(Context context) {
		this.context = context;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Switched on the login screen (ten taps on the version, then the password).
	 */
	public boolean isBlueGreenModeOn() {
		return getPreferences().getBoolean(KEY_BLUE_GREEN_MODE_ON, false);
	}

	public void setBlueGreenModeOn(boolean blueGreenModeOn) {
		getPreferences().edit().putBoolean(KEY_BLUE_GREEN_MODE_ON, blueGreenModeOn).apply();
	}

	/** The tour was opened once. */
	public void setTourDone(boolean tourDone) {
		getPreferences().edit().putBoolean(KEY_TOUR_DONE, tourDone).apply();
	}

	/** The settings chose the additional search mode, which then overrides the workspace's. */
	public boolean isModeTaskSearchManuallyChanged() {
		return getPreferences().getBoolean(KEY_MODE_TASK_SEARCH_MANUALLY_CHANGED, false);
	}

	public void setModeTaskSearchManuallyChanged(boolean changed) {
		getPreferences().edit().putBoolean(KEY_MODE_TASK_SEARCH_MANUALLY_CHANGED, changed).apply();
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

	/**
	 * The hour the agent's rest started (a working-journey interval); null when none was kept.
	 * Nothing in this build starts a rest.
	 */
	public String getStartRestTimeWorkIntervalsInitialHour() {
		return getPreferences().getString(KEY_START_REST_INITIAL_HOUR, null);
	}

	/** The description of the rest started; null when none was kept. */
	public String getStartRestTimeWorkIntervalsDescription() {
		return getPreferences().getString(KEY_START_REST_DESCRIPTION, null);
	}

	/** The longest the rest started may last; null when none was kept. */
	public String getStartRestTimeWorkIntervalsMaxRestTime() {
		return getPreferences().getString(KEY_START_REST_MAX_REST_TIME, null);
	}

	/** The address editor's search: 0 by address, 1 by ZIP code. */
	public int getAddressSectionFieldSearchMode() {
		return getPreferences().getInt(KEY_ADDRESS_SEARCH_MODE, 0);
	}

	public void setAddressSectionFieldSearchMode(int searchMode) {
		getPreferences().edit().putInt(KEY_ADDRESS_SEARCH_MODE, searchMode).apply();
	}

	/** The city that narrows the address editor's search; "" for none. */
	public String getAddressSectionFieldCityContext() {
		return getPreferences().getString(KEY_ADDRESS_CITY_CONTEXT, "");
	}

	public void setAddressSectionFieldCityContext(String city) {
		getPreferences().edit().putString(KEY_ADDRESS_CITY_CONTEXT, city).apply();
	}

	public String getAddressSectionFieldStateContext() {
		return getPreferences().getString(KEY_ADDRESS_STATE_CONTEXT, "");
	}

	public void setAddressSectionFieldStateContext(String state) {
		getPreferences().edit().putString(KEY_ADDRESS_STATE_CONTEXT, state).apply();
	}

	public String getAddressSectionFieldCountryContext() {
		return getPreferences().getString(KEY_ADDRESS_COUNTRY_CONTEXT, "");
	}

	public void setAddressSectionFieldCountryContext(String country) {
		getPreferences().edit().putString(KEY_ADDRESS_COUNTRY_CONTEXT, country).apply();
	}
}
