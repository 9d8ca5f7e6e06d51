/*
 * Tests the map tab of the main screen for the signed-in user's car: the car marker and camera,
 * centring on one's own fix, the route handed to an installed map app, the history track with its
 * coloured line, playback and totals, and the nearby dealer list with its call and navigation
 * dialogs. openMap signs in, opens the tab and runs the car position request. It stores the main
 * screen and its map in fields that click, track, markerAt and truck then read. Every activity
 * built through open is kept so close can destroy it after the test, and close also clears the
 * property that supplies the own location fix.
 */
package com.android.intest.hualing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.android.intest.AppTest;
import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.CarXinxiActivity;
import com.android.intest.hualing.model.ArroundModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

public class CarMapFragmentTest extends AppTest {
    // Car 1001 (the first car of "hualing"): its latest position, and its seed trip of yesterday 08:00-14:00.
    private static final LatLng CAR = new LatLng(31.169596, 115.006918);
    /**
     * First and last points of that trip; the line, the start and end markers and playback are all
     * compared with them by exact equality.
     */
    private static final LatLng TRIP_START = new LatLng(31.819759, 117.230783);
    private static final LatLng TRIP_END = new LatLng(30.5937, 114.305046);
    /**
     * Set by openMap, which every test calls first because the helpers below read these two
     * fields.
     */
    private MainActivity main;
    private AMap map;
    /**
     * Controllers of the activities built through open, kept in build order for close.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Clears the location setting and closes the screens, so their receivers hear no later test. */
    @After
    public void close() {
        // Tests set this property to give a fixed own position; without it a test runs with no
        // fix, so it must not leak into the next test.
        System.clearProperty("hualing.location");
        for (ActivityController<?> a : opened) a.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        opened.add(a);
        return a.get();
    }

