package com.cyvavik.umovandroid.util;

import android.content.Context;

import com.cyvavik.umovandroid.lib.util.DateFormatter;

import java.util.Date;

public class UMovUtils {

    private final Context context;

    public UMovUtils(Context context) {
        this.context = context;
    }

    /**
     * Runs the work on a new background thread and returns at once.
     */
    public void runAsynchronously(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * True when the date and time (internal format) lies more than the given minutes in the
     * past. A missing or unreadable value counts as expired.
     */
    public boolean isExpiredDateAndTime(String dateAndTime, long minutesToLive) {
        Date date = new DateFormatter().convertStringInternalFormatToDateAndTime(dateAndTime);

        if (date == null) {
            return true;
        }

        return System.currentTimeMillis() > date.getTime() + minutesToLive * 60 * 1000;
    }
}
