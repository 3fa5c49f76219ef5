package com.cyvavik.umovandroid.lib.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "". Blank text such as " " is not empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
