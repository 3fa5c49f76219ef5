/*
 * Loads the sign-up settings by parsing a JSON asset into SignUpSettings with Gson on each call,
 * without caching.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class SignUpSettingsService extends Service {

	private static final String SIGN_UP_SETTINGS_FILE = "sign_up_settings.json";

	public SignUpSettingsService(Context context) {
		super(context);
	}

	/** Read from the app's assets, as the settings properties are. */
	public SignUpSettings getSignUpSettings() {
		// The asset is decoded as UTF-8 and try-with-resources closes the reader. An IOException
		// becomes an IllegalStateException that names the file, so callers handle no checked
		// exception.
		try (Reader reader = new InputStreamReader(getContext().getAssets().open(SIGN_UP_SETTINGS_FILE), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, SignUpSettings.class);
		} catch (IOException e) {
			throw new IllegalStateException("Can't read " + SIGN_UP_SETTINGS_FILE, e);
		}
	}
}
