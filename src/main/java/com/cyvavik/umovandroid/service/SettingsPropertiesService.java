/*
 * Loads the app's settings properties by parsing a JSON asset into SettingsProperties with Gson,
 * afresh on each call.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class SettingsPropertiesService extends Service {

	private static final String SETTINGS_PROPERTIES_FILE = "settings_properties.json";

	public SettingsPropertiesService(Context context) {
		super(context);
	}

	/**
	 * Read from the app's assets; a build without the file can't start, so a read failure throws.
	 */
	public SettingsProperties getSettingsProperties() {
		// Try-with-resources closes the reader and the asset is decoded as UTF-8. Any IOException
		// is rethrown unchecked, naming the file.
		try (Reader reader = new InputStreamReader(getContext().getAssets().open(SETTINGS_PROPERTIES_FILE), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, SettingsProperties.class);
		} catch (IOException e) {
			throw new IllegalStateException("Can't read " + SETTINGS_PROPERTIES_FILE, e);
		}
	}
}
