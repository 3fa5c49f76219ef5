package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * Tells the agent to turn on the automatic date, time and time zone of the device, then opens the
 * device's date settings.
 */
public class ActionShowAutomaticTimeZoneAndDateAndTimeMessage extends LinkedAction {

	private static final long serialVersionUID = 1L;

	public ActionShowAutomaticTimeZoneAndDateAndTimeMessage(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(new ActionMessage(null, LanguageService.getValue(getActivity(), "message.mustAllowAutomaticTimeZoneAndDateAndTime"),
				ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
					@Override
					public void onMessageDismissed(boolean confirmation) {
						getResult().setIntent(new Intent(Settings.ACTION_DATE_SETTINGS));
					}
				}));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
