/*
 * Drives the car list, insurance and maintenance screens through Robolectric as a signed-in user:
 * each test builds an activity, waits with later, then reads rows straight from the list adapter
 * and checks them against the server's seeded records. The private helpers keep a fixed order of
 * steps: open waits for the first load, pull and search send a gesture or a query and wait again,
 * and saveAndRefresh submits a form and then refreshes the list screen it came from. The
 * required-field tests click submit once per field and fill that field each time, so the toasts
 * must come in the order the form checks them. Search history is counted directly in the shared
 * records table.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.intest.AppTest;
import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.fragment.ChartFragment;
import com.android.intest.hualing.util.RecordSQLiteOpenHelper;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/** Car list with statistics, choosing the current car, insurance and maintenance records, search history. */
public class CarRecordsTest extends AppTest {

    @Before
    public void fromTheCarList() {
        // MainActivity.onclik is a static, so it outlives a test; setting it to 0 here gives every
        // test the same starting value before any screen is built.
        MainActivity.onclik = 0;
    }

    /**
     * setup runs the activity to the resumed state; the two waits of 200 and 500 that follow let
     * the screen's first list request and its reply run before the caller reads any rows.
     */
    private <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        later(200);
        later(500);
        return a;
    }

    private static ListView rows(Activity a) {
        // The car, insurance and maintenance list screens all hold their rows under the same
        // list_cars id, so this one lookup serves all of them.
        return (ListView) a.findViewById(R.id.list_cars);
    }

    private static String cell(ListView l, int pos, int id) {
        // A fresh row view is built from the adapter with no view to reuse, so the cell reflects
        // the adapter's data at pos whether or not the ListView has laid that row out.
        return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
    }

    /** The user's pull on the refresh container: down from the top (refresh) or up at the end (load more). */
    private void pull(Activity a, boolean down) {
        ListView l = rows(a);
        // For a load-more pull the list is first moved to its last row and the looper idles 20 ms,
        // so the refresh container sees the list at its end before the upward drag starts.
        if (!down) {
            l.setSelection(l.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        XRefreshView v = (XRefreshView) a.findViewById(R.id.custom_view);
        // The drag spans 200 dp turned into pixels: at density 2, d is 400, so a downward pull
        // goes from y 10 to 410 and an upward one from 410 to 10.
        float d = 200 * a.getResources().getDisplayMetrics().density, y0 = down ? 10 : d + 10, y1 = down ? d + 10 : 10;
        long t = SystemClock.uptimeMillis();
        // One DOWN, a single MOVE over the whole distance 10 ms later, and an UP at the end point
        // 20 ms after the start.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y1, 0));
        // Waits for the refresh or load request and its reply, so the caller reads the updated
        // adapter.
        later(100);
        later(500);
    }

    private void search(Activity a, String q) {
        // Opening the search bar, filling query_et and confirming with sure_tv must happen in this
        // order; the waits after it let the filtered list arrive.
        a.findViewById(R.id.title_search_ll).performClick();
        ((EditText) a.findViewById(R.id.query_et)).setText(q);
        a.findViewById(R.id.sure_tv).performClick();
        later(100);
        later(500);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps a date field and confirms the picker on the given day. */
    private static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        // The picker is taken as the latest dialog shown, so the tapped field must open a
        // DatePickerDialog or the cast fails.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as Calendar.MONTH gives it: 0 stands for January.
        d.updateDate(year, month, day);
        // Pressing the positive button hands the date to the form's listener; the idle then runs
        // any posted work so the field shows the date.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the form, which saves and closes, then pulls the list to refresh and returns its rows. */
    private ListView saveAndRefresh(Activity form, int submit, Activity list) {
        // The order matters: the success toast is checked after 200 ms, the form must be finishing
        // after a further 100 ms, and only then is the list pulled down so it fetches the new
        // record.
        form.findViewById(submit).performClick();
        later(200);
        assertEquals("添加成功", toast());
        later(100);
        assertTrue(form.isFinishing());
        pull(list, true);
        return rows(list);
    }

    private static String date(Calendar c) {
        // %tF gives the ISO date, for example 2024-03-05, which is the form the date fields and
        // list cells are expected to show.
        return String.format("%tF", c);
    }

    /** Terms in the shared history table. */
    private static long stored() {
        // A new helper on the application context reads the table itself, so deletes are checked
        // in the database and not just in an adapter.
        return DatabaseUtils.queryNumEntries(new RecordSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), "records");
    }

    @Test
    public void carListShowsEachCarsStatisticsPagedAndSearched() {
        signIn("hualing");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.car_lin).performClick();
        // Under Robolectric the tap only records the intent; the test checks its target and then
        // builds that activity from it.
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(CarXinxiActivity.class.getName(), next.getComponent().getClassName());
        CarXinxiActivity a = open(CarXinxiActivity.class, next);
        ListView l = rows(a);
        assertEquals(10, l.getAdapter().getCount());
        // car 1001 (diesel): yesterday, last 7 and 30 days from the seed's daily rows; driving events of 30 days
        assertEquals("皖AD3001", cell(l, 0, R.id.chepai_tv));
        assertEquals("LZH3CK5G0JA100101", cell(l, 0, R.id.dipan_tv));
        assertEquals("341.20km", cell(l, 0, R.id.zouri_lichen_tv));
        assertEquals("97.10L", cell(l, 0, R.id.zouri_youhao_tv));
        assertEquals("6.14h", cell(l, 0, R.id.zouri_runTime_tv));
        assertEquals("28.46L/100km", cell(l, 0, R.id.zouri_baigongli_youhao_tv));
        assertEquals("2435.50km", cell(l, 0, R.id.shangzhou_licheng_tv));
        assertEquals("3", cell(l, 0, R.id.taijiasu_tv));
        assertEquals("2", cell(l, 0, R.id.taijiansu_tv));
        assertEquals("1", cell(l, 0, R.id.pilao_jiashi_tv));
        assertEquals("1", cell(l, 0, R.id.changshijian_daishu_tv));
        // car 1002 runs on gas: kg units and 气耗 labels
        assertEquals("73.70kg", cell(l, 1, R.id.zouri_youhao_tv));
        assertEquals("气耗：", cell(l, 1, R.id.ri_youhao_tv));

        // The first page holds 10 cars; one load-more adds 4 for 14, and a second one finds no
        // more, toasts and leaves the count at 14.
        pull(a, false);
        assertEquals(14, l.getAdapter().getCount());
        pull(a, false);
        assertEquals("没有更多了", toast());
        assertEquals(14, l.getAdapter().getCount());

        // Confirming with an empty query toasts a prompt instead of searching.
        a.findViewById(R.id.title_search_ll).performClick();
        a.findViewById(R.id.sure_tv).performClick();
        assertEquals("请输入车牌号或者底盘号", toast());
        // The lowercase term still matches the plate 皖AE3008, so matching ignores case; the next
        // term matches part of a chassis number.
        search(a, "ae3008");
        assertEquals(1, l.getAdapter().getCount());
        assertEquals("皖AE3008", cell(l, 0, R.id.chepai_tv));
        search(a, "100114");
        assertEquals("皖AS3092", cell(l, 0, R.id.chepai_tv));

        // A downward pull drops the search: the full first page of 10 comes back and the query
        // field is emptied.
        pull(a, true);
        assertEquals(10, l.getAdapter().getCount());
        assertEquals("", text(a, R.id.query_et));
    }

    @Test
    public void choosingACarMakesItTheCurrentCarEverywhere() {
        signIn("hualing");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The waits let the main screen load the current car before its plate is read.
        later(300);
        later(500);
        assertEquals("皖AD3001", text(m, R.id.chepai_tv));
        m.findViewById(R.id.foot_sec_lin).performClick();
        later(500);
        m.findViewById(R.id.foot_first_lin).performClick();
        ViewPager charts = null;
        // The chart pager is taken from the ChartFragment among the main screen's fragments after
        // the footer tabs are switched to the first one; page 5's title follows the current car's
        // fuel type.
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof ChartFragment) charts = (ViewPager) f.getView().findViewById(R.id.home_tab_viewPager);
        assertEquals("油耗", charts.getAdapter().getPageTitle(5));
        m.findViewById(R.id.car_lin).performClick();
        CarXinxiActivity a = open(CarXinxiActivity.class, shadowOf(m).getNextStartedActivity());
        ListView l = rows(a);
        // Clicks row 1 with position 1 and id 1, choosing the second car, 皖AE3008; a plain pick
        // finishes the list screen.
        l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
        assertTrue(a.isFinishing());
        assertEquals("1002", Content.carId);
        assertEquals("皖AE3008", Content.LicensePlate);
        assertEquals("0", Content.CarType);
        assertEquals("8JS85E", Content.gearBoxName);
        // The choice is kept in two preference files as well as the Content statics: under carid,
        // and under the key 20001 in longUserid.
        assertEquals("1002", a.getSharedPreferences("hualing_carid", 0).getString("carid", ""));
        assertEquals("1002", a.getSharedPreferences("longUserid", 0).getString("20001", ""));
        // The main screen stays alive; after these waits its plate and the same chart adapter
        // reflect the new car.
        later(300);
        later(500);
        assertEquals("皖AE3008", text(m, R.id.chepai_tv));
        // a gas car: the charts offer gas consumption
        assertEquals("气耗", charts.getAdapter().getPageTitle(5));
    }

    @Test
    public void aCarChosenForTheChinaSixFaultsGoesBackAsTheResult() {
        signIn("hualing");
        // told collects every local broadcast on the change-car action, so the test can check that
        // none is sent.
        final List<String> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, new IntentFilter("com.android.intest.https.change.car"));
        GuoLiuGuZActivity g = open(GuoLiuGuZActivity.class, null);
        ListView faults = (ListView) g.findViewById(R.id.list_news);
        assertEquals(5, faults.getAdapter().getCount());
        g.findViewById(R.id.car_lin).performClick();
        // Opened from the faults screen, the car list is started for a result with request code
        // 1010.
        ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(1010, r.requestCode);
        CarXinxiActivity a = open(CarXinxiActivity.class, r.intent);
        ListView l = rows(a);
        l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
        // In this mode picking a car sets result 1011 and still updates Content.carId, but no
        // change-car broadcast reaches the receiver.
        assertEquals(1011, shadowOf(a).getResultCode());
        assertTrue(told.isEmpty());
        assertEquals("1002", Content.carId);
        // The result is handed back by hand; after the waits the faults screen reloads for car
        // 1002, going from 5 faults to 2.
        shadowOf(g).receiveResult(r.intent, 1011, null);
        settle();
        later(500);
        assertEquals(2, faults.getAdapter().getCount());
    }

    @Test
    public void insuranceRecordsArePagedAndSearched() throws Exception {
        signIn("hualing");
        // The insurance handler replies with an empty success body; the check after opening shows
        // the loading dialog is no longer showing even then.
        server.add("GetCarInsurance.ashx", (req, p) -> StandInServer.ok(""));   // a reply without its list
        open(CarBaoxianActivity.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server's normal handlers are restored before the real list is opened from the main
        // screen.
        server.reset();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.carbaoxian_lin).performClick();
        CarBaoxianActivity a = open(CarBaoxianActivity.class, shadowOf(m).getNextStartedActivity());
        ListView l = rows(a);
        assertEquals(10, l.getAdapter().getCount());
        // newest contract first: car 1006's, started 10 days ago
        assertEquals("ZH18000056", cell(l, 0, R.id.carnubmern_tv));
        assertEquals("交强险", cell(l, 0, R.id.toubaofangshi_tv));
        // One load-more adds 5 rows to the first 10, for 15.
        pull(a, false);
        assertEquals(15, l.getAdapter().getCount());
        // Searching one contract number returns 2 rows, read here in order with their totals.
        search(a, "ZH18000051");
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("18650.00元", cell(l, 0, R.id.zongjinge_tv));
        assertEquals("17980.00元", cell(l, 1, R.id.zongjinge_tv));
    }

    @Test
    public void anAddedInsuranceRecordIsStoredAndListed() {
        signIn("role6");
        CarBaoxianActivity list = open(CarBaoxianActivity.class, null);
        // role6 owns only 2 insurance records before the new one is added.
        assertEquals(2, rows(list).getAdapter().getCount());
        list.findViewById(R.id.edet_lin).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        EdetCarbaoxianActivity a = Robolectric.buildActivity(EdetCarbaoxianActivity.class, next).setup().get();
        type(a, R.id.bianhao_et, "ZH18000051");
        type(a, R.id.vin_et, "JA100101");
        type(a, R.id.toubaoGs_et, "中国平安财产保险");
        type(a, R.id.toubaoFs_et, "交强险");
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        to.add(Calendar.YEAR, 1);
        // The contract runs from today to the same day one year later.
        pickDate(a, R.id.shengxiao_time_et, from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        pickDate(a, R.id.shixiao_time_et, to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        assertEquals(date(from), text(a, R.id.shengxiao_time_et));
        assertEquals(date(to), text(a, R.id.shixiao_time_et));
        type(a, R.id.zongjine_et, "3600");
        // car 1001 is not role6's
        a.findViewById(R.id.commin_lin).performClick();
        later(200);
        assertEquals("车辆编号或底盘号有误，或该车辆不属于当前用户", toast());
        assertFalse(a.isFinishing());
        // A contract number and chassis number of a car role6 owns; after saving, the list grows
        // from 2 to 3 with the new record first.
        type(a, R.id.bianhao_et, "ZH18000064");
        type(a, R.id.vin_et, "LZH3CK5G3JA100114");
        ListView l = saveAndRefresh(a, R.id.commin_lin, list);
        assertEquals(3, l.getAdapter().getCount());
        assertEquals("ZH18000064", cell(l, 0, R.id.carnubmern_tv));
        assertEquals("中国平安财产保险", cell(l, 0, R.id.toubaogongsi_tv));
        assertEquals(date(from), cell(l, 0, R.id.shengxiao_time_tv));
        assertEquals(date(to), cell(l, 0, R.id.shixiao_time_tv));
        assertEquals("3600元", cell(l, 0, R.id.zongjinge_tv));
    }

    @Test
    public void insuranceFieldsAreRequiredInOrder() {
        signIn("hualing");
        EdetCarbaoxianActivity a = Robolectric.buildActivity(EdetCarbaoxianActivity.class).setup().get();
        String[] toasts = {"请填写车辆编号", "请填写车辆底盘号", "请填写投保公司", "请填写投保方式", "请填写合同生效时间",
                "请填写合同失效时间", "请填写总金额"};
        int[] fields = {R.id.bianhao_et, R.id.vin_et, R.id.toubaoGs_et, R.id.toubaoFs_et, R.id.shengxiao_time_et,
                R.id.shixiao_time_et, R.id.zongjine_et};
        // Each click with field i and the later fields still empty toasts the message for field i,
        // which is then filled: the two dates get date text, the others "1".
        for (int i = 0; i < fields.length; i++) {
            a.findViewById(R.id.commin_lin).performClick();
            assertEquals(toasts[i], toast());
            type(a, fields[i], i == 4 ? "2024-01-01" : i == 5 ? "2025-01-01" : "1");
        }
        // With every field filled, the server rejects "1" as a car number, so the ownership toast
        // appears after the wait.
        a.findViewById(R.id.commin_lin).performClick();
        later(200);
        assertEquals("车辆编号或底盘号有误，或该车辆不属于当前用户", toast());
    }

    @Test
    public void maintenanceRecordsAreListedAndSearched() {
        signIn("hualing");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.carweibao_lin).performClick();
        CarWeiBaoActivity a = open(CarWeiBaoActivity.class, shadowOf(m).getNextStartedActivity());
        ListView l = rows(a);
        // The maintenance list has 8 records; a load-more finds none and toasts.
        assertEquals(8, l.getAdapter().getCount());
        // newest first: car 1001's repair 3 days ago
        assertEquals("日常维修", cell(l, 0, R.id.weibaoneixing_tv));
        assertEquals("节温器卡滞导致水温过高", cell(l, 0, R.id.sunhuayuanyin_tv));
        assertEquals("860.00元", cell(l, 0, R.id.zongjinge_tv));
        pull(a, false);
        assertEquals("没有更多了", toast());
        assertEquals(8, l.getAdapter().getCount());
        // The term matches part of a chassis number and leaves one record, ZH18000063.
        search(a, "100113");
        assertEquals(1, l.getAdapter().getCount());
        assertEquals("ZH18000063", cell(l, 0, R.id.carnubmern_tv));
        assertEquals("定期保养", cell(l, 0, R.id.weibaoneixing_tv));
        a.findViewById(R.id.title_search_ll).performClick();   // opened and left: the search stays
        a.findViewById(R.id.cancel_tv).performClick();
        // Because the search was kept, a downward pull reloads only the one match.
        pull(a, true);
        assertEquals(1, l.getAdapter().getCount());
    }

    @Test
    public void anAddedMaintenanceRecordIsStoredAndListed() {
        signIn("hualing");
        CarWeiBaoActivity list = open(CarWeiBaoActivity.class, null);
        list.findViewById(R.id.edet_lin).performClick();
        EdetCarweibaoActivity a = Robolectric.buildActivity(EdetCarweibaoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(a, R.id.bianhao_et, "ZH18000052");
        type(a, R.id.vin_et, "LZH3CK5G1JA100102");
        // Tapping the type field opens a dialog listing 2 choices; tapping the name in row 1 fills
        // the field with 定期保养 and closes the dialog.
        a.findViewById(R.id.weihuneixiing_et).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) types.findViewById(R.id.jsy_list);
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("日常维修", cell(choices, 0, R.id.jsyName_tv));
        choices.getAdapter().getView(1, null, choices).findViewById(R.id.jsyName_tv).performClick();
        assertEquals("定期保养", text(a, R.id.weihuneixiing_et));
        assertFalse(types.isShowing());
        type(a, R.id.weihuren_et, "赵师傅");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        pickDate(a, R.id.weihu_time_et, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals(date(day), text(a, R.id.weihu_time_et));
        type(a, R.id.weihuxiangmu_et, "更换空滤");
        type(a, R.id.weihudanwei_et, "合肥通达汽车服务站");
        type(a, R.id.weihudanwei_dizhi_et, "合肥市包河区繁华大道88号");
        type(a, R.id.gongshi_et, "1");
        type(a, R.id.weibaolicheng_et, "80500");
        type(a, R.id.sunhuayuanyi_et, "滤芯到期");
        type(a, R.id.jinge_et, "420");
        // This form submits with commin_but, where the insurance form uses commin_lin; after
        // saving, 9 rows show with the new one first.
        ListView l = saveAndRefresh(a, R.id.commin_but, list);
        assertEquals(9, l.getAdapter().getCount());
        assertEquals("ZH18000052", cell(l, 0, R.id.carnubmern_tv));
        assertEquals("赵师傅", cell(l, 0, R.id.weibaoren_tv));
        assertEquals(date(day), cell(l, 0, R.id.weibaoTime_tv));
        // The remark was left empty, and its cell shows "- -".
        assertEquals("- -", cell(l, 0, R.id.beizhu_tv));
        assertEquals("420元", cell(l, 0, R.id.zongjinge_tv));
    }

    @Test
    public void maintenanceFieldsAreRequiredInOrderButTheRemark() {
        signIn("hualing");
        EdetCarweibaoActivity a = Robolectric.buildActivity(EdetCarweibaoActivity.class).setup().get();
        String[] toasts = {"请填写车辆编号", "请填写车辆底盘号", "请填写维护类型", "请填写维护人", "请填写维护日期", "请填写维护项目",
                "请填写维护单位", "请填维护单位地址", "请填写工时", "请填写维保时里程", "请填写损坏原因", "请填写金额"};
        int[] fields = {R.id.bianhao_et, R.id.vin_et, R.id.weihuneixiing_et, R.id.weihuren_et, R.id.weihu_time_et,
                R.id.weihuxiangmu_et, R.id.weihudanwei_et, R.id.weihudanwei_dizhi_et, R.id.gongshi_et, R.id.weibaolicheng_et,
                R.id.sunhuayuanyi_et, R.id.jinge_et};
        // The same loop over 12 fields; the remark is not among them, since submitting never asks
        // for it.
        for (int i = 0; i < fields.length; i++) {
            a.findViewById(R.id.commin_but).performClick();
            assertEquals(toasts[i], toast());
            type(a, fields[i], i == 4 ? "2024-01-01" : "1");
        }
        a.findViewById(R.id.commin_but).performClick();
        later(200);
        assertEquals("车辆编号或底盘号有误，或该车辆不属于当前用户", toast());
    }

    @Test
    public void searchHistoryIsOfferedPickedDeletedAndCleared() {
        signIn("hualing");
        // The controller is kept so the screen can be destroyed before the insurance screen opens.
        ActivityController<CarXinxiActivity> c = Robolectric.buildActivity(CarXinxiActivity.class).setup();
        CarXinxiActivity a = c.get();
        later(200);
        later(500);
        // Two searches store two terms; the history lists the newer one, AE3008, first.
        search(a, "AD3001");
        search(a, "AE3008");
        a.findViewById(R.id.title_search_ll).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView h = (ListView) p.getContentView().findViewById(R.id.list_lv);
        assertEquals(2, h.getAdapter().getCount());
        assertEquals("AE3008", cell(h, 0, R.id.textView));
        // pick the older term: it is searched again
        h.getAdapter().getView(1, null, h).findViewById(R.id.textView).performClick();
        later(100);
        later(500);
        assertEquals("AD3001", text(a, R.id.query_et));
        assertEquals("皖AD3001", cell(rows(a), 0, R.id.chepai_tv));
        assertFalse(p.isShowing());

        // the history is kept in the shared table: the insurance screen offers the same terms
        c.pause().stop().destroy();
        CarBaoxianActivity b = open(CarBaoxianActivity.class, null);
        b.findViewById(R.id.title_search_ll).performClick();
        p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        h = (ListView) p.getContentView().findViewById(R.id.list_lv);
        assertEquals(2, h.getAdapter().getCount());
        // Deleting row 0, AE3008, leaves AD3001 as the only term shown.
        h.getAdapter().getView(0, null, h).findViewById(R.id.adapter_delete_rl).performClick();
        assertEquals(1, h.getAdapter().getCount());
        assertEquals("AD3001", cell(h, 0, R.id.textView));
        assertEquals(2, stored());
        // Clearing empties both the popup's list and the records table.
        p.getContentView().findViewById(R.id.clean_tv).performClick();
        assertEquals(0, h.getAdapter().getCount());
        assertEquals(0, stored());
    }
}
