/*
 * Tests the splash screen started as the app's entry point: it fetches ads, shows them in a pager,
 * then goes on to login or, for a stored user, to the main screen. launch builds it from a
 * launcher intent and moves the test clock past its ad request and the handling of the reply.
 * until spins the main looper for work the splash does on its own threads, which the test clock
 * cannot drive. Each test then reads the next started activity to see where the splash went.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StartTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.StandInServer;

public class WellcomActivityTest extends StartTest {

    /** Launches the splash as Android starts the app and lets it fetch and show its ads. */
    private WellcomActivity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WellcomActivity.class.getName());
        WellcomActivity w = Robolectric.buildActivity(WellcomActivity.class, i).setup().get();
        // Advancing 1000 ms and then 100 ms gives the delayed ad request and the reply handling
        // each their turn on the test clock.
        later(1000);
        later(100);
        return w;
    }

    /** Runs the main looper until the condition holds (work of the app's own threads: Picasso, the ad carousel). */
    private static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Wall-clock time bounds the loop because the awaited work runs on real threads; after 10
        // s it fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle runs what those threads posted back to the main looper, and the short sleep
            // lets them progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void splashShowsTheAdsThenGoesToLogin() throws Exception {
        // Threads alive before launch are remembered so that only threads started by the splash
        // are interrupted below.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        WellcomActivity w = launch();
        final ViewPager pager = (ViewPager) w.findViewById(R.id.guanggao_viewPage);
        // The seeded ad reply holds two ads, so page 1 is the last page the carousel turns to
        // before the splash leaves.
        assertEquals(2, pager.getAdapter().getCount());
        final ImageView picture = (ImageView) w.findViewById(R.id.guanggao_iv);
        // The picture loads off the main thread, so the carousel is only touched once the drawable
        // is set.
        until(() -> picture.getDrawable() != null);
        // this splash's carousel thread sleeps 2 s per page: wake it rather than wait
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement s : t.getValue())
                if (!before.contains(t.getKey()) && s.getClassName().startsWith(WellcomActivity.class.getName() + "$"))
                    t.getKey().interrupt();
        until(() -> pager.getCurrentItem() == 1);
        // Advancing 350 ms after the last page lets the splash start login and finish itself.
        later(350);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void anAdReplyWithoutItsListStillGoesOn() {
        // A reply with an empty body has no ad list; the splash must still reach login after the
        // same wait.
        server.add("GetAdvertisingPush.ashx", (req, p) -> StandInServer.ok(""));
        launch();
        later(350);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void skipGoesOnAtOnceToMainForAStoredUser() {
        signIn("hualing");
        // Blanking both fields proves the skip reloads the stored name and role instead of reusing
        // what signIn left.
        Content.userName = Content.role = "";
        WellcomActivity w = launch();
        w.findViewById(R.id.pass_lv).performClick();
        // The skip posts its work to the main looper, so idle runs it without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("hualing", Content.userName);
        assertEquals("1", Content.role);
    }

    @Test
    public void tapOnAnAdOpensItsLinkAndLeavingItGoesOn() {
        WellcomActivity w = launch();
        w.findViewById(R.id.guanggao_iv).performClick();
        Intent ad = next();
        assertEquals(GuanggaoActivity.class.getName(), ad.getComponent().getClassName());
        ActivityController<GuanggaoActivity> c = Robolectric.buildActivity(GuanggaoActivity.class, ad).setup();
        WebView web = (WebView) c.get().findViewById(R.id.guanggao_web);
        assertEquals(server.base() + "/files/ad.html", shadowOf(web).getLastLoadedUrl());
        // While the ad page is open the splash must not move on yet.
        assertEquals(null, next());
        // Destroying the ad screen hands control back; the idle then lets the splash go on to
        // login.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
