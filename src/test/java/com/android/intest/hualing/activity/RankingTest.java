/*
 * Checks the two ranking screens reached from the main screen's menu: the title, the row count and
 * the text of chosen rows. open clicks a menu entry, checks which screen the click started, then
 * builds that screen from the same intent. It then moves the test clock on so the screen's delayed
 * request and the binding of the reply both finish. row and count then read the list adapter that
 * the screen filled.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StatsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rankings of the side menu: 里程排名 (MileageActivity) and 油耗排名 (YouhaoActivity). */
public class RankingTest extends StatsTest {

    /** Opens the menu entry's screen; it asks 200 ms after it starts and binds the rows 100 ms after the reply. */
    private <T extends Activity> T open(String user, int entry, Class<T> screen) {
        MainActivity main = openMain(user);
        main.findViewById(entry).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, i).setup().get();
        // The first step covers the 200 ms the screen waits before it asks; the second lets the
        // reply arrive and the 100 ms binding delay pass.
        later(200);
        later(600);
        return a;
    }

    /** Row i as "rank plate chassis value". */
    private static String row(Activity a, int i) {
        ListView l = (ListView) a.findViewById(R.id.list_mile);
        // A null convertView makes the adapter inflate and bind a fresh row, so the text comes
        // from the binding for position i, not from what is on screen.
        View v = l.getAdapter().getView(i, null, l);
        return text(v, R.id.rank_tv) + " " + text(v, R.id.chepai_tv) + " " + text(v, R.id.dipan_tv) + " " + text(v, R.id.data_tv);
    }

    private static int count(Activity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.list_mile)).getAdapter();
        // A screen that never set an adapter counts as zero rows instead of failing, which the
        // test for a user without cars relies on.
        return ad == null ? 0 : ad.getCount();
    }

    @Test
    public void mileageRankingListsTheTenCarsThatDroveMostYesterday() {
        MileageActivity a = open("hualing", R.id.guz_lin, MileageActivity.class);
        assertEquals("里程排名", text(a, R.id.title_tv));
        assertEquals(10, count(a));
        assertEquals("1 皖AD3001 " + server.car("1001").get("ChassisNumber").getAsString() + " 341.20", row(a, 0));
        // The first 9 characters are the rank "2", a space and the 7-character plate, so the rest
        // of the row is not compared; the tenth row needs 10 because its rank has two digits.
        assertEquals("2 皖AF3015", row(a, 1).substring(0, 9));
        assertEquals("10 皖AL3050", row(a, 9).substring(0, 10));        // 92.2 km; car 1010 with 91.7 km is out
    }

    @Test
    public void fuelRankingListsTheCarsByFuelUsed() {
        YouhaoActivity a = open("hualing", R.id.youhaotongji_lin, YouhaoActivity.class);
        assertEquals("油耗排名", text(a, R.id.title_tv));
        assertEquals(14, count(a));
        assertEquals("1 皖AK3043", row(a, 0).substring(0, 9));
        // The value is the text after the last space, which is the data field, shown with two
        // decimals.
        assertEquals("3045.80", row(a, 0).substring(row(a, 0).lastIndexOf(' ') + 1));
        assertEquals("14 皖AN3064", row(a, 13).substring(0, 10));

        // A user with no cars gets no rows and the "no more" toast instead.
        YouhaoActivity none = open("nocar", R.id.youhaotongji_lin, YouhaoActivity.class);
        assertEquals(0, count(none));
        assertTrue(ShadowToast.showedToast("没有更多了"));
    }
}
