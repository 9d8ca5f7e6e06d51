/*
 * Opens the driving statistics screens for a role3 user and reads the shown pager page's rows as
 * plate-and-mileage strings, checking yesterday's, last week's and last month's totals for
 * 皖AD3001. openFromMenu keeps the activity controller in screen so a test can destroy that screen
 * before building the next one, and choose clicks a tab and then waits for its page to load. The
 * second test repeats the tab checks on TongjiActivity, whose pages sit inside a
 * TongjiFragmentcebian and are found through that fragment's child fragment manager.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StatsTest;
import com.android.intest.hualing.fragment.TongjiFragmentcebian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The driving statistics screens: XingshiTongjiActivity (side menu 行驶统计) and TongjiActivity (started by an intent). */
public class DrivingStatisticsTest extends StatsTest {

    /** Opens the screen from the side menu (shown for role 3); its pages load 500 ms after they are made. */
    private ActivityController<XingshiTongjiActivity> screen;

    private XingshiTongjiActivity openFromMenu() {
        // The menu tap must have started exactly XingshiTongjiActivity; the screen is then built
        // from that intent and given the waits its pages need.
        MainActivity main = openMain("role3");
        main.findViewById(R.id.xingshitongji_lin).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(XingshiTongjiActivity.class.getName(), i.getComponent().getClassName());
        screen = Robolectric.buildActivity(XingshiTongjiActivity.class, i).setup();
        later(500);
        later(300);
        return screen.get();
    }

    /** "plate mileage" per row of the page shown. */
    private static List<String> rows(View root, FragmentManager fm) {
        // The page is resolved from the pager's current item, so the rows belong to whichever tab
        // was chosen last.
        ListView l = (ListView) page(root, fm).findViewById(R.id.list_mile);
        ListAdapter a = l.getAdapter();
        List<String> r = new ArrayList<>();
        // A page with no adapter yet gives an empty list instead of failing.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, l);
            // Each entry joins plate and mileage, for example "皖AD3001 341.20".
            r.add(text(v, R.id.bianhao_tv) + " " + text(v, R.id.xingshiLic_tv));
        }
        return r;
    }

    private void choose(View root, String tab) {
        // The tab click is followed by waits of 200 and 300 so the chosen page loads before its
        // rows are read.
        clickTab(root, tab);
        later(200);
        later(300);
    }

    @Test
    public void sideMenuScreenListsYesterdaysTotalsPerCar() {
        XingshiTongjiActivity a = openFromMenu();
        assertEquals("行驶统计", text(a, R.id.title_tv));
        List<String> rows = rows(a.getWindow().getDecorView(), a.getSupportFragmentManager());
        assertEquals(14, rows.size());
        assertTrue(rows.contains("皖AD3001 341.20"));
        choose(a.getWindow().getDecorView(), "上周");   // leaving right after the reply
        // 上月 gets only a 200 ms wait before the back tap, so the screen is closed and destroyed
        // while that page may still be loading; the last wait lets any late reply arrive after
        // destruction.
        clickTab(a.getWindow().getDecorView(), "上月");
        later(200);
        a.findViewById(R.id.title_back_lin).performClick();
        assertTrue(a.isFinishing());
        screen.pause().stop().destroy();
        later(500);
    }

    @Test
    public void eachHostsTabChoiceReachesItsPages() {
        XingshiTongjiActivity a = openFromMenu();
        View root = a.getWindow().getDecorView();
        choose(root, "上周");
        assertTrue(rows(root, a.getSupportFragmentManager()).contains("皖AD3001 2435.50"));
        choose(root, "上月");
        assertTrue(rows(root, a.getSupportFragmentManager()).contains("皖AD3001 8141.20"));
        a.findViewById(R.id.title_back_lin).performClick();
        screen.pause().stop().destroy();                // its pages would take the replies meant for the next screen's


        TongjiActivity t = Robolectric.buildActivity(TongjiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TongjiActivity.class)).setup().get();
        later(500);
        later(300);
        // The statistics pages here live in the fragment placed in tongji_fl, so both the views
        // and the fragment manager come from that fragment.
        Fragment host = t.getSupportFragmentManager().findFragmentById(R.id.tongji_fl);
        assertTrue(host instanceof TongjiFragmentcebian);
        assertTrue(rows(host.getView(), host.getChildFragmentManager()).contains("皖AD3001 341.20"));
        choose(host.getView(), "上周");
        assertTrue(rows(host.getView(), host.getChildFragmentManager()).contains("皖AD3001 2435.50"));
    }
}
