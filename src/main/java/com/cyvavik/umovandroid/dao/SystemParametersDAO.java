/*
 * Data access for the system_parameters table, mapped to SystemParameters by the generic DAO base.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;

public class SystemParametersDAO extends DAO<SystemParameters> {

	public SystemParametersDAO(Context context) {
		super(context, SystemParameters.class, "system_parameters");
	}
}
