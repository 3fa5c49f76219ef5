package com.cyvavik.umovandroid.lib.util;

import java.text.DateFormat;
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
    private static final String DB_DATE_FORMAT = "yyyy-MM-dd";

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

    /**
     * The date and time as the device's locale writes them, e.g. "31/03/2024 14:05".
     */
    public String convertDateAndTimeToStringLocalizedFormat(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
    }

    /**
     * The date and time in the internal format as the device's locale writes them; "" when it is
     * not in the internal format.
     */
    public String convertStringInternalFormatToStringLocalizedFormat(String dateAndTime) {
        Date date = convertStringInternalFormatToDateAndTime(dateAndTime);
        return date == null ? "" : convertDateAndTimeToStringLocalizedFormat(date);
    }

    /**
     * The date ("yyyy-MM-dd") and the time ("HH:mm:ss") of a date and time in the internal format;
     * "" when it is not in the internal format.
     */
    public String convertStringInternalFormatToStringDateDBFormat(String dateAndTime) {
        return convertStringInternalFormatToDateAndTime(dateAndTime) == null ? "" : dateAndTime.substring(0, 10);
    }

    public String convertStringInternalFormatToStringTimeDBFormat(String dateAndTime) {
        return convertStringInternalFormatToDateAndTime(dateAndTime) == null ? "" : dateAndTime.substring(11);
    }

    /**
     * The "yyyy-MM-dd" date, or the "HH:mm:ss" time, as the device's locale writes them; "" when
     * it is not one.
     */
    public String convertStringDateDBFormatToStringLocalizedFormat(String date) {
        Date value = convertStringDBFormatToDate(date);
        return value == null ? "" : convertDateToStringLocalizedFormat(value);
    }

    public String convertStringTimeDBFormatToStringLocalizedFormat(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        format.setLenient(false);
        try {
            return DateFormat.getTimeInstance(DateFormat.SHORT).format(format.parse(time));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The date as the device's locale writes dates, e.g. "31/03/2024".
     */
    public String convertDateToStringLocalizedFormat(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }

    /**
     * The time as the device's locale writes times, e.g. "14:05".
     */
    public String convertTimeToStringLocalizedFormat(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    /**
     * Whether the value is a date as the database keeps dates, "yyyy-MM-dd".
     */
    public boolean matchesWithDatePattern(String value) {
        return value != null && value.matches("\\d{4}-\\d{2}-\\d{2}") && convertStringDBFormatToDate(value) != null;
    }

    /**
     * Returns null when the value is absent or not a "yyyy-MM-dd" date.
     */
    public Date convertStringDBFormatToDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat(DB_DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            return value == null ? null : format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