    /** Signs in, starts the main screen, opens the map tab and lets the car position request (and the own fix) run. */
    private void openMap(String carId) {
        signIn("hualing");
        // A null carId keeps the car chosen at sign-in; a given id replaces it before the main
        // screen reads it.
        if (carId != null) Content.carId = carId;
        main = open(MainActivity.class, null);
        settle();
        // The third footer entry opens the map tab; idle runs the switch, and later lets the
        // delayed position request and its reply finish.
        main.findViewById(R.id.foot_third_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        later(300);
        map = ((MapView) main.findViewById(R.id.car_map)).getMap();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    private Marker markerAt(LatLng at) {
        // LatLng equality is exact, so a marker counts only if it sits at the very coordinates
        // from the reply.
        for (Marker m : map.getMarkers()) if (m.getPosition().equals(at)) return m;
        return null;
    }

    private static String yesterday(String hhmm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        // The result matches the format the time dialog shows, so it can be typed straight into
        // the fields and compared with them.
        return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()) + " " + hhmm;
    }

    /** Opens the history-track dialog, enters the two times and confirms. */
    private Dialog track(String start, String end) {
        click(R.id.lsgj_lin);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.start_tv)).setText(start);
        ((TextView) d.findViewById(R.id.end_tv)).setText(end);
        d.findViewById(R.id.sure_btn).performClick();
        settle();
        return d;
    }

    private void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        // A bare PackageInfo with only the package name is enough for the screen's installed-app
        // check.
        shadowOf(main.getPackageManager()).installPackage(p);
    }

    @Test
    public void carMarkerAndCameraGoToTheCarPosition() {
        openMap(null);
        Marker car = markerAt(CAR);
        assertNotNull(car);
        // An anchor V of 1.0 puts the bottom edge of the icon on the car position.
        assertEquals(1.0f, car.getAnchorV(), 0);
        assertEquals(CAR, map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void carWithoutPositionGivesTheFailureToast() {
        // Without both coordinates the position reply for car 1012 is unusable, so the screen
        // shows the failure toast and places no marker.
        server.car("1012").remove("Longitude");
        server.car("1012").remove("Latitude");
        openMap("1012");
        assertEquals("获取车辆位置失败", toast());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void centreOnMeThenOnTheCar() {
        System.setProperty("hualing.location", "31.80,117.30");
        openMap(null);
        LatLng me = new LatLng(31.80, 117.30);
        click(R.id.self_lin);
        assertEquals(me, map.getCameraPosition().target);
        assertNotNull(markerAt(me));
        // The car control moves the camera back to the car position from the first reply.
        click(R.id.dwdc_lin);
        assertEquals(CAR, map.getCameraPosition().target);
    }

    @Test
    public void withoutALocationFixTheOwnPositionIsLost() {
        openMap(null);
        click(R.id.self_lin);
        assertEquals("自己位置丢失！", toast());
        click(R.id.fjjxs_lin);
        assertEquals("自己位置丢失！", toast());
        // Even with a map app installed, routing stops with the same toast, and starts nothing,
        // while there is no own fix.
        install("com.autonavi.minimap");
        click(R.id.xcdh_lin);
        assertEquals("自己位置丢失！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void findCarOpensTheInstalledMapAppWithTheRouteToTheCar() {
        System.setProperty("hualing.location", "31.80,117.30");
        openMap(null);
        click(R.id.xcdh_lin);
        // With a fix but no known map app, only the install hint appears and nothing starts.
        assertEquals("请安装第三方高德或腾讯地图应用", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        install("com.autonavi.minimap");
        click(R.id.xcdh_lin);
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // The route URI carries only the destination, the car's latitude and longitude.
        assertEquals("amapuri://route/plan/?dlat=31.169596&dlon=115.006918&d&dev=0&t=0", route.getDataString());
    }

    @Test
    public void historyTrackDrawsTheColouredLineMarkersAndTotals() {
        openMap(null);
        Dialog d = track(yesterday("08:00"), yesterday("14:00"));
        assertFalse(d.isShowing());
        Polyline line = map.getPolylines().get(0);
        // The seeded trip has 37 points, and the colour list has one value per point, so each
        // segment is coloured by speed.
        assertEquals(37, line.getPoints().size());
        assertEquals(TRIP_START, line.getPoints().get(0));
        assertEquals(TRIP_END, line.getPoints().get(36));
        assertEquals(37, line.getColorValues().size());
        assertEquals(Color.parseColor("#0188FC"), (int) line.getColorValues().get(0));   // 0 km/h
        assertEquals(Color.parseColor("#FDB002"), (int) line.getColorValues().get(3));   // 100 km/h
        assertNotNull(markerAt(TRIP_START));
        assertNotNull(markerAt(TRIP_END));
        // Drawing the track removes the car marker and moves the camera to the trip's end.
        assertNull(markerAt(CAR));
        assertEquals(TRIP_END, map.getCameraPosition().target);
        // The total label switches to fuel in litres, and the distance and fuel totals show two
        // decimals.
        assertEquals("总油耗(L)", text(main, R.id.zongqihao_tv));
        assertEquals("341.20", text(main, R.id.licheng_tv));
        assertEquals("115.10", text(main, R.id.qihao));
        assertEquals(View.VISIBLE, main.findViewById(R.id.kaishi_iv).getVisibility());
    }

    /** Picks yesterday at that hour in the time field's date and time picker. */
    private void pick(Dialog d, int field, int hour) {
        d.findViewById(field).performClick();
        // The offset -1 and minute 0 give yesterday at hour:00, as the check after the first pick
        // confirms.
        pickTime(-1, hour, 0);
    }

    @Test
    public void timeDialogChecksAndEmptyRange() {
        openMap(null);
        click(R.id.lsgj_lin);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming with nothing set names the first missing field; after that the checks run in
        // order: start, end, order, a span over one day, then a reply with no points.
        d.findViewById(R.id.sure_btn).performClick();
        assertEquals("请选择开始时间", toast());
        pick(d, R.id.start_tv, 8);
        assertEquals(yesterday("08:00"), ((TextView) d.findViewById(R.id.start_tv)).getText().toString());
        d.findViewById(R.id.sure_btn).performClick();
        assertEquals("请选择结束时间", toast());
        // An end at 07:00, before the 08:00 start, is refused.
        pick(d, R.id.end_tv, 7);
        d.findViewById(R.id.sure_btn).performClick();
        assertEquals("开始时间大于结束时间！", toast());
        // One minute more than a day already counts as too long.
        track("2000/01/01 08:00", "2000/01/02 08:01");
        assertEquals("时间间隔大于一天！", toast());
        // A range with no seeded points gives the no-data toast and draws no line.
        track("2000/01/01 08:00", "2000/01/01 12:00");
        assertEquals("车辆该段时间内无轨迹数据", toast());
        assertTrue(map.getPolylines().isEmpty());
    }

    private Marker truck() {
        for (Marker m : map.getMarkers())
            if (m.getIcon() != null && m.getIcon().getResourceId() == R.drawable.icon_huoche) return m;
        return null;
    }

    @Test
    public void playbackMovesTheTruckWithItsInfoWindowAndResetPutsItBack() {
        openMap(null);
        track(yesterday("08:00"), yesterday("14:00"));
        click(R.id.kaishi_iv);
        Marker truck = truck();
        assertEquals(TRIP_START, truck.getPosition());
        View info = truck.getInfoWindowView();
        // The window shows the point's time with dashes and seconds; for example, yyyy/MM/dd 08:00
        // becomes yyyy-MM-dd 08:00:00.
        assertEquals(yesterday("08:00").replace('/', '-') + ":00", ((TextView) info.findViewById(R.id.xingshitiem_tv)).getText().toString());
        assertEquals("117.230783", ((TextView) info.findViewById(R.id.jindu_tv)).getText().toString());
        assertEquals("31.819759", ((TextView) info.findViewById(R.id.weidu_tv)).getText().toString());
        assertEquals("0.00", ((TextView) info.findViewById(R.id.cehsu_tv)).getText().toString());
        // Two seconds of playback move the truck off the start, and reset puts it back on the
        // first point.
        later(2000);
        assertNotEquals(TRIP_START, truck.getPosition());
        click(R.id.fuwei_iv);
        assertEquals(TRIP_START, truck().getPosition());
    }

    @Test
    public void resetBeforePlaybackThenEachPlaybackRunsTheWholeTrack() {
        openMap(null);
        track(yesterday("08:00"), yesterday("14:00"));
        // Reset before any playback still creates the truck at the start.
        click(R.id.fuwei_iv);
        assertEquals(TRIP_START, truck().getPosition());
        for (int play = 0; play < 2; play++) {
            click(R.id.kaishi_iv);
            assertEquals(TRIP_START, truck().getPosition());
            // Ten seconds cover all 37 points, and the second play starts again from the first
            // point instead of staying at the end.
            later(10000);
            assertEquals(TRIP_END, truck().getPosition());
        }
    }

    @Test
    public void aTrackWithOneReadablePointPlays() {
        openMap(null);
        // The first record's Location has no comma, so it cannot be split into longitude and
        // latitude; playback must skip it and show the second, readable point.
        server.add("GetHistoryTrack.ashx", (req, p) -> JsonParser.parseString("{\"success\":true,\"Locations\":["
                + "{\"Location\":\"117.230783\",\"TRAVELTIME\":\"" + yesterday("08:00") + "\",\"HisMile\":\"0\",\"HisOil\":\"0\",\"HisSpeed\":\"0\"},"
                + "{\"Location\":\"117.230783,31.819759\",\"TRAVELTIME\":\"" + yesterday("08:05") + "\",\"HisMile\":\"0\",\"HisOil\":\"0\",\"HisSpeed\":\"0\"}]}").getAsJsonObject());
        track(yesterday("08:00"), yesterday("14:00"));
        click(R.id.kaishi_iv);
        later(1000);
        assertEquals(TRIP_START, truck().getPosition());
    }

    @Test
    public void aFailedDealerSearchEndsAndANamelessDealerIsListed() {
        System.setProperty("hualing.location", "31.82,117.23");
        openMap(null);
        // A failed reply shows the server's message and closes the search dialog.
        server.add("GetDistributionInfo.ashx", (req, p) -> StandInServer.fail("服务器忙"));
        click(R.id.fjjxs_lin);
        assertEquals("服务器忙", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A dealer without a name still gets a row, whose text starts with a blank line before the
        // distance.
        server.add("GetDistributionInfo.ashx", (req, p) -> JsonParser.parseString("{\"success\":true,\"Distributions\":"
                + "[{\"Longitude\":\"117.23\",\"Latitude\":\"31.82\",\"Distance\":\"1.2\",\"Dstel\":\"4000000001\"}]}").getAsJsonObject());
        click(R.id.fjjxs_lin);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_fjjxs);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.name_tv)).getText().toString().startsWith(" \n距离：1.2千米"));
    }

    @Test
    public void nearbyDealersOfTheOwnCityNearestFirst() {
        System.setProperty("hualing.location", "31.82,117.23");
        openMap(null);
        install("com.autonavi.minimap");
        click(R.id.fjjxs_lin);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_fjjxs);
        assertEquals(5, list.getAdapter().getCount());
        double last = 0;
        int noLandline = -1;
        for (int i = 0; i < 5; i++) {
            ArroundModel m = (ArroundModel) list.getAdapter().getItem(i);
            assertTrue(m.getDsname().startsWith("合肥"));
            // Distances must not decrease down the list, so the nearest dealer comes first.
            assertTrue(Double.parseDouble(m.getDistance()) >= last);
            last = Double.parseDouble(m.getDistance());
            // Keeps the index of a dealer with an empty landline for the last check.
            if (m.getDsPhone().isEmpty()) noLandline = i;
            assertNotNull(markerAt(new LatLng(Double.parseDouble(m.getLatitude()), Double.parseDouble(m.getLongitude()))));
        }
        assertEquals(1 + 10, map.getMarkers().size());
        // The first dealer: its dialog, a call to its mobile, navigation to it.
        ArroundModel first = (ArroundModel) list.getAdapter().getItem(0);
        // Clicking a row centres the map on that dealer and opens its contact dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(new LatLng(Double.parseDouble(first.getLatitude()), Double.parseDouble(first.getLongitude())), map.getCameraPosition().target);
        assertEquals(first.getDsname(), ((TextView) call.findViewById(R.id.gongsi_tv)).getText().toString());
        call.findViewById(R.id.shouji_tv).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals(first.getDstel(), ((TextView) dial.findViewById(R.id.nubmer_tv)).getText().toString());
        // Confirming in the dial dialog starts ACTION_CALL with the number it shows.
        dial.findViewById(R.id.num2Tv).performClick();
        Intent tel = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, tel.getAction());
        assertEquals("tel:" + first.getDstel(), tel.getDataString());
        call.findViewById(R.id.daohang_tv).performClick();
        // The map app installed at the start of the test lets the navigation choice start a route
        // to the dealer's coordinates.
        ShadowDialog.getLatestDialog().findViewById(R.id.gaode_daohang_lin).performClick();
        assertEquals("amapuri://route/plan/?dlat=" + first.getLatitude() + "&dlon=" + first.getLongitude() + "&d&dev=0&t=0",
                shadowOf(main).getNextStartedActivity().getDataString());
        // A dealer without a landline.
        click(R.id.fjjxs_lin);
        list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_fjjxs);
        list.performItemClick(list.getAdapter().getView(noLandline, null, list), noLandline, noLandline);
        ShadowDialog.getLatestDialog().findViewById(R.id.zuoji_tv).performClick();
        // An empty landline gives a toast instead of a dial dialog.
        assertEquals("暂且没有登记该号码请拨打其他电话", toast());
    }

    @Test
    public void noDealerInTheOwnCity() {
        // A fix in another city finds no dealer of the own city, so only the toast appears.
        System.setProperty("hualing.location", "39.90,116.40");
        openMap(null);
        click(R.id.fjjxs_lin);
        assertEquals("未搜索到附近经销商！", toast());
    }

    @Test
    public void carChangeClearsTheTrack() {
        openMap(null);
        track(yesterday("08:00"), yesterday("14:00"));
        assertEquals(1, map.getPolylines().size());
        main.findViewById(R.id.car_lin).performClick();
        CarXinxiActivity cars = open(CarXinxiActivity.class, shadowOf(main).getNextStartedActivity());
        // These waits let the car list's request and its binding run before the rows are read.
        later(300);
        later(200);
        ListView list = (ListView) cars.findViewById(R.id.list_cars);
        // Row 1 is a different car from the current one, and choosing it clears the track and its
        // start and end markers.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.getPolylines().isEmpty());
        assertNull(markerAt(TRIP_START));
        assertNull(markerAt(TRIP_END));
    }
}
