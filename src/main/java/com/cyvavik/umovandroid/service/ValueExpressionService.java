package com.cyvavik.umovandroid.service;

import android.content.Context;

import java.util.List;

/**
 * The value expressions of the fields. The fields received on sync carry none, so no field
 * operand needs a geo coordinate and there is no linear-distance expression.
 */
public class ValueExpressionService extends Service {

	public ValueExpressionService(Context context) {
		super(context);
	}

	public boolean thereAreFieldOperandsThatRequireGeocoordinates(List<Long> fieldsIds) {
		return false;
	}

	public boolean existsLinearDistanceValueExpression(long activityTaskId) {
		return false;
	}
}
