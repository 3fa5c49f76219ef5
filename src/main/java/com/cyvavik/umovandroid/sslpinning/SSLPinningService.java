package com.cyvavik.umovandroid.sslpinning;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;

/**
 * Checks that the app can pin the server's certificates before it talks to the server.
 */
public class SSLPinningService extends Service {

	public SSLPinningService(Context context) {
		super(context);
	}

	/**
	 * True when pinning is off in the settings, or when it is on and public keys to pin to are kept.
	 */
	public boolean loadCertificates() {
		if (!new SettingsPropertiesService(getContext()).getSettingsProperties().isVerifySSLPinning()) {
			return true;
		}
		return !TextUtils.isEmpty(new AppRuntime(getContext()).getPublicKeysInSharedPreferences());
	}
}
