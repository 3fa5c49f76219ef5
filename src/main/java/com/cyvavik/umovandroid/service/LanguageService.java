package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.cyvavik.umovandroid.util.UMovMeLocale;

/**
 * The app's texts, looked up by key (for example "geoCoordinate.waitCapture") in the texts file of
 * the assets, in the app's language where texts_<language>.properties has the key. Arguments
 * replace the {0}, {1}... marks of a text, in order.
 */
public class LanguageService {

	private static final String TAG = "LanguageService";
	private static final String TEXTS_FILE = "texts.properties";

	private static final Map<String, Properties> textsByLanguage = new HashMap<String, Properties>();

	public LanguageService(Context context) {
	}

	/** The management panel takes a language tag such as "pt-BR" for the locale "pt_BR". */
	public String convertLocaleToAcceptedManagementPanelLocale(String locale) {
		return locale.replace('_', '-');
	}

	/** Returns the text of the key, or the key itself when there is no such text. */
	public static String getValue(Context context, String key, Object... args) {
		String value = getTexts(context).getProperty(key, key);

		for (int i = 0; i < args.length; i++)
			value = value.replace("{" + i + "}", String.valueOf(args[i]));

		return value;
	}

	/** Returns the text of a string resource. */
	public static String getStringByResources(Context context, int resId) {
		return context.getString(resId);
	}

	private static synchronized Properties getTexts(Context context) {
		String language = UMovMeLocale.getInstance().getDefault().getLanguage();
		Properties texts = textsByLanguage.get(language);
		if (texts == null) {
			texts = new Properties();
			load(context, texts, TEXTS_FILE);
			load(context, texts, TEXTS_FILE.replace(".properties", "_" + language + ".properties"));
			textsByLanguage.put(language, texts);
		}

		return texts;
	}

	/** Adds the texts of the file, which may be missing for a language. */
	private static void load(Context context, Properties texts, String file) {
		try (Reader reader = new InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8)) {
			texts.load(reader);
		} catch (IOException e) {
			Log.i(TAG, "No texts in " + file);
		}
	}
}
