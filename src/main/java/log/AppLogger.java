/*
 * Writes formatted debug lines, and errors with their stack traces, to the Android log under one
 * tag.
 */
package log;

import android.util.Log;

/**
 * The chat's log.
 */
public class AppLogger {

    private static final String TAG = "Chat";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(Throwable error) {
        Log.e(TAG, error.getMessage(), error);
    }
}
