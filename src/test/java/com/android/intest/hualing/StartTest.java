package com.android.intest.hualing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.intest.AppTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Base of the start and account tests: a fresh LocalBroadcastManager, and the main screen started as the host does. */
public abstract class StartTest extends AppTest {

    /** LocalBroadcastManager keeps one static instance, bound to the first test's application and holding its receivers. */
    @Before
    public void freshBroadcasts() throws Exception {
        Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** AppTest.settle can return right after handling a reply that started the next request: settle those too. */
    @Override
    public void settle() {
        int n;
        do {
            n = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size();
            super.settle();
        } while (shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size() != n);
    }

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
