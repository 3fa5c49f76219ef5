/*
 * Data access for geo_coordinate_capture_policy, with one raw query that gathers the values of a
 * chosen column from every row into a set.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.model.GeoCoordinateCapturePolicy;

import java.util.HashSet;

public class GeoCoordinateCapturePolicyDAO extends DAO<GeoCoordinateCapturePolicy> {

	public GeoCoordinateCapturePolicyDAO(Context context) {
		super(context, GeoCoordinateCapturePolicy.class, "geo_coordinate_capture_policy");
	}

	/**
	 * The values of an id column of every row.
	 */
	public HashSet<Long> retrieveAllIds(String idColumn) {
		HashSet<Long> ids = new HashSet<Long>();
		// The column name goes into the query as given, not as a bound argument;
		// try-with-resources closes the cursor even when reading fails.
		try (Cursor cursor = getDatabase().query(getTableName(), new String[]{idColumn}, null, null, null, null, null)) {
			while (cursor.moveToNext()) {
				// Equal values collapse, so the set can hold fewer entries than the table has
				// rows.
				ids.add(cursor.getLong(0));
			}
		}
		return ids;
	}
}
