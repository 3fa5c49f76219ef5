package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.content.res.Configuration;

import com.cyvavik.umovandroid.type.LanguageOption;

import java.util.Locale;

/**
 * The language the app shows its texts in: the one the settings chose, else the device's.
 * Screens take it in through wrap.
 */
public class UMovMeLocale {

	private static final UMovMeLocale instance = new UMovMeLocale();

	private Locale locale;

	public static UMovMeLocale getInstance() {
		return instance;
	}

	public Locale getDefault() {
		return locale == null ? Locale.getDefault() : locale;
	}

	public void setDefault(LanguageOption option) {
		String[] parts = option.getLocaleId().split("_");
		locale = new Locale(parts[0], parts[1]);
		Locale.setDefault(locale);
	}

	/** The context with the app's language, for a screen's attachBaseContext. */
	public Context wrap(Context base) {
		if (locale == null)
			return base;
		Configuration configuration = new Configuration(base.getResources().getConfiguration());
		configuration.setLocale(locale);
		return base.createConfigurationContext(configuration);
	}
}
