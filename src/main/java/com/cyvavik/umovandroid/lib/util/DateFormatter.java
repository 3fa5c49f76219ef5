package com.cyvavik.umovandroid.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts dates between the app's formats. The internal format keeps date and time in one
 * string, e.g. "2024-03-31 14:05:00", in the device's time zone.
 */
public class DateFormatter {

    private static final String INTERNAL_DATE_AND_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private SimpleDateFormat getInternalFormat() {
        SimpleDateFormat format = new SimpleDateFormat(INTERNAL_DATE_AND_TIME_FORMAT, Locale.US);
        format.setLenient(false);
        return format;
    }

    public String convertDateAndTimeToStringInternalFormat(Date date) {
        return getInternalFormat().format(date);
    }

    /**
     * Returns null when the value is null or not in the internal format.
     */
    public Date convertStringInternalFormatToDateAndTime(String dateAndTime) {
        if (dateAndTime == null) {
            return null;
        }

        try {
            return getInternalFormat().parse(dateAndTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
