// Stand-in for the Umeng push SDK's UmengRegistrar (a push service): there is no registration here.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** Always "": the device is never registered. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
