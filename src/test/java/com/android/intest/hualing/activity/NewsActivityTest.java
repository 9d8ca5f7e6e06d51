/*
 * Robolectric tests of the message list screen. The first test counts the expected messages in the
 * seeded server data, then checks that the list shows ten, grows to all of them on a pull-up at
 * its end, toasts when nothing is left, drops back to ten on a pull-down at its top, and leaves no
 * news receiver after destroy. The second test follows the "ison" preference flag when the list is
 * opened with no main screen running.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.ScreenTest;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The message list (menu 公告) and the unread flag. */
public class NewsActivityTest extends ScreenTest {

    /**
     * Builds a fresh row from the adapter with no view to reuse and reads one TextView in it, so
     * rows can be read without scrolling.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private String ison() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("hualing_ison", 0).getString("ison", "");
    }

    @Test
    public void messagesComePageByPage() throws Exception {
        MainActivity main = openMain("hualing");
        main.findViewById(R.id.news_lin).performClick();
        ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        NewsActivity n = c.get();
        pass(1000);
        // Counts the messages the list should show: those whose UserId is empty or 20001.
        int mine = 0;
        for (JsonElement e : server.list("news")) {
            String owner = e.getAsJsonObject().get("UserId").getAsString();
            mine += owner.isEmpty() || owner.equals("20001") ? 1 : 0;
        }
        // Between 11 and 20 makes exactly two pages of 10. With 15, page 1 shows 10, the first
        // pull-up shows 15, and the second finds nothing more and toasts.
        assertTrue("the seed holds more than one page", mine > 10 && mine <= 20);
        ListView list = (ListView) n.findViewById(R.id.list_news);
        View refresh = n.findViewById(R.id.custom_view);
        assertEquals("消息列表", text(n, R.id.title_tv));
        assertEquals(10, list.getAdapter().getCount());
        assertTrue("newest first", row(list, 0, R.id.time_tv).compareTo(row(list, 9, R.id.time_tv)) >= 0);
        assertTrue(!row(list, 0, R.id.content_tv).equals("- -"));

        for (int page = 2; page <= 3; page++) {
            // Selecting the last row puts the list at its end, so the drag is taken as a pull-up;
            // selecting row 0 below does the same for the pull-down.
            list.setSelection(list.getAdapter().getCount() - 1);
            pass(100);
            drag(refresh, 400, 10); // pull up at the end: load more
            pass(1000);
            assertEquals(mine, list.getAdapter().getCount());
        }
        assertEquals("没有更多了", toast());

        list.setSelection(0);
        pass(100);
        drag(refresh, 10, 410); // pull down at the top: page 1 again
        pass(1000);
        assertEquals(10, list.getAdapter().getCount());

        c.pause().stop().destroy();
        assertEquals(0, receivers("com.android.intest.https.news"));
    }

    @Test
    public void openedWhileTheAppIsNotRunningItShowsAfterTheAppStarts() {
        signIn("hualing");
        NewsActivity n = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // With no main screen running, the list redirects to the welcome screen, finishes itself
        // and sets the flag to "1".
        assertEquals(WellcomActivity.class, nextScreen(n));
        assertTrue(n.isFinishing());
        assertEquals("1", ison());

        MainActivity main = startMain();
        pass(1500);
        // Checked at 1500 ms and again 500 ms later, so the list must open after a delay of more
        // than 1.5 and at most 2 seconds, which also resets the flag to "0".
        assertNull(nextScreen(main));
        pass(500);
        assertEquals(NewsActivity.class, nextScreen(main));
        assertEquals("0", ison());
    }
}
