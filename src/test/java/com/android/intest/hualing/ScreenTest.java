package com.android.intest.hualing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.intest.AppTest;
import com.android.intest.hualing.fragment.ShoucheFment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers of the main-screen tests. */
public abstract class ScreenTest extends AppTest {

    /** Each test is a new app process: the app's statics start fresh. */
    @Before
    public void freshProcess() {
        MainActivity.isAppOn = false;
        MainActivity.onclik = 0;
        ShoucheFment.flag = 0;
    }

    /** Opens the main screen for the user signed in; lets its first requests run. */
    public MainActivity startMain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return a;
    }

    /** Lets the time pass in steps of 50 ms, running the timed messages and the requests of each step. */
    public void pass(int millis) {
        for (int t = 0; t < millis; t += 50) {
            later(50);
            settle();
        }
    }

    public static Class<?> nextScreen(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    public static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger dragging the view from fromY to toY (px) and letting go. */
    public static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int k = 1; k <= 10; k++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * k / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Draws the window every 100 ms for 0.8 s, as the host does while a view animates. */
    public static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(c);
        }
    }
}
