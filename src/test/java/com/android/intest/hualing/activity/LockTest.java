/*
 * Tests the lock-management screens: lock records, the lock menu, offline lock days, the lock
 * command history and cancelling a command, reservations with car and mode checks, terminal
 * replacement, changing the current car, and the search history shared between screens. Each test
 * signs in a role and builds screens with Robolectric, either directly or through next() and
 * fromMenu(), which build the screen a given one just started. load(), reply() and pull() set the
 * timing: the first page, the reply to a request already sent, and a drag on the refresh view
 * after scrolling to one end. Expected values are mostly read back from the server's own data
 * (lock(), server.car), and choices a screen makes are checked in the static Content fields and
 * the server's stored records.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.AppTest;
import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.util.RecordSQLiteOpenHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/** Lock management: records, menu, offline days, command history, cancel, reservation, car pick, terminal, car change, history. */
public class LockTest extends AppTest {

    @Test
    public void lockRecordsOfTheChosenCar() throws Exception {
        signIn("role1");
        // role1 lacks the right: only the toast appears and nothing is started.
        MainActivity main = main();
        main.findViewById(R.id.suoc_lin).performClick();
        assertEquals("没有权限", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        signIn("hualing");
        main = main();
        main.findViewById(R.id.suoc_lin).performClick();
        SuoCActivity a = next(main, SuoCActivity.class);
        // The range starts one calendar month back at 00:00 and ends today at 23:59.
        assertEquals(day(Calendar.MONTH, -1) + " 00:00", text(a, R.id.startd_tv));
        assertEquals(day(Calendar.DATE, 0) + " 23:59", text(a, R.id.endd_tv));
        load();
        ListView list = (ListView) a.findViewById(R.id.list_news);
        assertEquals(10, list.getAdapter().getCount());
        // Newest first by LockID: row 0 is 5012, row 1 is 5011 and row 11 is 5001, so twelve
        // commands in all, ten on the first page.
        assertEquals(lock("5012", "SendTime"), row(list, 0, R.id.bjkssj_tv));
        assertEquals("未结束", row(list, 0, R.id.bjjssj_tv));
        assertEquals("查询", row(list, 0, R.id.scms_tv));
        assertEquals(lock("5011", "SendTime"), row(list, 1, R.id.bjkssj_tv));
        pullUp(a, list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(lock("5001", "SendTime"), row(list, 11, R.id.bjkssj_tv));
        // A refresh goes back to the first page of ten.
        pullDown(a, list);
        assertEquals(10, list.getAdapter().getCount());

        TextView start = (TextView) a.findViewById(R.id.startd_tv), end = (TextView) a.findViewById(R.id.endd_tv);
        // The three checks run in order: an empty start, then an empty end, then an end two months
        // back, which is before the one-month-back start.
        String from = start.getText().toString();
        start.setText("");
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择开始日期", toast());
        start.setText(from);
        end.setText("");
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择结束日期", toast());
        end.setText(day(Calendar.MONTH, -2) + " 23:59");
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("开始时间大于结束时间！", toast());

        start.performClick();
        // With -1 as hour and minute, the field reads 00:00 on the day three days back.
        pickTime(-3, -1, -1);
        assertEquals(day(Calendar.DATE, -3) + " 00:00", start.getText().toString());
        end.performClick();
        pickTime(-2, 23, 59);
        assertEquals(day(Calendar.DATE, -2) + " 23:59", end.getText().toString());
        a.findViewById(R.id.sure_tv).performClick();
        reply();
        // From three days back to two days back, only commands 5007 and 5006 match.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(lock("5007", "SendTime"), row(list, 0, R.id.bjkssj_tv));
        assertEquals(lock("5006", "SendTime"), row(list, 1, R.id.bjkssj_tv));
        close(a);
        // No receiver for the action is left once the screen is destroyed.
        assertEquals(0, receivers("com.android.intest.https.suoche"));
    }

    @Test
    public void lockMenuShowsForItsRolesAndOpensItsThreeScreens() {
        signIn("role1");
        // role1 does not see the menu entry; role5 does and can open it.
        assertEquals(View.GONE, main().findViewById(R.id.suocheGuanl_lin).getVisibility());
        signIn("role5");
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.suocheGuanl_lin).getVisibility());
        main.findViewById(R.id.suocheGuanl_lin).performClick();
        SuocheGuanliActivity menu = next(main, SuocheGuanliActivity.class);
        int[] entries = {R.id.yuyuesuo_lin, R.id.suocheshijian_lin, R.id.suochejilu_lin};
        Class<?>[] screens = {YuyuesuocheActivity.class, SuocheshijianActivity.class, SuochezhilingActivity.class};
        // Each entry must start its own screen, in the order the arrays pair them; the menu stays
        // open throughout.
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(menu.isFinishing());
    }

