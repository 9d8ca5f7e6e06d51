/*
 * Tests the fault list tab, the menu's fault screens, the China-VI fault screen, fault details
 * with their manual PDF, and the over-rev alarm screens and ranking. Shared static helpers find a
 * fragment's view, read a list cell from a freshly inflated row, pull up the custom_view refresh
 * view, and confirm date pickers. Expected dates are built from today's Calendar with day(), so
 * they follow the day the tests run. Most tests check page sizes (ten rows a page, then the extra
 * rows a pull-up loads), the toasts shown for bad input, and how many receivers for an action
 * remain once screens are closed.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.AppTest;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.fragment.BaojFragment;
import com.android.intest.hualing.fragment.GuzFragment;
import com.android.intest.hualing.model.CarXinxiModel;
import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Fault list (tab 4), fault screens from the menu, China-VI faults, fault detail and its manual. */
public class FaultsTest extends AppTest {

    /** Lets the screen's timed messages, its requests and the list update run. */
    void run() {
        // Two steps of 700 ms each, since the tab's request, its reply and the list update take
        // more than one step.
        later(700);
        later(700);
    }

    static View fragment(MainActivity m, Class<?> type) {
        // Returns the view of the first fragment of that class; with none attached, the
        // AssertionError names the missing class.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type);
    }

    static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    static String cell(ListView l, int row, int id) {
        // Inflates the row fresh (null convertView), so rows outside the visible part are read
        // too.
        View v = l.getAdapter().getView(row, null, l);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end and pulls up on the refresh view, as a user asks for the next page. */
    static void pullUp(View root, int listId) {
        ListView l = list(root, listId);
        // setSelection alone may leave the last row partly hidden, so the loop then scrolls by
        // whole list heights until the list can no longer scroll down, at most 20 times.
        l.setSelection(l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 20 && l.canScrollVertically(1); i++) {
            l.scrollListBy(l.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drag goes from y=400 to y=100, 300 px upward on the refresh view, with all three
        // events stamped with the same time t.
        View x = root.findViewById(R.id.custom_view);
        long t = SystemClock.uptimeMillis();
        x.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        x.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100, 0));
        x.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Formats with the default locale; an offset of -7 gives the date a week before today.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void faultTabListsTheCarsFaultsOfTheLastWeekTenAPage() {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.foot_four_lin).performClick();
        run();
        View root = fragment(m, GuzFragment.class);
        // The tab starts at 00:00 seven days back and ends at 23:59 today.
        assertEquals(day(-7) + " 00:00", ((TextView) root.findViewById(R.id.startd_tv)).getText().toString());
        assertEquals(day(0) + " 23:59", ((TextView) root.findViewById(R.id.endd_tv)).getText().toString());
        ListView l = list(root, R.id.list_news);
        assertEquals(10, l.getAdapter().getCount());
        assertEquals("SPN110-FMI0", cell(l, 0, R.id.pcode_tv));
        assertEquals("未结束", cell(l, 0, R.id.gzjssj_tv));
        pullUp(root, R.id.list_news);
        run();
        // Ten rows on the first page plus one loaded by the pull-up makes eleven.
        assertEquals(11, l.getAdapter().getCount());

        // leaving within half a second of a reply
        m.findViewById(R.id.foot_four_lin).performClick();
        // The 300 ms and 200 ms steps put close(m) less than a second after the tab click; the
        // last wait lets anything still scheduled run after the close, and only a throw fails the
        // test.
        later(300);
        later(200);
        close(m);
        later(1000);
    }

    @Test
    public void faultTabNeedsTheFaultRight() {
        MainActivity m = openMain("role6");
        m.findViewById(R.id.foot_four_lin).performClick();
        // Without the right the tab click shows only the "no permission" toast.
        assertEquals("没有权限", toast());
    }

    /** Opens the car list the app started and taps the car. */
    Activity pickCar(Intent started, String carId) {
        Activity c = Robolectric.buildActivity(CarXinxiActivity.class, started).setup().get();
        run();
        ListView l = (ListView) c.findViewById(R.id.list_cars);
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (((CarXinxiModel) l.getAdapter().getItem(i)).getCarId().equals(carId))
                l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        return c;
    }

    @Test
    public void anotherCarReloadsTheFaultTabFromItsFirstPage() {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.foot_four_lin).performClick();
        run();
        View root = fragment(m, GuzFragment.class);
        pullUp(root, R.id.list_news);
        run();
        ListView l = list(root, R.id.list_news);
        assertEquals(11, l.getAdapter().getCount());
        m.findViewById(R.id.car_lin).performClick();
        // Picking a car finishes the car list right away.
        assertTrue(pickCar(shadowOf(m).getNextStartedActivity(), "1002").isFinishing());
        run();
        // Eleven rows before, two now: the new car's list starts again from its first page.
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("SPN168-FMI4", cell(l, 0, R.id.pcode_tv));
        // Row 1 carries car 1002's number as the server holds it.
        assertEquals(server.car("1002").get("CarNumbersId").getAsString(), cell(l, 1, R.id.clbh_tv));
    }

