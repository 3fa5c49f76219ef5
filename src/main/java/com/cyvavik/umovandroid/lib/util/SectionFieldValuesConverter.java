package com.cyvavik.umovandroid.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts date and time answers between Date and the text they are saved as: "yyyy-MM-dd" for a
 * date, "HH:mm" for a time, both joined by a space for a date and time.
 */
public class SectionFieldValuesConverter {

	private SimpleDateFormat getFormat(boolean withDate, boolean withTime) {
		String pattern = withDate && withTime ? "yyyy-MM-dd HH:mm" : withDate ? "yyyy-MM-dd" : "HH:mm";
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		return format;
	}

	/** "" when there is no date. */
	public String convertDateToFormatedText(Date date, boolean withDate, boolean withTime) {
		if (date == null) {
			return "";
		}
		return getFormat(withDate, withTime).format(date);
	}

	/** Null when the text is empty or not in the format. */
	public Date convertFormatedTextToDate(String text, boolean withDate, boolean withTime) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return getFormat(withDate, withTime).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
