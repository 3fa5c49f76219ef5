package com.cyvavik.umovandroid.component.additionalsettings;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Reads a field's additional settings (JSON) into their class; a field without them gets the
 * class's defaults.
 */
public class AdditionalSettingsFactory {

	public static final AdditionalSettingsFactory INSTANCE = new AdditionalSettingsFactory();

	private AdditionalSettingsFactory() {
	}

	public <T> T createAdditionalSettings(Class<T> type, String additionalSettingsAsJson) {
		try {
			T settings = TextUtils.isEmpty(additionalSettingsAsJson) ? null : new Gson().fromJson(additionalSettingsAsJson, type);
			return settings != null ? settings : type.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
