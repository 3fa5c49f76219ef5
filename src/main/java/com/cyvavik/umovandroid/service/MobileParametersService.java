/*
 * Reads the device's mobile parameters through the inherited CRUD operations; only the first
 * stored row counts as the device's.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MobileParametersDAO;
import com.cyvavik.umovandroid.model.MobileParameters;

public class MobileParametersService extends CrudService<MobileParameters> {

	public MobileParametersService(Context context) {
		super(new MobileParametersDAO(context));
	}

	/**
	 * The device's row, or a new MobileParameters when none was saved yet.
	 */
	public MobileParameters getMobileParameters() {
		MobileParameters mobileParameters = retrieveAll().getFirstElementFromQueryResult();
		if (mobileParameters == null) {
			// The new object is not saved here; saveSelectedSearchTaskAndLocationFields creates it
			// when the table is empty.
			return new MobileParameters();
		}
		return mobileParameters;
	}
}
