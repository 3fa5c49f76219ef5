package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.SystemParameters;

import java.util.Calendar;

/**
 * Tells whether the app may be used now, given the workspace's daily downtime interval.
 */
public class DowntimeService extends Service {

	public DowntimeService(Context context) {
		super(context);
	}

	private int toMinutesOfDay(String time) {
		String[] hourAndMinute = time.split(":");
		return Integer.parseInt(hourAndMinute[0].trim()) * 60 + Integer.parseInt(hourAndMinute[1].trim());
	}

	/**
	 * True when the app may be used: no interval is set, or now is outside it. The interval runs
	 * from its start "HH:mm" (included) to its end (excluded); an end before the start crosses
	 * midnight, e.g. 22:00 to 02:00.
	 */
	public boolean checkDowntime() {
		SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
		if (TextUtils.isEmpty(systemParameters.getDowntimeStartTime()) || TextUtils.isEmpty(systemParameters.getDowntimeEndTime())) {
			return true;
		}

		int start = toMinutesOfDay(systemParameters.getDowntimeStartTime());
		int end = toMinutesOfDay(systemParameters.getDowntimeEndTime());
		Calendar calendar = Calendar.getInstance();
		int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

		boolean inDowntime;
		if (start <= end) {
			inDowntime = now >= start && now < end;
		} else {
			inDowntime = now >= start || now < end;
		}

		return !inDowntime;
	}
}
