package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;

import java.util.List;

/**
 * The value expressions of the fields, as the sync stored them with the fields. Of their operands,
 * the person's geo coordinate is the one that is a position.
 */
public class ValueExpressionService extends Service {

	private static final String GEO_COORDINATE_OPERAND = ExpressionsController.PERSON_OPERAND + "geoCoordinate";

	public ValueExpressionService(Context context) {
		super(context);
	}

	public boolean thereAreFieldOperandsThatRequireGeocoordinates(List<Long> fieldsIds) {
		for (Long fieldId : fieldsIds) {
			if (existsExpressionReadingGeoCoordinate("id = ?", fieldId)) {
				return true;
			}
		}
		return false;
	}

	/** A linear distance is measured from a geo coordinate: an expression of the activity's fields reads one. */
	public boolean existsLinearDistanceValueExpression(long activityTaskId) {
		return existsExpressionReadingGeoCoordinate("sectionId IN (SELECT id FROM section WHERE activityTaskId = ?)", activityTaskId);
	}

	private boolean existsExpressionReadingGeoCoordinate(String selection, long id) {
		return !new FieldDAO(getContext()).query("valueExpression = ? AND " + selection,
				new String[]{GEO_COORDINATE_OPERAND, String.valueOf(id)}).getQueryResult().isEmpty();
	}
}
