package com.android.intest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.model.UserInfoModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.net.service.HttpConnectService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/** Base of the app's tests: the stand-in server, and the host's part of running the started request service. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static StandInServer server;
    private int served;
    private ServiceController<HttpConnectService> service;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("hualing.server", server.base());
        }
    }

    @Before
    public void clearState() throws Exception {
        for (Field f : Content.class.getFields())
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) f.set(null, "");
        served = 0;
        service = null;
        server.reset();
        // Screens left by an earlier test must not answer this test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** Runs the requests the app started, as Android would, until every reply has been handled. */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<Intent> started = shadowOf(app).getAllStartedServices();
            boolean busy = served < started.size();
            for (; served < started.size(); served++) {
                Intent i = started.get(served);
                if (i.getComponent() != null && i.getComponent().getClassName().equals(HttpConnectService.class.getName()))
                {
                    if (service == null) service = Robolectric.buildService(HttpConnectService.class).create();
                    service.withIntent(i).startCommand(0, served + 1);
                }
            }
            boolean running = false;
            for (Thread t : Thread.getAllStackTraces().keySet())
                running |= t.getClass().getName().startsWith(HttpConnectService.class.getName());
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy && !running && served == shadowOf(app).getAllStartedServices().size()) return;
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
        throw new AssertionError("the requests did not end");
    }

    /** Lets the app's timed messages run, then its requests. */
    public void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Stores the seed user as the login screen does after a good login, and sets what the app then holds
     * (the user's first car as the chosen car).
     */
    public static UserInfoModel signIn(String name) {
        Application app = RuntimeEnvironment.getApplication();
        for (com.google.gson.JsonElement e : server.list("users")) {
            com.google.gson.JsonObject u = e.getAsJsonObject();
            if (!u.get("UserName").getAsString().equals(name)) continue;
            java.util.List<com.google.gson.JsonObject> cars = server.carsOf(u.get("UserId").getAsString());
            String carId = cars.isEmpty() ? "" : cars.get(0).get("CarId").getAsString();
            UserInfoModel m = JsonUtils.convertJsonToObject("{\"UserId\":\"" + u.get("UserId").getAsString()
                    + "\",\"Role\":\"" + u.get("Role").getAsString() + "\",\"CarId\":\"" + carId + "\"}", UserInfoModel.class);
            m.setUserName(name);
            m.setPassWord(u.get("Password").getAsString());
            Content.saveTheUserInfo(app, m);
            Content.userName = name;
            Content.LoguserId = Content.userId = m.getUserId();
            Content.role = m.getRole();
            Content.carId = carId;
            if (!cars.isEmpty()) {
                Content.LicensePlate = cars.get(0).get("LicensePlate").getAsString();
                Content.CarType = cars.get(0).get("CarType").getAsString();
                Content.TerminalCode = cars.get(0).get("TerminalCode").getAsString();
            }
            return m;
        }
        throw new AssertionError("no seed user " + name);
    }

    /** Signs the seed user in and opens the main screen as a good login does; lets its first requests run. */
    public MainActivity openMain(String user) {
        signIn(user);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return m;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view of that type in the tree. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Closes the screen as Android does when the user leaves it. */
    public static void close(android.app.Activity a) {
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
    }

    /** How many receivers are registered for that local broadcast action. */
    public static int receivers(String action) throws Exception {
        Field f = LocalBroadcastManager.class.getDeclaredField("mActions");
        f.setAccessible(true);
        List<?> l = ((java.util.Map<String, List<?>>) f.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        return l == null ? 0 : l.size();
    }

    /** What the pull-to-refresh header of that view shows: 正在刷新... while a refresh runs, then its result. */
    public static String header(View refresh) {
        ViewGroup g = (ViewGroup) refresh;
        return ((TextView) ((ViewGroup) g.getChildAt(g.getChildCount() - 2)).getChildAt(1)).getText().toString();
    }

    /** Sets the open date-and-time picker to today + offset days, at hour:minute unless hour is negative, and confirms. */
    public static void pickTime(int offset, int hour, int minute) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        find(d.getWindow().getDecorView(), DatePicker.class)
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = find(d.getWindow().getDecorView(), TimePicker.class);
        if (hour >= 0) {
            t.setHour(hour);
            t.setMinute(minute);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
