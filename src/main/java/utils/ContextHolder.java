package utils;

import android.content.Context;

/**
 * The application's context, for the chat parts that have none at hand.
 */
public class ContextHolder {

    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context;
    }
}
