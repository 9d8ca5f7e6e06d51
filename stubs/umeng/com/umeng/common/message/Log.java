// Stand-in for the Umeng push SDK's debug Log: writes to android.util.Log.
package com.umeng.common.message;

public class Log {

    public static void e(String tag, String msg) {
        // android.util.Log rejects a null message; callers pass possibly-null strings.
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
