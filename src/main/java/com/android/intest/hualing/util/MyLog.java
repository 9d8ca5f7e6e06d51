/*
 * String.valueOf logs a null message as the text "null".
 */
package com.android.intest.hualing.util;

import android.util.Log;

public class MyLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
