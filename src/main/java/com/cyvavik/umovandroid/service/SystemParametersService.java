package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SystemParametersDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;

import java.util.Calendar;
import java.util.Date;

public class SystemParametersService extends CrudService<SystemParameters> {

	public SystemParametersService(Context context) {
		super(new SystemParametersDAO(context));
	}

	/**
	 * Read from the database on every call. Before the first sync there is no row, and the
	 * defaults of a new SystemParameters apply.
	 */
	public SystemParameters getSystemParameters() {
		SystemParameters systemParameters = retrieveAll().getFirstElementFromQueryResult();
		if (systemParameters == null) {
			return new SystemParameters();
		}
		return systemParameters;
	}

	/**
	 * True when the workspace asks for a sync on the first operation of each day and no sync was
	 * done yet on the day of the given date (null means now).
	 */
	public boolean mustSyncOnFirstDayOperation(Date date) {
		if (!getSystemParameters().isMustSyncOnFirstDayOperation()) {
			return false;
		}

		MobileParameters mobileParameters = new MobileParametersService(getContext()).getMobileParameters();
		Date lastSync = new DateFormatter().convertStringInternalFormatToDateAndTime(mobileParameters.getLastForegroundSyncDateAndTime());
		if (lastSync == null) {
			return true;
		}

		Calendar today = Calendar.getInstance();
		if (date != null) {
			today.setTime(date);
		}
		Calendar lastSyncDay = Calendar.getInstance();
		lastSyncDay.setTime(lastSync);

		return lastSyncDay.get(Calendar.YEAR) != today.get(Calendar.YEAR)
				|| lastSyncDay.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR);
	}
}
