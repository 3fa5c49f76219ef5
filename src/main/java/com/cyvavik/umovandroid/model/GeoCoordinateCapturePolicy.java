package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.GeoCoordinateCapturePolicyDayOfWeekType;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A window of a week day in which geo coordinates are captured, received on sync.
 */
public class GeoCoordinateCapturePolicy implements Serializable {

	private long id;
	private long centralId;
	// Calendar.DAY_OF_WEEK value
	private int dayOfWeek;
	// "HH:mm"
	private String startTime;
	private String endTime;

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public long getId() {
		return id;
	}

	public GeoCoordinateCapturePolicyDayOfWeekType getGeoCoordinateCapturePolicyDayOfWeekType() {
		return GeoCoordinateCapturePolicyDayOfWeekType.fromIdentifier(dayOfWeek);
	}

	public Date getStartTimeAsDate() {
		return toDate(startTime);
	}

	public Date getEndTimeAsDate() {
		return toDate(endTime);
	}

	/**
	 * The time of day on 1970-01-01, local time; null when there is none.
	 */
	private static Date toDate(String time) {
		try {
			return time == null ? null : new SimpleDateFormat("HH:mm", Locale.US).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
