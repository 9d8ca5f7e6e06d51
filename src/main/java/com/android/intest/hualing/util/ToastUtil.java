/*
 * Shows short or long toasts from any thread. A call off the main thread is posted to the main
 * looper, so the Context passed in must stay valid until the post runs.
 */
package com.android.intest.hualing.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts; a call from a worker thread is posted to the main thread.
 */
public class ToastUtil {

    public static void getShortToastByString(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void getLongToastByString(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String text, final int duration) {
        // A worker thread with no Looper has myLooper() null, so it also takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            // Each off-thread call creates a new Handler on the main looper to post the toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
