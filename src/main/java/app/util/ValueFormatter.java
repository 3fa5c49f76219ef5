package app.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats the values the chat views show.
 */
public class ValueFormatter {

    /** A time in milliseconds as the device's date and time. */
    public static String format(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