    /** The plain date picker of the menu's fault screen: sets the day offset and confirms. */
    static void pickDay(int offset) {
        // The cast holds only if the field's click just showed a plain DatePickerDialog.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Calendar.MONTH and updateDate both count months from 0, so the value passes through
        // unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Idling runs what the OK button posts, including the field's text update.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    static int row(ListView l, int id, String text) {
        // First row whose cell text matches; an AssertionError if none.
        for (int i = 0; i < l.getAdapter().getCount(); i++) if (cell(l, i, id).equals(text)) return i;
        throw new AssertionError("no row " + text);
    }

    /** Taps the row's frame, which opens the fault detail. */
    static void tap(ListView l, int row) {
        l.getAdapter().getView(row, null, l).findViewById(R.id.guz_p_li).performClick();
    }

    <T extends Activity> T open(Class<T> type, Intent started) {
        // Checks the started intent's target before building it, and lets the screen's first load
        // finish.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, started).setup().get();
        run();
        return a;
    }

    @Test
    public void menuFaultScreensLoadThePickedRange() throws Exception {
        MainActivity m = openMain("role3");
        m.findViewById(R.id.guzhangxinxi_lin).performClick();
        Activity g = open(GuzhangXinXinActivity.class, shadowOf(m).getNextStartedActivity());
        g.findViewById(R.id.startd_tv).performClick();
        pickDay(-7);
        g.findViewById(R.id.endd_tv).performClick();
        pickDay(0);
        assertEquals(day(-7), text(g, R.id.startd_tv));
        g.findViewById(R.id.sure_tv).performClick();
        run();
        ListView l = list(g.getWindow().getDecorView(), R.id.list_news);
        assertEquals(10, l.getAdapter().getCount());
        assertEquals("未结束", cell(l, 0, R.id.gzjssj_tv));

        // Built from an explicit intent rather than from a menu click.
        Activity a = open(GuzActivity.class, new Intent(m, GuzActivity.class));
        l = list(a.getWindow().getDecorView(), R.id.list_news);
        assertEquals(10, l.getAdapter().getCount());
        a.findViewById(R.id.startd_tv).performClick();
        // With the start moved to yesterday and the end left as it was, five rows come back.
        pickDay(-1);
        a.findViewById(R.id.sure_tv).performClick();
        run();
        assertEquals(5, l.getAdapter().getCount());
        close(g);
        close(a);
        // Both screens unregister their receivers for this action when destroyed, so none remain.
        assertEquals(0, receivers("com.android.intest.https.guzhang"));
    }

    @Test
    public void dateRangeChecks() {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.foot_four_lin).performClick();
        run();
        View root = fragment(m, GuzFragment.class);
        TextView start = (TextView) root.findViewById(R.id.startd_tv), end = (TextView) root.findViewById(R.id.endd_tv);
        start.performClick();
        // A start one day ahead is later than the default end of today 23:59, so it is refused.
        pickTime(1, 0, 0);
        assertEquals("开始时间大于结束时间！", toast());
        end.performClick();
        // An end eight days back at 12:00 is before the start of seven days back at 00:00, so it
        // is refused too.
        pickTime(-8, 12, 0);
        assertEquals("开始时间大于结束时间！", toast());
        // After both refusals, both fields still show their defaults.
        assertEquals(day(-7) + " 00:00", start.getText().toString());
        assertEquals(day(0) + " 23:59", end.getText().toString());
        start.performClick();
        pickTime(-1, 8, 30);
        assertEquals(day(-1) + " 08:30", start.getText().toString());

