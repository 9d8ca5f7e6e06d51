/*
 * Opens the fleet statistics tab through its bottom button and reads the pager page that is shown,
 * found through the tab's child fragment manager. Each row is read as plate, mileage, run time and
 * fuel per 100 km. Clicking a period tab reloads the page, and clicking a column header sorts it.
 * column and assertSorted turn those rows into numbers and check their order.
 */
package com.android.intest.hualing.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StatsTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The fleet statistics tab (行驶统计, bottom tab 6 of MainActivity). */
public class TongjiTabTest extends StatsTest {
    private TongjiFragment tongji;

    /** Clicks the tab (right 2 arrived at start); its pages load 3 s later. */
    private void openTab() {
        MainActivity main = openMain("hualing");
        main.findViewById(R.id.foot_fif_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tongji = shown(main, TongjiFragment.class);
        // The middle 3000 ms step covers the 3 s wait before the pages load; the other steps let
        // the requests and the drawing finish.
        later(300);
        later(3000);
        later(300);
    }

    private void clickTab(String title) {
        clickTab(tongji.getView(), title);
        later(200);
        later(300);
    }

    private View page() {
        return page(tongji.getView(), tongji.getChildFragmentManager());
    }

    /** Rows of the page shown, each {plate, mileage, run time, fuel per 100 km}. */
    private List<String[]> rows() {
        ListView l = (ListView) page().findViewById(R.id.list_mile);
        ListAdapter a = l.getAdapter();
        List<String[]> r = new ArrayList<>();
        // With no adapter set yet, the page counts as having no rows.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, l);
            r.add(new String[]{text(v, R.id.bianhao_tv), text(v, R.id.xingshiLic_tv), text(v, R.id.xingshishijian_tv), text(v, R.id.baigongliyouhao_tv)});
        }
        return r;
    }

    private String[] row(String plate) {
        for (String[] r : rows()) if (r[0].equals(plate)) return r;
        throw new AssertionError("no row " + plate);
    }

    @Test
    public void eachPeriodListsTheUsersCarsWithTheirTotals() {
        openTab();
        // All 14 of the user's cars are listed, and the figures for 皖AD3001 match yesterday's
        // totals on the charts tab.
        assertEquals(14, rows().size());
        String[] car = row("皖AD3001");
        assertEquals("341.20", car[1]);
        assertEquals("6.14", car[2]);
        assertEquals("28.46", car[3]);
        clickTab("上周");
        assertEquals(14, rows().size());
        assertEquals("2435.50", row("皖AD3001")[1]);
        assertEquals("47.98", row("皖AD3001")[2]);
        clickTab("上月");
        assertEquals("8141.20", row("皖AD3001")[1]);
        // With CarIds gone from the server's user record, the next period request finds no cars
        // and the list empties; picking 上周 again sends a new request.
        server.user(Content.userId).remove("CarIds");  // the cars are gone from the account
        clickTab("上周");
        assertEquals(0, rows().size());
    }

    /** Column k of the rows shown, as numbers. */
    private List<Double> column(int k) {
        List<Double> c = new ArrayList<>();
        // Double.valueOf throws on a value that is not a number, which fails the test.
        for (String[] r : rows()) c.add(Double.valueOf(r[k]));
        return c;
    }

    private void assertSorted(List<Double> c, boolean ascending) {
        // Only neighbouring values are compared, so equal values pass in both directions; for
        // example, 3, 2, 2 counts as descending.
        for (int i = 1; i < c.size(); i++)
            if (ascending ? c.get(i - 1) > c.get(i) : c.get(i - 1) < c.get(i)) throw new AssertionError((ascending ? "not ascending: " : "not descending: ") + c);
    }

    @Test
    public void eachHeaderSortsItsColumnUpThenDown() {
        openTab();
        int[] headers = {R.id.xingshilicheng_tv, R.id.xingshishijian_tv, R.id.youhao_tv};
        // Header k sorts column k + 1 because column 0 is the plate; the first click sorts up and
        // the second sorts down.
        for (int k = 0; k < 3; k++) {
            page().findViewById(headers[k]).performClick();
            assertSorted(column(k + 1), true);
            page().findViewById(headers[k]).performClick();
            assertSorted(column(k + 1), false);
        }
    }
}