    @Test
    public void offlineLockDaysAreStoredForThePickedCar() throws Exception {
        signIn("hualing");
        SuocheshijianActivity a = fromMenu(R.id.suocheshijian_lin, SuocheshijianActivity.class);
        load();
        ListView list = (ListView) a.findViewById(R.id.list_lv);
        assertEquals(10, list.getAdapter().getCount());
        // Days are checked before the car: with neither entered, the days message comes first.
        a.findViewById(R.id.sureSuoche_tv).performClick();
        assertEquals("请输入天数", toast());
        ((TextView) a.findViewById(R.id.tianshu_et)).setText("3");
        a.findViewById(R.id.sureSuoche_tv).performClick();
        assertEquals("请选择车辆", toast());

        search(a, R.id.sureQuery_tv, "AE3008");
        assertEquals(1, list.getAdapter().getCount());
        // A refresh runs with the search term still applied, so the one matching car stays.
        pullDown(a, list); // a refresh keeps the search
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("皖AE3008", row(list, 0, R.id.chepai_tv));
        // The next car-list request fails, and the refresh header shows the failure text;
        // server.reset() comes before tapping so the save that follows gets a normal answer.
        server.add("GetUserCarInfo.ashx", (req, p) -> StandInServer.fail("服务器忙"));
        pullDown(a, list);
        assertEquals("刷新失败", header(a.findViewById(R.id.custom_view)));
        server.reset();
        tap(list, 0);
        assertEquals(R.drawable.car_on, icon(list, 0));
        a.findViewById(R.id.sureSuoche_tv).performClick();
        settle();
        assertEquals("设置成功", toast());
        assertTrue(a.isFinishing());
        // The searched car is 1002, and the server now holds 3 as its offline days.
        assertEquals("3", server.car("1002").get("OffLineDay").getAsString());
    }

    @Test
    public void lockCommandHistoryOfTheUsersCars() {
        signIn("hualing");
        SuochezhilingActivity a = fromMenu(R.id.suochejilu_lin, SuochezhilingActivity.class);
        load();
        ListView list = (ListView) a.findViewById(R.id.list_lv);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("未执行", row(list, 0, R.id.zhuangtai_tv));
        assertEquals("执行中", row(list, 1, R.id.zhuangtai_tv));
        assertEquals("LZH3CK5G2JA100103", row(list, 3, R.id.dipanhao_tv));
        assertEquals("解锁", row(list, 3, R.id.moshi_tv));
        assertEquals("已锁车（切断喷油）", row(list, 3, R.id.nowsuoche_tv));
        pullUp(a, list);
        // Ten rows plus nine from the pull-up make nineteen, among them both a success and a
        // failure state.
        assertEquals(19, list.getAdapter().getCount());
        List<String> states = new ArrayList<String>();
        for (int i = 0; i < 19; i++) states.add(row(list, i, R.id.zhuangtai_tv));
        assertTrue(states.contains("成功") && states.contains("失败"));

        // A car number matches two commands; a chassis number matches one.
        search(a, R.id.sureQuery_tv, "ZH18000053");
        assertEquals(2, list.getAdapter().getCount());
        search(a, R.id.sureQuery_tv, "LZH3CK5G7JA100108");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("限制扭矩", row(list, 0, R.id.moshi_tv));
        // a refresh shows every car again, and so does the page after it
        pullDown(a, list);
        pullUp(a, list);
        // Here a refresh drops the search term: after it and a pull-up all nineteen rows are back.
        assertEquals(19, list.getAdapter().getCount());
        server.add("GetLockHistory.ashx", (req, p) -> StandInServer.fail("服务器忙"));
        pullDown(a, list);
        assertEquals("刷新失败", header(a.findViewById(R.id.custom_view)));
    }

