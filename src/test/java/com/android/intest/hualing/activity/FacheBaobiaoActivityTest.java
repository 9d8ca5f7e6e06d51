/*
 * Tests the sending-report screen under Robolectric, from reaching it through MainActivity to its
 * tabs, its search, its detail screen and the detail's map track. openReport signs in, clicks
 * through MainActivity and keeps the intent it started; start() builds FacheBaobiaoActivity from
 * that intent, so reopen() can destroy and rebuild the same screen. rows() and list() read each
 * ViewPager page's ListView through the fragment tag, and history() and search() drive the search
 * popup and the local broadcast it sends. Every controller built goes into opened, which close()
 * tears down after each test. newProcess() blanks the report's two static fields before each test,
 * because statics outlive any one activity.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.intest.AppTest;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacheBaobiaoActivityTest extends AppTest {
    /**
     * Kept from MainActivity's start so that start() can build the report again with the same
     * extras after reopen().
     */
    private Intent reportIntent;
    private ActivityController<FacheBaobiaoActivity> report;
    private FacheBaobiaoActivity fba;
    /**
     * Controllers still alive; reopen() and the first test take their report out before destroying
     * it, so close() never destroys it a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Signs in the dispatcher (role 3), picks bottom tab 7 and opens the report from the side menu. */
    private void openReport() {
        signIn("role3");
        MainActivity main = open(MainActivity.class, null);
        // MainActivity must finish its own start-up work before the two clicks below, or the
        // side-menu entry may start nothing.
        later(600);
        main.findViewById(R.id.foot_sex_lin).performClick();
        main.findViewById(R.id.car_lin).performClick();
        // The shadow only records the intent; the report does not exist until start() builds it
        // from reportIntent.
        reportIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FacheBaobiaoActivity.class.getName(), reportIntent.getComponent().getClassName());
        start();
    }

    private void start() {
        // setup() drives create, start, postCreate, resume and visible, so the pages exist when
        // the wait below lets their first requests answer.
        report = Robolectric.buildActivity(FacheBaobiaoActivity.class, reportIntent).setup();
        opened.add(report);
        fba = report.get();
        later(600);
    }

    /** Closes the report once its pages have settled, and opens it again. */
    private void reopen() {
        later(300);
        // The wait before the teardown gives the pages' pending work time to finish, so the
        // rebuilt screen reads what the last search stored rather than racing it.
        report.pause().stop().destroy();
        opened.remove(report);
        start();
    }

    /** Starts a screen; it is closed after the test, so its receivers hear no later test. */
    private <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        opened.add(a);
        return a.get();
    }

    /** The report's static tab and search text start empty, as in a new app process. */
    @Before
    public void newProcess() {
        // Without this reset, a tab or search term a previous test left in these statics would
        // filter the first rows of the next one.
        FacheBaobiaoActivity.flag = "";
        FacheBaobiaoActivity.tiaojian = "";
    }

    @After
    public void close() {
        // Destroys every screen the test opened, so receivers registered by one test cannot react
        // to another's broadcasts.
        for (ActivityController<?> a : opened) a.pause().stop().destroy();
    }

    private ListView list(int page) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; if a
        // page's fragment has not been created yet, findFragmentByTag returns null and this line
        // throws.
        return (ListView) fba.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_tab_viewPager + ":" + page).getView().findViewById(R.id.list_mile);
    }

    /** The rows of a page as "car number status". */
    private List<String> rows(int page) {
        ListView l = list(page);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so every row is read,
            // including ones the ListView never laid out.
            View v = l.getAdapter().getView(i, null, l);
            // Car number and status joined by one space, with the status trimmed; a record with no
            // status yields e.g. "ZH18000099 " with its trailing space.
            out.add(((TextView) v.findViewById(R.id.chelianbianhao_tv)).getText() + " "
                    + ((TextView) v.findViewById(R.id.shoucheqingkuang)).getText().toString().trim());
        }
        return out;
    }

    private void tab(int i) {
        ((ViewGroup) ((ViewGroup) fba.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(i).performClick();
        later(300);
    }

    private ListView history() {
        fba.findViewById(R.id.title_search_ll).performClick();
        // getLatestPopupWindow returns the popup the click just showed, which holds both the
        // history list and the clean button.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) p.getContentView().findViewById(R.id.list_lv);
    }

    private List<String> terms(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) out.add((String) l.getAdapter().getItem(i));
        return out;
    }

    /** The search goes to the pages as a local broadcast, delivered by the main looper; then its requests run. */
    private void run() {
        // Idling the main looper hands the broadcast to every page; settle() then lets the
        // requests those pages start come back.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    private void search(String term) {
        // The popup is opened first, as a user taps the title search before typing.
        history();
        ((EditText) fba.findViewById(R.id.query_et)).setText(term);
        fba.findViewById(R.id.sure_tv).performClick();
        run();
    }

    @Test
    public void reportTabsShowAllSendingAndCollectedRecords() {
        openReport();
        assertEquals("发车报表", text(fba, R.id.title_tv));
        assertEquals(Arrays.asList("ZH18000051 发车中", "ZH18000056 发车中", "ZH18000052 经销商收车", "ZH18000053 平台手动收车",
                "ZH18000054 经销商收车", "ZH18000055 经销商收车", "ZH18000057 平台手动收车"), rows(0));
        tab(1);
        assertEquals(Arrays.asList("ZH18000051 发车中", "ZH18000056 发车中"), rows(1));
        tab(2);
        assertEquals(Arrays.asList("ZH18000052 经销商收车", "ZH18000053 平台手动收车", "ZH18000054 经销商收车",
                "ZH18000055 经销商收车", "ZH18000057 平台手动收车"), rows(2));
        // The screen is destroyed right after a tab switch, and the long wait afterwards runs
        // anything still pending against the destroyed screen; the test only needs nothing to
        // throw there.
        tab(0);                                         // leaving right after the reply
        report.pause().stop().destroy();
        opened.remove(report);
        later(3000);

        // From here on GetStorageInfo.ashx answers with a single record that carries only
        // CarNumbersId.
        server.add("GetStorageInfo.ashx", (req, p) -> JsonParser.parseString(
                "{\"success\":true,\"StorageData\":[{\"CarNumbersId\":\"ZH18000099\"}]}").getAsJsonObject());
        start();                                        // a record without a status
        assertEquals(Arrays.asList("ZH18000099 "), rows(0));
    }

    @Test
    public void searchFiltersEveryTabAndKeepsTheLastFiveTerms() {
        openReport();
        // A blank term is refused with a toast; the popup keeps a positive height, so it stays
        // open, and page 0 keeps its seven rows.
        search("  ");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getHeight() > 0);
        assertEquals("查询条件不能为空", toast());
        assertEquals(7, list(0).getAdapter().getCount());
        // By chassis number, from the keyboard's search key.
        history();
        EditText query = (EditText) fba.findViewById(R.id.query_et);
        query.setText("LZH3CK5G1JA100102");
        // The keyboard's search action has to start the same search as the sure button.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run();
        // One chassis number narrows all three pages to the same single record.
        for (int page = 0; page < 3; page++) assertEquals(Arrays.asList("ZH18000052 经销商收车"), rows(page));
        // Five more terms after the chassis number make six searches in all; the history keeps
        // five, so the chassis number is the one no longer listed after reopening.
        for (String t : new String[]{"ZH18000051", "ZH18000053", "ZH18000054", "ZH18000055", "ZH18000056"}) search(t);
        assertEquals(Arrays.asList("ZH18000056 发车中"), rows(0));
        // Kept in SQLite across screens: the last five, newest first.
        reopen();
        ListView h = history();
        assertEquals(Arrays.asList("ZH18000056", "ZH18000055", "ZH18000054", "ZH18000053", "ZH18000051"), terms(h));
        // Pick one.
        h.getAdapter().getView(3, null, h).findViewById(R.id.textView).performClick();
        run();
        assertEquals("ZH18000053", ((EditText) fba.findViewById(R.id.query_et)).getText().toString());
        assertEquals(Arrays.asList("ZH18000053 平台手动收车"), rows(0));
        // Delete one, then clear them all.
        h = history();
        // Picking a term did not move it to the top, since row 0 is still ZH18000056; deleting
        // that row leaves the other four in order.
        h.getAdapter().getView(0, null, h).findViewById(R.id.adapter_delete_rl).performClick();
        assertEquals(Arrays.asList("ZH18000055", "ZH18000054", "ZH18000053", "ZH18000051"), terms(h));
        // The clean button sits in the same popup; the same ListView h then shows no terms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.clean_tv).performClick();
        assertTrue(terms(h).isEmpty());
        reopen();
        // Still empty after the screen is rebuilt, so clearing removed the stored terms and not
        // just the visible ones.
        assertTrue(terms(history()).isEmpty());
    }

    /** Opens the detail of the report row of that car number. */
    private BaobiaoxiangqingActivity detail(String carNumber) {
        // Rows are matched by their car-number text, and the loop stops at the first match.
        openReport();
        ListView l = list(0);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            if (((TextView) v.findViewById(R.id.chelianbianhao_tv)).getText().toString().equals(carNumber)) {
                v.findViewById(R.id.xiangqing_lin).performClick();
                break;
            }
        }
        // Built from the intent the report started, and added to opened so close() destroys it.
        BaobiaoxiangqingActivity d = open(BaobiaoxiangqingActivity.class, shadowOf(fba).getNextStartedActivity());
        later(600);
        later(600);
        return d;
    }

    @Test
    public void recordDetailShowsTheTrip() {
        BaobiaoxiangqingActivity d = detail("ZH18000052");
        assertEquals("发车详情页", text(d, R.id.title_tv));
        assertEquals("车辆编号:ZH18000052", text(d, R.id.carBianhao_tv));
        assertEquals("底盘号:LZH3CK5G1JA100102", text(d, R.id.dipanhao_tv));
        assertEquals("武汉恒运商用车有限公司", text(d, R.id.jinxiaoshang_tv));
        assertEquals("储运专员", text(d, R.id.fren_tv));
        assertEquals("维修师傅", text(d, R.id.sren_tv));
        // Only the time of day is asserted; the date in front of it is not checked.
        assertTrue(text(d, R.id.ftiem_tv).endsWith(" 09:00:00"));
        assertTrue(text(d, R.id.sTiem_tv).endsWith(" 13:00:00"));
        assertEquals("244.20/km", text(d, R.id.licheng_tv));
        assertEquals("74.60/L", text(d, R.id.youhao_tv));
        // The three figures agree: 74.60 L over 244.20 km × 100 ≈ 30.55.
        assertEquals("30.55/100km/L", text(d, R.id.baiGongLiYouhao_tv));
        assertEquals("经销商收车", text(d, R.id.shouche_tv));
    }

    @Test
    public void tripTrackOnTheDetailMap() {
        BaobiaoxiangqingActivity d = detail("ZH18000052");
        d.findViewById(R.id.guji_tv).performClick();
        settle();
        AMap map = ((MapView) d.findViewById(R.id.car_map)).getMap();
        // LatLng takes latitude first, while the locations the test server sends list longitude
        // first.
        LatLng start = new LatLng(31.822652, 117.225078), end = new LatLng(32.062515, 118.79358);
        // The first track has 25 points, so index 24 is its last one.
        assertEquals(25, map.getPolylines().get(0).getPoints().size());
        assertEquals(start, map.getPolylines().get(0).getPoints().get(0));
        assertEquals(end, map.getPolylines().get(0).getPoints().get(24));
        int atStart = 0, atEnd = 0;
        for (Marker m : map.getMarkers()) {
            if (m.getPosition().equals(start)) atStart++;
            if (m.getPosition().equals(end)) atEnd++;
        }
        // One marker sits on the start point and two on the end point.
        assertEquals(1, atStart);
        assertEquals(2, atEnd);
        // The camera ends centred on the track's last point at zoom 17.
        assertEquals(end, map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);

        // Three locations, one written with a comma where the others use a semicolon.
        server.add("GetHistoryTrack.ashx", (req, p) -> JsonParser.parseString("{\"success\":true,\"Locations\":["
                + "{\"Location\":\"117.225078;31.822652\",\"HisSpeed\":\"0\"},{\"Location\":\"117.225078,31.822652\",\"HisSpeed\":\"0\"},"
                + "{\"Location\":\"118.79358,32.062515\",\"HisSpeed\":\"0\"}]}").getAsJsonObject());
        d.findViewById(R.id.guji_tv).performClick();     // a point that does not read is left out
        settle();
        // The newest polyline is taken from the end of the map's list, because the first track's
        // line can still be on the map; it keeps two of the three points.
        assertEquals(2, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());
    }
}
