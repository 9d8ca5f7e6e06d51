package com.android.intest.hualing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.intest.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Base of the start and account tests: the main screen started as the host does. */
public abstract class StartTest extends AppTest {

    /** Starts the main screen and lets its start-up work end (requests, update check, push alias threads). */
    public MainActivity startMain(Intent intent) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 20000;
        boolean running = true;
        while (running && System.currentTimeMillis() < end) {
            settle();
            running = false;
            for (Thread t : Thread.getAllStackTraces().keySet())
                running |= t.isAlive() && t.getClass().getName().startsWith(MainActivity.class.getName() + "$");
        }
        settle();
        return m;
    }

    /** The next screen the app started, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