    @Test
    public void cancelLockCommandNotYetExecuted() {
        signIn("hualing");
        SuochezhilingActivity a = fromMenu(R.id.suochejilu_lin, SuochezhilingActivity.class);
        load();
        ListView list = (ListView) a.findViewById(R.id.list_lv);
        View icon = list.getAdapter().getView(0, null, list).findViewById(R.id.passMingling_iv);
        // The row's cancel icon is hidden, so cancel() sends the broadcast the icon would have
        // sent.
        assertEquals(View.GONE, icon.getVisibility());

        // 5011 has already run, so it cannot be cancelled; 5012 can.
        cancel(a, "5011");
        assertEquals("指令已执行，无法取消", toast());
        cancel(a, "5012");
        assertEquals("取消成功", toast());
        // The two waits let the dialog close and the list reload; row 0, command 5012, then shows
        // failed and cancelled.
        later(350);
        later(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("失败", row(list, 0, R.id.zhuangtai_tv));
        assertEquals("已取消", row(list, 0, R.id.jieguo_tv));
    }

    @Test
    public void reservedLockCommandAppearsInTheHistory() {
        signIn("hualing");
        YuyuesuocheActivity a = fromMenu(R.id.yuyuesuo_lin, YuyuesuocheActivity.class);
        pickCar(a, 0);
        assertEquals("底盘号LZH3CK5G0JA100101", text(a, R.id.chosecar_tv));
        a.findViewById(R.id.startTime_tv).performClick();
        pickTime(1, 20, 0);
        a.findViewById(R.id.endTime_tv).performClick();
        pickTime(2, 8, 0);
        // Reservation times are written with slashes, so the expected date swaps '-' for '/'.
        assertEquals(day(Calendar.DATE, 1).replace('-', '/') + " 20:00", text(a, R.id.startTime_tv));
        ListView modes = modes(a);
        // This account sees seven modes; role5 sees only two, as the end of the next test shows.
        assertEquals(7, modes.getAdapter().getCount());
        pickMode(modes, "限制转速");
        a.findViewById(R.id.sure_tv).performClick();
        settle();
        assertEquals("指令提交成功", toast());
        assertTrue(a.isFinishing());

        // A fresh history screen lists the new command first, as a reservation not yet run.
        SuochezhilingActivity h = Robolectric.buildActivity(SuochezhilingActivity.class).setup().get();
        load();
        ListView list = (ListView) h.findViewById(R.id.list_lv);
        assertEquals("预约锁车", row(list, 0, R.id.type_tv));
        assertEquals("限制转速", row(list, 0, R.id.moshi_tv));
        assertEquals("未执行", row(list, 0, R.id.zhuangtai_tv));
        assertEquals("LZH3CK5G0JA100101", row(list, 0, R.id.dipanhao_tv));
    }

    @Test
    public void reservationChecksInTheirOrder() {
        signIn("hualing");
        YuyuesuocheActivity a = Robolectric.buildActivity(YuyuesuocheActivity.class).setup().get();
        TextView start = (TextView) a.findViewById(R.id.startTime_tv), end = (TextView) a.findViewById(R.id.endTime_tv);
        // A start after the end is reported first, before a car has even been chosen.
        start.setText("2030/01/02 08:00");
        end.setText("2030/01/01 08:00");
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("开始时间大于结束时间！", toast());
        start.setText("");
        a.findViewById(R.id.sure_tv).performClick();
        // With the start emptied, the missing car is reported, and the mode field also asks for a
        // car before opening.
        assertEquals("请选择车辆", toast());
        a.findViewById(R.id.suocheMoXing_tv).performClick();
        assertEquals("请选择车辆", toast());
        pickCar(a, 0);
        a.findViewById(R.id.sure_tv).performClick();
        // With a car chosen, an empty start is reported.
        assertEquals("请选择开始时间", toast());
        start.setText("2030/01/01 07:00");
        end.setText("");
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择结束时间", toast());
        // With both times empty, neither time is asked for; the missing mode is reported, and the
        // command is later stored with an empty StartTime.
        start.setText("");
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择锁车模式", toast());
        pickMode(modes(a), "关闭防拆");
        // This mode shows the loan-state radio group, which then has to be answered before
        // sending.
        assertEquals(View.VISIBLE, a.findViewById(R.id.radio_layout).getVisibility());
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("请选择贷款状态", toast());
        a.findViewById(R.id.radio0).performClick();
        a.findViewById(R.id.sure_tv).performClick();
        settle();
        assertEquals("指令提交成功", toast());
        JsonArray cmds = server.list("lockCmds");
        // The last element of the server's lockCmds is the command just submitted.
        JsonObject made = cmds.get(cmds.size() - 1).getAsJsonObject();
        assertEquals("204", made.get("LockCarMode").getAsString());
        assertEquals("1", made.get("LOANSTATUS").getAsString());
        assertEquals("", made.get("StartTime").getAsString());

        signIn("role5");
        YuyuesuocheActivity b = Robolectric.buildActivity(YuyuesuocheActivity.class).setup().get();
        pickCar(b, 0);
        ListView modes = modes(b);
        assertEquals(2, modes.getAdapter().getCount());
        assertEquals("启用防拆", modes.getAdapter().getItem(0));
        assertEquals("解锁", modes.getAdapter().getItem(1));
    }

    @Test
    public void pickedCarIsMarkedAndReturned() {
        signIn("hualing");
        YuyuesuocheActivity a = Robolectric.buildActivity(YuyuesuocheActivity.class).setup().get();
        a.findViewById(R.id.chosecar_lin).performClick();
        XuanCarActivity x = next(a, XuanCarActivity.class);
        load();
        ListView list = (ListView) x.findViewById(R.id.list_cars);
        assertEquals(10, list.getAdapter().getCount());
        // Searching narrows the picker to one car, shown unselected until tapped.
        search(x, R.id.sure_tv, "AF3015");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(R.drawable.car_off, icon(list, 0));
        tap(list, 0);
        assertEquals(R.drawable.car_on, icon(list, 0));
        // Tapping stores car 1003's id, terminal code and barcode in Content, finishes the picker,
        // and the reservation shows that car's chassis number.
        assertEquals("1003", Content.yuyuecarId);
        assertEquals("861100103", Content.TerminalCodexuan);
        assertEquals("TB1800450103", Content.BarCode);
        assertTrue(x.isFinishing());
        assertEquals("底盘号LZH3CK5G2JA100103", text(a, R.id.chosecar_tv));

        // a car sent without its online state shows as offline
        server.add("GetUserCarInfo.ashx", (req, p) -> {
            JsonObject r = StandInServer.ok(""), car = new JsonObject();
            car.addProperty("CarId", "1001");
            r.add("CarInfos", new JsonArray());
            r.getAsJsonArray("CarInfos").add(car);
            return r;
        });
        x = Robolectric.buildActivity(XuanCarActivity.class).setup().get();
        load();
        list = (ListView) x.findViewById(R.id.list_cars);
        View online = list.getAdapter().getView(0, null, list).findViewById(R.id.online_tv);
        // Such a car's online badge uses the icon_lx background.
        assertEquals(R.drawable.icon_lx, shadowOf(online.getBackground()).getCreatedFromResId());
    }

    @Test
    public void terminalOfTheReservedCarIsReplaced() {
        signIn("hualing");
        YuyuesuocheActivity a = Robolectric.buildActivity(YuyuesuocheActivity.class).setup().get();
        pickCar(a, 0);
        // This mode opens the terminal replacement screen for the chosen car, showing its chassis
        // number and old barcode.
        pickMode(modes(a), "启用防拆");
        ChonseZhongduanActivity c = next(a, ChonseZhongduanActivity.class);
        assertEquals("LZH3CK5G0JA100101", text(c, R.id.dipan_tv));
        assertEquals("TB1800450101", text(c, R.id.jiushebei_tv));
        c.findViewById(R.id.commin_lin).performClick();
        assertEquals("请输入更换的设备号", toast());
        ((TextView) c.findViewById(R.id.xinshebeihao_tv)).setText("TB1900000001");
        c.findViewById(R.id.commin_lin).performClick();
        settle();
        assertEquals("终端更换成功", toast());
        assertTrue(c.isFinishing());
        // The new barcode is stored on car 1001, the car picked at row 0.
        assertEquals("TB1900000001", server.car("1001").get("BarCode").getAsString());
    }

    @Test
    public void currentCarIsChangedFromTheSearchedList() {
        signIn("hualing");
        final List<String> changes = new ArrayList<String>();
        // Records Content.carId each time the change-car broadcast arrives.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(Content.carId);
            }
        }, new IntentFilter("com.android.intest.https.change.car"));
        ChangeCarActivity a = Robolectric.buildActivity(ChangeCarActivity.class, new Intent()).setup().get();
        load();
        ListView list = (ListView) a.findViewById(R.id.list_cars);
        assertEquals(10, list.getAdapter().getCount());
        a.findViewById(R.id.sure_tv).performClick();
        // An empty query is refused with a toast.
        assertEquals("请输入车牌号或者底盘号", toast());
        search(a, R.id.sure_tv, "AG3022");
        assertEquals(1, list.getAdapter().getCount());
        ((TextView) a.findViewById(R.id.query_et)).setText("");
        pullDown(a, list);
        // With the query cleared, the refresh and the pull-up together load all fourteen cars, ten
        // plus four.
        pullUp(a, list);                                 // the whole list, two pages
        assertEquals(14, list.getAdapter().getCount());

        ((TextView) a.findViewById(R.id.query_et)).setText("AG");
        // Typing "AG" shows the earlier search AG3022 as the only matching history entry; picking
        // it fills the query and runs the search.
        ListView history = popupList();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("AG3022", history.getAdapter().getItem(0));
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        reply();
        assertEquals("AG3022", text(a, R.id.query_et));
        assertEquals(1, list.getAdapter().getCount());

        tap(list, 0);
        assertEquals("1004", Content.carId);
        assertEquals("皖AG3022", Content.LicensePlate);
        // The choice is kept in Content, in the carid preference, and in exactly one change
        // broadcast; unlike the picker, this screen stays open.
        assertEquals("1004", a.getSharedPreferences("hualing_carid", 0).getString("carid", ""));
        assertEquals("[1004]", changes.toString());
        assertEquals(R.drawable.car_on, icon(list, 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void searchHistoryIsSharedPickedDeletedAndCleared() {
        signIn("hualing");
        // History written by one screen must show on another: two searches here, then the screen
        // is destroyed.
        ActivityController<SuochezhilingActivity> hc = Robolectric.buildActivity(SuochezhilingActivity.class).setup();
        load();
        search(hc.get(), R.id.sureQuery_tv, "ZH18000058");
        search(hc.get(), R.id.sureQuery_tv, "ZH18000053");
        hc.pause().stop().destroy();

        SuocheshijianActivity a = Robolectric.buildActivity(SuocheshijianActivity.class).setup().get();
        load();
        a.findViewById(R.id.title_search_ll).performClick();
        ListView history = popupList();
        // Both terms are listed, newest first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("ZH18000053", history.getAdapter().getItem(0));
        // Row 1 is ZH18000058; picking it runs a search that leaves one car.
        history.getAdapter().getView(1, null, history).findViewById(R.id.textView).performClick();
        reply();
        ListView list = (ListView) a.findViewById(R.id.list_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("皖AL3050", row(list, 0, R.id.chepai_tv));

        a.findViewById(R.id.title_search_ll).performClick();
        history = popupList();
        // Deleting row 0, ZH18000053, leaves ZH18000058.
        history.getAdapter().getView(0, null, history).findViewById(R.id.adapter_delete_rl).performClick();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("ZH18000058", history.getAdapter().getItem(0));
        ((View) history.getParent()).findViewById(R.id.clean_tv).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // After clearing, the records table in the database holds no rows.
        assertEquals(0, new RecordSQLiteOpenHelper(a).getReadableDatabase().rawQuery("select * from records", null).getCount());
    }

    // ---- helpers ----

    private MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle() lets MainActivity's start-up requests answer before the test reads its views.
        settle();
        return m;
    }

    /** Starts the activity the given one started last, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // built only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static <T extends Activity> T fromMenu(int entry, Class<T> type) {
        // A fresh menu is built each time, so the entry is clicked on a screen in its initial
        // state.
        SuocheGuanliActivity menu = Robolectric.buildActivity(SuocheGuanliActivity.class).setup().get();
        menu.findViewById(entry).performClick();
        return next(menu, type);
    }

    /** The first page, requested 200 ms after start, and its list messages. */
    private void load() {
        later(200);
        later(500);
    }

    /** The reply of a request already started, and its list messages. */
    private void reply() {
        settle();
        later(500);
    }

    private void search(Activity a, int button, String term) {
        ((TextView) a.findViewById(R.id.query_et)).setText(term);
        a.findViewById(button).performClick();
        reply();
    }

    private static String row(ListView list, int pos, int id) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    private static int icon(ListView list, int pos) {
        ImageView v = (ImageView) list.getAdapter().getView(pos, null, list).findViewById(R.id.select_img);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void tap(ListView list, int pos) {
        // The row position doubles as its id; idling runs what the click posts, such as the icon
        // change and finish().
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and pulls up past it: load-more. */
    private void pullUp(Activity a, ListView list) {
        pull(a, list, 1);
    }

    /** Scrolls the list to its top and pulls down past it: refresh. */
    private void pullDown(Activity a, ListView list) {
        pull(a, list, -1);
    }

    private void pull(Activity a, ListView list, int end) {
        // end is +1 for the bottom (last row) and -1 for the top (first row).
        list.setSelection(end > 0 ? list.getAdapter().getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolls 500 px at a time in the pull's direction until the list cannot move further, so
        // the drag starts at the very end.
        while (list.canScrollVertically(end)) {
            list.scrollListBy(500 * end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View refresh = a.findViewById(R.id.custom_view);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, 350 - end * i * 80, 0));
        // reply() waits for the request the drag started.
        reply();
    }


    private static String day(int field, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(field, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String lock(String id, String key) {
        for (com.google.gson.JsonElement e : server.list("lockCmds"))
            if (e.getAsJsonObject().get("LockID").getAsString().equals(id)) return e.getAsJsonObject().get(key).getAsString();
        throw new AssertionError(id);
    }

    private static ListView popupList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (ListView) content.findViewById(R.id.list_lv);
    }

    /** Picks a car on the car screen the reservation opens (row pos of the first page). */
    private void pickCar(YuyuesuocheActivity a, int pos) {
        a.findViewById(R.id.chosecar_lin).performClick();
        XuanCarActivity x = next(a, XuanCarActivity.class);
        load();
        tap((ListView) x.findViewById(R.id.list_cars), pos);
    }

    private static ListView modes(YuyuesuocheActivity a) {
        a.findViewById(R.id.suocheMoXing_tv).performClick();
        // Here the popup's content view is itself the ListView, unlike the history popup, whose
        // list sits under list_lv.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pickMode(ListView modes, String name) {
        for (int i = 0; i < modes.getAdapter().getCount(); i++)
            if (name.equals(modes.getAdapter().getItem(i))) modes.getAdapter().getView(i, null, modes).performClick();
    }

    /** The broadcast the row's cancel icon would send, then the confirmation dialog's OK. */
    private void cancel(Activity a, String lockId) {
        LocalBroadcastManager.getInstance(a).sendBroadcast(
                new Intent("com.android.intest.https.pasSuoche_Action").putExtra("LockID", lockId));
        // The confirmation dialog must be showing 350 ms after the broadcast; settle() then lets
        // the cancel request answer.
        later(350);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_licheng_ok_id).performClick();
        settle();
    }
}
