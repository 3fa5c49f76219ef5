/*
 * Data access for the mobile_parameters table, mapped to MobileParameters by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.MobileParameters;

public class MobileParametersDAO extends DAO<MobileParameters> {

	public MobileParametersDAO(Context context) {
		super(context, MobileParameters.class, "mobile_parameters");
	}
}
