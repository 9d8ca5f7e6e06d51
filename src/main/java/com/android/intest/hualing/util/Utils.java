package com.android.intest.hualing.util;

public class Utils {

    /**
     * True for non-null, non-empty text.
     */
    public static boolean isNoEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
