package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Calendar;
import java.util.Date;

/**
 * Questions about the data kept on the device as a whole.
 */
public class DataService extends Service {

	public DataService(Context context) {
		super(context);
	}

	/**
	 * Ok, with the question to ask, when the data on the device were not synced today; an offline
	 * login then offers a sync first.
	 */
	public DataResult<Void> mustShowSuggestionToSyncOnLogin() {
		String lastSync = new MobileParametersService(getContext()).getMobileParameters().getLastForegroundSyncDateAndTime();
		Date lastSyncDate = new DateFormatter().convertStringInternalFormatToDateAndTime(lastSync);

		boolean syncedToday = false;
		if (lastSyncDate != null) {
			Calendar today = Calendar.getInstance();
			Calendar lastSyncDay = Calendar.getInstance();
			lastSyncDay.setTime(lastSyncDate);
			syncedToday = lastSyncDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& lastSyncDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
		}

		if (syncedToday) {
			return new DataResult<Void>(false, "", null);
		}
		return new DataResult<Void>(true, LanguageService.getValue(getContext(), "message.suggestSyncOnLogin"), null);
	}
}
