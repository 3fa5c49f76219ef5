package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.cyvavik.umovandroid.type.LanguageOption;

import java.util.Locale;

/**
 * The language the app shows its texts in: the one the settings chose (kept across restarts),
 * else the device's. Screens take it in through wrap.
 */
public class UMovMeLocale {

	private static final UMovMeLocale instance = new UMovMeLocale();
	private static final String PREFERENCES_NAME = "app_locale";
	private static final String KEY_LOCALE_ID = "locale_id";

	private Locale locale;

	public static UMovMeLocale getInstance() {
		return instance;
	}

	public Locale getDefault() {
		return locale == null ? Locale.getDefault() : locale;
	}

	/** The language chosen, from now on and at the next starts. */
	public void setDefault(Context context, LanguageOption option) {
		getPreferences(context).edit().putString(KEY_LOCALE_ID, option.getLocaleId()).apply();
		apply(option.getLocaleId());
	}

	private void apply(String localeId) {
		String[] parts = localeId.split("_");
		locale = new Locale(parts[0], parts[1]);
		Locale.setDefault(locale);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** The context with the app's language, for a screen's attachBaseContext. */
	public Context wrap(Context base) {
		String chosen = getPreferences(base).getString(KEY_LOCALE_ID, null);
		if (chosen == null) {
			locale = null;
			return base;
		}
		apply(chosen);
		Configuration configuration = new Configuration(base.getResources().getConfiguration());
		configuration.setLocale(locale);
		return base.createConfigurationContext(configuration);
	}
}
