package com.cyvavik.umovandroid;

import android.app.Application;

import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.util.UMovMeLocale;

/** The app's process-wide state. */
public class UMovApplication extends Application {

	private static UMovApplication instance;

	// Class.toString() of the screen that waits for an NFC tag, e.g. "class ...WaitingNFCActivity"
	private String lastActivity;
	// What an NFC reader screen read from the last tag; null while nothing was read
	private String nfcCollectedValue;

	public static UMovApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		String locale = new SystemParametersService(this).getSystemParameters().getLocale();
		if (locale != null)
			UMovMeLocale.getInstance().setDefault(LanguageOption.getOptionByLocaleId(locale));
	}

	public String getLastActivity() {
		return lastActivity;
	}

	public void setLastActivity(String lastActivity) {
		this.lastActivity = lastActivity;
	}

	public String getNFCCollectedValue() {
		return nfcCollectedValue;
	}

	public void setNFCCollectedValue(String nfcCollectedValue) {
		this.nfcCollectedValue = nfcCollectedValue;
	}
}
