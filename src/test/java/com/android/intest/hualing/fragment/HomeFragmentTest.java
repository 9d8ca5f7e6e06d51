/*
 * Runs MainActivity's home dashboard against the local test server. signIn sets the user, then
 * startMain and pass(1000) open the screen and let its requests, replies and redraws finish before
 * the assertions read the text views. Expected values come from the server itself through ask and
 * server.car, so the checks follow the server's data rather than copied numbers. The user's chosen
 * car is kept in the "longUserid" preferences under Content.userId, and the loaded car id ends up
 * in Content.carId and the "hualing_carid" preferences. Tests write the chosen car before opening
 * the screen so that the load picks it up.
 */
package com.android.intest.hualing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.ScreenTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Scanner;

import standin.StandInServer;

/** The home dashboard (tab 1) and its rescue hotline. */
public class HomeFragmentTest extends ScreenTest {

    /** The stand-in server's reply to a request, as the app gets it. */
    static JsonObject ask(String endpoint, String body) throws Exception {
        // Posts the body as UTF-8 to the app's API path on the test server; setDoOutput(true)
        // turns the connection into a POST, and the body is written before getInputStream sends
        // the request and reads the reply.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/PhoneNew/AppApi/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole reply as one token, which is then
            // parsed as a JSON object; an empty reply would make next() throw.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /**
     * Returns the drawable resource id that the ImageView's picture was made from, as Robolectric
     * records it, so it can be compared with R.drawable constants.
     */
    static int icon(MainActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the main screen (tab 1 is the home dashboard) and lets the dashboard load. */
    private MainActivity openHome(String user) {
        signIn(user);
        return home();
    }

    /**
     * pass(1000) moves the clock on so that the dashboard's requests, replies and redraws are done
     * before any check; callers run signIn first.
     */
    private MainActivity home() {
        MainActivity a = startMain();
        pass(1000);
        return a;
    }

    @Test
    public void dashboardShowsTheUsersFirstCar() throws Exception {
        signIn("hualing");
        // Cleared so that the 1001 checked next can only come from the dashboard's own load of the
        // user's first car.
        Content.carId = "";
        MainActivity a = home();
        assertEquals("1001", Content.carId);
        assertEquals("1001", a.getSharedPreferences("hualing_carid", 0).getString("carid", ""));

        // A GetCarMainInfo reply for car 1001 gives the live figures, and each one is formatted
        // with "0.00", so 12.5 would be expected as "12.50".
        JsonObject car = server.car("1001"), r = ask("GetCarMainInfo.ashx", "{\"CarId\":\"1001\",\"Action\":\"GetCarMainInfo\"}");
        DecimalFormat two = new DecimalFormat("0.00");
        String[][] shown = {
                {"chepai_tv", car.get("LicensePlate").getAsString()}, {"dipan_num", car.get("ChassisNumber").getAsString()},
                {"tbox_id", car.get("BarCode").getAsString()}, {"sim_tv", car.get("SIMCODE").getAsString()},
                {"bsxxh_tv", car.get("GEARBOX_NAME").getAsString()}, {"fdjxh_tv", car.get("ENGINENUMBER").getAsString()},
                {"hqsb_tv", car.get("REARAXLERATIO").getAsString()},
                {"ceshu_tv", two.format(r.get("CarSpeed").getAsDouble())},
                {"fdjzs_tv", two.format(r.get("EngineRotateSpeed").getAsDouble())},
                {"zlc_tv", two.format(r.get("TotalMileage").getAsDouble())},
                {"zyh_tv", two.format(r.get("TotalOilWear").getAsDouble())},
                {"fdjsw_tv", two.format(r.get("EngineTemperature").getAsDouble())},
                {"nssyl_tv", two.format(r.get("UreaLeft").getAsDouble())},
                {"time_tv", "最近更新时间：" + r.get("TravelTime").getAsString()},
                {"hid2_tv", "true".equals(r.get("isOnline").getAsString()) ? "在线" : "离线"},
                {"l_km_tv", "百公里油耗(L/100km)"}, {"L_tv", "总油耗(L)"}, {"shengyu_tv", "尿素剩余量(%)"},
        };
        // Each view is looked up by its id name at runtime, and that name is the assertion
        // message, so a failure says which field differs.
        for (String[] s : shown) assertEquals(s[0], s[1], text(a, a.getResources().getIdentifier(s[0], "id", a.getPackageName())));
        assertEquals(View.GONE, a.findViewById(R.id.pingjunqihao_lin).getVisibility());
        // The diesel car gets the zaihuocar picture; the gas car in the next test gets qianyincar.
        assertEquals(R.drawable.zaihuocar, icon(a, R.id.car_img));
    }

    @Test
    public void chosenGasCarThenAFailedReloadShowsDashes() {
        signIn("hualing");
        // the car chosen earlier in the car list, kept per user
        RuntimeEnvironment.getApplication().getSharedPreferences("longUserid", 0).edit().putString(Content.userId, "1002").commit();
        // Opened after the preference is written, so the dashboard loads car 1002 instead of the
        // user's first car and shows the gas-car labels in place of the fuel ones.
        MainActivity a = home();
        assertEquals(server.car("1002").get("LicensePlate").getAsString(), text(a, R.id.chepai_tv));
        assertEquals("平均气耗(kg/100km)", text(a, R.id.l_km_tv));
        assertEquals("总气耗(kg)", text(a, R.id.L_tv));
        assertEquals("燃气压力(mpa)", text(a, R.id.shengyu_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pingjunqihao_lin).getVisibility());
        assertEquals(R.drawable.qianyincar, icon(a, R.id.car_img));

        // the chosen car is gone from the server: pull to refresh
        a.getSharedPreferences("longUserid", 0).edit().putString(Content.userId, "9999").commit();
        drag(a.findViewById(R.id.custom_view), 10, 410); // pull to refresh
        // Gives the failed reload for car 9999 time to come back and post its toast.
        pass(1000);
        assertEquals("当前车辆暂停服务，请切换车辆或联系经销商!", toast());
        // Live figures and car details alike are reset to the dash placeholder once the reload
        // fails.
        for (int id : new int[]{R.id.ceshu_tv, R.id.fdjzs_tv, R.id.bglyh_tv, R.id.zlc_tv, R.id.zyh_tv, R.id.fdjsw_tv,
                R.id.nssyl_tv, R.id.time_tv, R.id.dipan_num, R.id.tbox_id, R.id.chepai_tv, R.id.bsxxh_tv, R.id.hqsb_tv,
                R.id.fdjxh_tv, R.id.sim_tv, R.id.pinjunqihao_tv, R.id.qianGongLiValue_tv})
            assertEquals("- -", text(a, id));
    }

    @Test
    public void userWithoutCarsIsToldAndARefreshOfNoOrNoListEnds() {
        MainActivity a = openHome("nocar");
        // A user without cars gets this toast on the first load, and a pull to refresh then ends
        // with the failure header.
        assertEquals("该用户没有车辆！", toast());
        drag(a.findViewById(R.id.custom_view), 10, 410);
        pass(1000);
        assertEquals("刷新失败", header(a.findViewById(R.id.custom_view)));

        signIn("hualing");
        a = home();
        // Added after the dashboard has loaded, so only the refresh gets the failing
        // GetUserCarInfo reply, and its message is what the toast shows.
        server.add("GetUserCarInfo.ashx", (req, p) -> StandInServer.fail("服务器忙"));
        drag(a.findViewById(R.id.custom_view), 10, 410);
        pass(1000);
        assertEquals("服务器忙", toast());
        assertEquals("刷新失败", header(a.findViewById(R.id.custom_view)));
    }

    @Test
    public void leavingRightAfterARefreshReplyIsSafe() {
        MainActivity a = openHome("hualing");
        drag(a.findViewById(R.id.custom_view), 10, 410);
        // settle lets the refresh reply arrive, close destroys the activity right after it, and
        // pass(1000) runs whatever delayed work is left; the test passes if none of it throws.
        settle();
        close(a);
        pass(1000);
    }

    @Test
    public void rescueHotlineCallsEachNumber() {
        MainActivity a = openHome("hualing");
        String[] numbers = {"4000000001", "4000000002"};
        int[] ids = {R.id.num1_tv, R.id.num2_tv};
        // The dialog is opened again for each number because clicking a number closes it, as the
        // last check confirms.
        for (int k = 0; k < 2; k++) {
            a.findViewById(R.id.yjhj_img).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(ids[k]).performClick();
            Intent call = shadowOf(a).getNextStartedActivity();
            // Each number starts an ACTION_CALL intent with a tel: URI, which Robolectric records
            // instead of dialling.
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + numbers[k], call.getDataString());
            assertTrue(!d.isShowing());
        }
    }
}