        Activity g = open(GuzhangXinXinActivity.class, new Intent(m, GuzhangXinXinActivity.class));
        // The checks come in order: a missing start first, then a missing end, then a start after
        // the end (today against yesterday).
        g.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择开始日期", toast());
        g.findViewById(R.id.startd_tv).performClick();
        pickDay(0);
        g.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择结束日期", toast());
        g.findViewById(R.id.endd_tv).performClick();
        pickDay(-1);
        g.findViewById(R.id.sure_tv).performClick();
        assertEquals("开始时间大于结束时间！", toast());
    }

    @Test
    public void chinaSixFaultsReloadForAnotherCarFromTheFirstPage() {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.guoLiuGuZhang_ll).performClick();
        Activity g = open(GuoLiuGuZActivity.class, shadowOf(m).getNextStartedActivity());
        View root = g.getWindow().getDecorView();
        ListView l = list(root, R.id.list_news);
        // The first page holds five rows, fewer than ten, and the pull-up that follows brings the
        // no-more toast.
        assertEquals(5, l.getAdapter().getCount());
        assertEquals("P20EE", cell(l, 0, R.id.pcode_tv));
        assertEquals("SCR系统NOx转化效率低于阈值", cell(l, 0, R.id.gzms_tv));
        pullUp(root, R.id.list_news);
        run();
        assertEquals("没有更多了", toast());
        g.findViewById(R.id.car_lin).performClick();
        ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        // The car list is started for a result with request code 1010.
        assertEquals(1010, r.requestCode);
        assertTrue(pickCar(r.intent, "1002").isFinishing());
        // Robolectric does not deliver a result by itself, so the result code 1011 is handed to
        // the screen here; the list then reloads for the new car from its first page.
        shadowOf(g).receiveResult(r.intent, 1011, null);
        run();
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("P0299", cell(l, 0, R.id.pcode_tv));
    }

    @Test
    public void faultRowsOpenTheirDictionaryEntry() {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.foot_four_lin).performClick();
        run();
        tap(list(fragment(m, GuzFragment.class), R.id.list_news), 0);
        Activity d = open(PguangzActivity.class, shadowOf(m).getNextStartedActivity());
        // The detail shows car 1001's number, read from the server's data rather than fixed in the
        // test.
        assertEquals(server.car("1001").get("CarNumbersId").getAsString(), text(d, R.id.nubmer_tv));
        assertEquals("发动机冷却液温度过高", text(d, R.id.guz_tv));
        assertTrue(text(d, R.id.yuanyi_tv).startsWith("冷却液不足"));
        assertEquals("水温表指示过高，仪表报警，发动机限扭", text(d, R.id.xianxiang_tv));
        assertTrue(text(d, R.id.zhengduan_tv).startsWith("检查冷却液液位"));
        // The manual link is the server's base URL followed by /files/manual.pdf.
        assertEquals(server.base() + "/files/manual.pdf", text(d, R.id.url_tv));

        m.findViewById(R.id.guoLiuGuZhang_ll).performClick();
        Activity g = open(GuoLiuGuZActivity.class, shadowOf(m).getNextStartedActivity());
        tap(list(g.getWindow().getDecorView(), R.id.list_news), 0);
        d = open(PguangzActivity.class, shadowOf(g).getNextStartedActivity());
        assertEquals("SCR系统NOx转化效率低于阈值", text(d, R.id.guz_tv));
        assertTrue(text(d, R.id.xianxiang_tv).startsWith("MIL灯亮"));
    }

    @Test
    public void manualPdfIsDownloadedAndShown() throws Exception {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.foot_four_lin).performClick();
        run();
        ListView l = list(fragment(m, GuzFragment.class), R.id.list_news);
        // The row is found by its fault code, since that fault has no manual and its place in the
        // list is not fixed.
        tap(l, row(l, R.id.pcode_tv, "SPN97-FMI3"));
        Activity d = open(PguangzActivity.class, shadowOf(m).getNextStartedActivity());
        d.findViewById(R.id.pdf_li).performClick();
        assertEquals("没有相关故障详情", toast());
        // Without a manual the click only shows a toast and starts no screen.
        assertNull(shadowOf(d).getNextStartedActivity());

        tap(l, 0);
        d = open(PguangzActivity.class, shadowOf(m).getNextStartedActivity());
        d.findViewById(R.id.pdf_li).performClick();
        // External storage is mounted and its download folder made before the PDF screen is built,
        // since that is where it writes show.pdf.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        Intent started = shadowOf(d).getNextStartedActivity();
        // The manual URL travels in the "nourl" extra.
        assertEquals(server.base() + "/files/manual.pdf", started.getStringExtra("nourl"));
        ActivityController<PdfActivity> p = Robolectric.buildActivity(PdfActivity.class, started).setup();
        PDFView view = (PDFView) p.get().findViewById(R.id.pdfView);
        for (int shown = 0; shown < 2; shown++) {
            // Waits in real time rather than with later(), sleeping 20 ms and idling the main
            // looper each turn, until the view has a file or ten seconds pass.
            for (long end = System.currentTimeMillis() + 10000; view.getFile() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(new File(dir, "show.pdf"), view.getFile());
            // The shown file must match the server's manual byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/manual.pdf").toPath()),
                    Files.readAllBytes(view.getFile().toPath()));
            // leaving and coming back loads it again
            view.fromFile(null).load();
            p.pause().stop().restart().resume();   // restart runs onRestart and onStart
        }
    }

    @Test
    public void overRevAlarmsOfTheLastMonthTenAPage() {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.chaozhuansubaoj_lin).performClick();
        Activity a = open(ChaozhuansuBojiActivity.class, shadowOf(m).getNextStartedActivity());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // Over-rev alarms start one calendar month back at 00:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00", text(a, R.id.startd_tv));
        View root = a.getWindow().getDecorView();
        ListView l = list(root, R.id.list_news);
        assertEquals(10, l.getAdapter().getCount());
        assertEquals(server.car("1001").get("CarNumbersId").getAsString(), cell(l, 0, R.id.clbh_tv));
        assertEquals("2380转/分", cell(l, 0, R.id.bjzs_tv));
        assertEquals("未结束", cell(l, 0, R.id.bjjssj_tv));
        assertEquals("2290转/分", cell(l, 1, R.id.bjzs_tv));
        pullUp(root, R.id.list_news);
        run();
        // Ten rows plus the three the pull-up adds make thirteen.
        assertEquals(13, l.getAdapter().getCount());
    }

    @Test
    public void overRevAlarmsInTheHiddenTabAndTheDeclaredScreen() throws Exception {
        MainActivity m = openMain("hualing");
        // The fifth bottom tab holds BaojFragment.
        m.findViewById(R.id.foot_five_lin).performClick();
        run();
        ListView l = list(fragment(m, BaojFragment.class), R.id.list_news);
        assertEquals(10, l.getAdapter().getCount());
        assertEquals("未结束", cell(l, 0, R.id.bjjssj_tv));

        Activity a = open(BaojActivity.class, new Intent(m, BaojActivity.class));
        l = list(a.getWindow().getDecorView(), R.id.list_news);
        assertEquals(10, l.getAdapter().getCount());
        assertEquals("2380转/分", cell(l, 0, R.id.bjzs_tv));
        a.findViewById(R.id.title_back_lin).performClick();
        assertTrue(a.isFinishing());
        close(a);
        // One receiver for the action is still counted after BaojActivity closes, while
        // MainActivity and its BaojFragment stay open.
        assertEquals(1, receivers("com.android.intest.https.baojing"));
    }

    @Test
    public void overRevRankingCountsPerCarHighestFirst() {
        MainActivity m = openMain("hualing");
        m.findViewById(R.id.chaozhuansu_lin).performClick();
        Activity a = open(ChaoZhuanSuActivity.class, shadowOf(m).getNextStartedActivity());
        ListView l = list(a.getWindow().getDecorView(), R.id.list_mile);
        // Eight cars ranked; car 1001 has 13 alarms and is first, car 1008 has 5 and is second.
        assertEquals(8, l.getAdapter().getCount());
        assertEquals("1", cell(l, 0, R.id.rank_tv));
        assertEquals(server.car("1001").get("LicensePlate").getAsString(), cell(l, 0, R.id.chepai_tv));
        assertEquals("13", cell(l, 0, R.id.data_tv));
        assertEquals("2", cell(l, 1, R.id.rank_tv));
        assertEquals(server.car("1008").get("LicensePlate").getAsString(), cell(l, 1, R.id.chepai_tv));
        assertEquals("5", cell(l, 1, R.id.data_tv));
    }
}
