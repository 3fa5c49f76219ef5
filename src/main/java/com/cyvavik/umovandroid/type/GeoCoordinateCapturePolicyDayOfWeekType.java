/*
 * Ties each week day of a capture policy to its Calendar.DAY_OF_WEEK number, and looks a day up
 * from that number.
 */
package com.cyvavik.umovandroid.type;

import java.util.Calendar;

/**
 * The week day of a geo coordinate capture policy, identified as Calendar.DAY_OF_WEEK.
 */
public enum GeoCoordinateCapturePolicyDayOfWeekType {

	SUNDAY(Calendar.SUNDAY),
	MONDAY(Calendar.MONDAY),
	TUESDAY(Calendar.TUESDAY),
	WEDNESDAY(Calendar.WEDNESDAY),
	THURSDAY(Calendar.THURSDAY),
	FRIDAY(Calendar.FRIDAY),
	SATURDAY(Calendar.SATURDAY);

	private final int identifier;

	GeoCoordinateCapturePolicyDayOfWeekType(int identifier) {
		this.identifier = identifier;
	}

	public int getIdentifier() {
		return identifier;
	}

	/**
	 * Calendar.MONDAY (2) gives MONDAY; a number no day carries, such as 0 or 8, gives null, which
	 * the caller has to check.
	 */
	public static GeoCoordinateCapturePolicyDayOfWeekType fromIdentifier(int identifier) {
		for (GeoCoordinateCapturePolicyDayOfWeekType type : values()) {
			if (type.identifier == identifier) {
				return type;
			}
		}
		return null;
	}
}
