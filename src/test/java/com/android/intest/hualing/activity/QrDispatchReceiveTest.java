/*
 * Robolectric tests of vehicle dispatch and receipt for role3, run against the seeded server,
 * whose storage list the tests read back. A scan goes from a main tab's scan image into
 * CaptureActivity, where a code is typed and submitted. A typed code goes through
 * ShouDongShoucheActivity for receipt or ShouDongchouActivity for dispatch. Dispatch then requires
 * the chassis screen to match the end of the chassis number before its confirm screen opens, while
 * receipt is confirmed with a picked time. Each screen started through start() is kept so the
 * @After method can destroy it.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.AppTest;
import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Dispatch (储运发车) and receipt (储运收车) of vehicles by QR code. */
public class QrDispatchReceiveTest extends AppTest {

    /**
     * Controllers of the screens started in a test, in start order; closeScreens walks the list
     * backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * setup() takes the activity through to resumed before its controller is recorded and the
     * activity is returned.
     */
    private <T extends Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> s = Robolectric.buildActivity(c, i).setup();
        screens.add(s);
        return s.get();
    }

    /** Ends the screens of a test, so that their receivers do not answer the next test's broadcasts. */
    @After
    public void closeScreens() {
        // Works newest first and skips any activity that is already destroyed, so no controller is
        // destroyed twice.
        for (int i = screens.size() - 1; i >= 0; i--)
            if (!screens.get(i).get().isDestroyed()) screens.get(i).pause().stop().destroy();
    }

    /** The next screen the activity started, checked to be of that class and then started. */
    private <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails as soon as the screen opened a class other than the one the flow expects, before
        // anything is started.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    /** The main screen of role3 with tab 7 (foot_sex_lin) or 8 (foot_sven_lin) chosen. */
    private MainActivity mainOnTab(int tab) {
        signIn("role3");
        MainActivity main = start(MainActivity.class, null);
        settle();
        // The tab must be visible for role3 before it is clicked, so a missing tab fails here
        // rather than at the click.
        assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        main.findViewById(tab).performClick();
        settle();
        return main;
    }

    /** Taps the tab's scan image and enters the code in the scanner. */
    private CaptureActivity scan(MainActivity main, String code) {
        main.findViewById(R.id.sendCar_iv).performClick();
        CaptureActivity capture = next(main, CaptureActivity.class);
        enter(capture, code);
        return capture;
    }

    private void enter(CaptureActivity capture, String code) {
        // find searches the whole window tree, so the scanner's code field and button are reached
        // without their ids.
        find(capture.getWindow().getDecorView(), EditText.class).setText(code);
        find(capture.getWindow().getDecorView(), Button.class).performClick();
        // The scan result is a broadcast handled on the main looper; the request it starts is then run by settle().
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Types the code by hand on the receive screen and returns the confirm screen it opens. */
    private ShouCheQuerenActivity typedForReceipt(String code) {
        ShouDongShoucheActivity s = start(ShouDongShoucheActivity.class, null);
        ((EditText) s.findViewById(R.id.shuruma_et)).setText(code);
        s.findViewById(R.id.ok_tv).performClick();
        // The code is looked up before the confirm screen opens, so settle() must run before
        // next() can see it.
        settle();
        return next(s, ShouCheQuerenActivity.class);
    }

    /** The chassis-number screen for a code, as the typed-code screen opens it. */
    private ShoushuDiPanHaooActivity chassisScreen(String code) {
        ShouDongchouActivity s = start(ShouDongchouActivity.class, null);
        ((EditText) s.findViewById(R.id.shuruma_et)).setText(code);
        s.findViewById(R.id.ok_tv).performClick();
        // Unlike typedForReceipt there is no settle() here: the chassis screen opens straight from
        // the click.
        return next(s, ShoushuDiPanHaooActivity.class);
    }

    private void check(ShoushuDiPanHaooActivity d, String chassis) {
        ((EditText) d.findViewById(R.id.c_edit_text_view_circle)).setText(chassis);
        // Submits the chassis check. later(500) and then later(800) let its delayed steps run, so
        // a toast or the next screen is in place when the caller reads it.
        d.findViewById(R.id.comeet_tv).performClick();
        later(500);
        later(800);
    }

    /** Picks a date and time in the DateTimeUtil dialogs opened by time_Lin. */
    private void pickTime(Activity a, Calendar c) {
        a.findViewById(R.id.time_Lin).performClick();
        // Clicking time_Lin opens the date dialog first. The time dialog appears only after the
        // date dialog's positive button is clicked and the main looper runs idle, so the latest
        // dialog is fetched a second time.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView inside any View, such as a list row built by an adapter.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Linear search of the server's storage list by QRCode; returns null when no record has that
     * code.
     */
    private static JsonObject storage(String qr) {
        for (JsonElement e : server.list("storage"))
            if (qr.equals(e.getAsJsonObject().get("QRCode").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void receiveTabScanChecksTheCodeAndOpensTheConfirmScreen() throws Exception {
        MainActivity main = mainOnTab(R.id.foot_sven_lin);
        CaptureActivity capture = scan(main, "QR990001");
        // QR990001 is refused on the receive tab with the not-yet-dispatched toast. The scanner
        // stays open, so the next code is entered into the same screen.
        assertEquals("该车辆尚未发车", toast());
        assertFalse(capture.isFinishing());

        enter(capture, "QR880001");
        assertTrue(capture.isFinishing());
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ShouCheQuerenActivity.class.getName(), i.getComponent().getClassName());
        // The confirm screen receives the vehicle as JSON text in the "msg" extra, so the chassis
        // number is checked inside that string.
        assertTrue(i.getStringExtra("msg").contains("\"ChassisNumber\":\"LZH3CK5G0JA100101\""));
        assertEquals("QR880001", Content.saoMao);
        close(main);
        // After close, no receiver for the check-success action may stay registered.
        assertEquals(0, receivers("com.android.intest.https.yanzhen_chenggong_Action"));
    }

    @Test
    public void receiveByTypingChecksEmptyLengthAndTheCode() {
        signIn("role3");
        ShouDongShoucheActivity s = start(ShouDongShoucheActivity.class, null);
        s.findViewById(R.id.ok_tv).performClick();
        assertEquals("请输入二维码编号", toast());

        EditText et = (EditText) s.findViewById(R.id.shuruma_et);
        // The text is exactly 30 characters: QR990002 (8), two runs of 1234567890 (20) and AB (2).
        // Inserting a 31st character gives the over-30 toast, and the character is dropped.
        et.setText("QR99000212345678901234567890AB");
        et.setSelection(30);
        et.getText().insert(30, "C");
        assertEquals("您输入的的已经超过30个字符", toast());
        assertEquals(30, et.length());
        // The length is allowed, but the code matches no vehicle, so no screen opens.
        s.findViewById(R.id.ok_tv).performClick();
        settle();
        assertEquals("二维码无效，未找到车辆", toast());
        assertNull(shadowOf(s).getNextStartedActivity());

        et.setText("QR880006");
        s.findViewById(R.id.ok_tv).performClick();
        settle();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(ShouCheQuerenActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("msg").contains("\"success\":true"));
    }

    @Test
    public void confirmReceiptRecordsTheUserAndTime() {
        signIn("role3");
        ShouCheQuerenActivity q = typedForReceipt("QR880001");
        assertEquals("二维码编码：QR880001", text(q, R.id.erweima_tv));
        assertEquals("LZH3CK5G0JA100101", text(q, R.id.dipanhao_tv));
        assertEquals("合肥通达汽车销售有限公司", text(q, R.id.jinxiaoshang_tv));

        q.findViewById(R.id.comeet_tv).performClick();
        assertEquals("请选择收车时间!", toast());
        // Tomorrow is refused as later than now. Going back one day and one hour then gives a time
        // an hour in the past, which is accepted.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        pickTime(q, c);
        q.findViewById(R.id.comeet_tv).performClick();
        assertEquals("收车时间大于当前时间!", toast());

        c.add(Calendar.DAY_OF_MONTH, -1);
        c.add(Calendar.HOUR_OF_DAY, -1);
        pickTime(q, c);
        // The pickers stop at minutes, so the shown and stored time ends in ":00"; a pick of 14:05
        // reads as the date followed by 14:05:00.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()) + ":00";
        assertEquals(time, text(q, R.id.time_tv));
        q.findViewById(R.id.comeet_tv).performClick();
        settle();
        later(600);
        assertEquals("收车成功", text(q, R.id.title_tv));
        assertEquals("收车时间" + time, text(q, R.id.shouTime_tv));
        assertEquals(View.VISIBLE, q.findViewById(R.id.faceChengChong_lin).getVisibility());
        JsonObject r = storage("QR880001");
        // SType is 2 here and 1 after dispatch below, and receipt writes the user and time into
        // the S-prefixed fields.
        assertEquals("2", r.get("SType").getAsString());
        assertEquals("20004", r.get("SUserId").getAsString());
        assertEquals(time, r.get("STime").getAsString());

        assertEquals("继续收车", text(q, R.id.comeet_tv));
        // After success, the same button reads "continue receiving"; it returns to MainActivity
        // and finishes this screen.
        q.findViewById(R.id.comeet_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.isFinishing());
    }

    @Test
    public void dispatchTabScanOrTypingOpensTheChassisScreen() {
        MainActivity main = mainOnTab(R.id.foot_sex_lin);
        CaptureActivity capture = scan(main, "QR990001");
        // On the dispatch tab the same QR990001 is accepted: the scanner finishes and the main
        // screen opens the chassis screen, which shows the code.
        assertTrue(capture.isFinishing());
        ShoushuDiPanHaooActivity d = next(main, ShoushuDiPanHaooActivity.class);
        assertEquals("QR990001", text(d, R.id.erweima_tv));

        ShouDongchouActivity s = start(ShouDongchouActivity.class, null);
        s.findViewById(R.id.ok_tv).performClick();
        assertEquals("请输入二维码编号", toast());
        assertEquals("QR990002", text(chassisScreen("QR990002"), R.id.erweima_tv));
    }

    @Test
    public void chassisCheckMatchOpensTheDispatchConfirmScreen() {
        signIn("role3");
        ShoushuDiPanHaooActivity d = chassisScreen("QR990001");
        // The entry must equal the last eight characters of the chassis number. LZH3CK5G5JA100201
        // ends in JA100201, so JA100299 is refused and no screen opens.
        check(d, "JA100299");
        assertEquals("底盘号与二维码车辆不符", toast());
        assertNull(shadowOf(d).getNextStartedActivity());

        check(d, "JA100201");
        FacheQuerenActivity f = next(d, FacheQuerenActivity.class);
        assertEquals("二维码编码：QR990001", text(f, R.id.erweima_tv));
        assertEquals("LZH3CK5G5JA100201", text(f, R.id.dipanhao_tv));
        assertEquals("合肥通达汽车销售有限公司", text(f, R.id.jinxiaoshang_tv));
    }

    @Test
    public void chassisNumberMustHaveEightCharacters() {
        signIn("role3");
        ShoushuDiPanHaooActivity d = chassisScreen("QR990001");
        d.findViewById(R.id.comeet_tv).performClick();
        assertEquals("请输入8位底盘号编码", toast());
        ((EditText) d.findViewById(R.id.c_edit_text_view_circle)).setText("JA10020");
        d.findViewById(R.id.comeet_tv).performClick();
        assertEquals("请输入8位底盘号编码", toast());
        later(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void confirmDispatchRecordsItAndTheVehicleCountsAsDispatched() {
        signIn("role3");
        ShoushuDiPanHaooActivity d = chassisScreen("QR990002");
        check(d, "JA100202");
        FacheQuerenActivity f = next(d, FacheQuerenActivity.class);
        f.findViewById(R.id.comeet_tv).performClick();
        settle();
        assertEquals("发车成功", toast());
        later(600);
        assertEquals("发车成功", text(f, R.id.title_tv));
        // The dispatch time is shown with slashes and seconds, unlike the dashed receipt time
        // above.
        assertTrue(text(f, R.id.fatime_tv).matches("发车时间\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JsonObject r = storage("QR990002");
        assertEquals("1", r.get("SType").getAsString());
        assertEquals("20004", r.get("FUserId").getAsString());

        assertEquals("继续发车", text(f, R.id.comeet_tv));
        f.findViewById(R.id.comeet_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertTrue(f.isFinishing());

        // Checking the same code again now finds it dispatched, and the started intent's msg2
        // extra carries the already-dispatched text.
        ShoushuDiPanHaooActivity again = chassisScreen("QR990002");
        check(again, "JA100202");
        assertTrue(shadowOf(again).getNextStartedActivity().getStringExtra("msg2").contains("已发车"));

        FacheBaobiaoActivity report = start(FacheBaobiaoActivity.class, null);
        later(500);
        later(200);
        // The report's first row is expected to be this vehicle, with the dispatching status.
        View row = ((ListView) report.findViewById(R.id.list_mile)).getAdapter().getView(0, null, null);
        assertEquals("LZH3CK5G6JA100202", text(row, R.id.dipanhao_tv));
        assertEquals("发车中", text(row, R.id.shoucheqingkuang));
    }

    @Test
    public void alreadyDispatchedVehicleShowsItsDataAndReturnsToMain() {
        signIn("role3");
        ShoushuDiPanHaooActivity d = chassisScreen("QR880001");
        // QR880001 counts as already dispatched, so a matching chassis opens ChebangDingActivity
        // instead of the dispatch confirm screen, and its button leads back to main.
        check(d, "JA100101");
        ChebangDingActivity b = next(d, ChebangDingActivity.class);
        assertEquals("该车辆已发车", text(b, R.id.title_tv));
        assertEquals("二维码编码：QR880001", text(b, R.id.erweima_tv));
        assertEquals("LZH3CK5G0JA100101", text(b, R.id.dipanhao_tv));
        assertEquals("合肥通达汽车销售有限公司", text(b, R.id.jinxiaoshang_tv));

        b.findViewById(R.id.comeet_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
