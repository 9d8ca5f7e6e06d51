/*
 * Tests the main screen's rights gating, update check, logout and back handling, using the
 * inherited startMain and next helpers and AppTest's server and signIn. Each test signs in a seed
 * user, opens the main screen, and checks the toast, title, dialog or next activity that a click
 * or key produces. Some tests change the server's data in between and reopen the screen to see the
 * effect.
 */
package com.android.intest.hualing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.intest.hualing.activity.LoginActivity;
import com.android.intest.hualing.activity.SuoCActivity;
import com.android.intest.hualing.widget.PagerEnabledSlidingPaneLayout;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends StartTest {

    /** The shown update dialog, or null. */
    static Dialog updateDialog() {
        // Scans every dialog shown so far in the test; isShowing filters out closed ones, and the
        // title text is what identifies the update dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) d.findViewById(R.id.tv_dia_title_id);
            if (d.isShowing() && title != null && "版本升级通知".equals(title.getText().toString())) return d;
        }
        return null;
    }

    @Test
    public void rightsGateTheFaultAndAlarmTabsAndTheLockMenu() {
        signIn("role6");
        MainActivity m = startMain(null);
        // The three gated entries are footer tabs four and six and the lock menu item; for this
        // user each click must give the same refusal toast.
        for (int id : new int[]{R.id.foot_four_lin, R.id.foot_fif_lin, R.id.suoc_lin}) {
            ShadowToast.reset();
            m.findViewById(id).performClick();
            assertEquals("没有权限", toast());
        }
        // Null means none of the three clicks started an activity.
        assertNull(next());

        // A fresh signIn and startMain load the second user's rights, under which the same entries
        // work.
        signIn("hualing");
        m = startMain(null);
        ShadowToast.reset();
        m.findViewById(R.id.foot_four_lin).performClick();
        assertEquals("故障信息", text(m, R.id.title_tv));
        m.findViewById(R.id.foot_fif_lin).performClick();
        assertEquals("行驶统计", text(m, R.id.title_tv));
        m.findViewById(R.id.suoc_lin).performClick();
        assertEquals(SuoCActivity.class.getName(), next().getComponent().getClassName());
        // Toasts were reset before these clicks, so null proves no refusal was shown.
        assertNull(toast());

        // a right the server withdraws is gone at the next start
        server.user(Content.userId).getAsJsonArray("Rights").remove(new JsonPrimitive("故障信息"));
        // The reopened screen must read the rights again, so the removed right now refuses.
        m = startMain(null);
        m.findViewById(R.id.foot_four_lin).performClick();
        assertEquals("没有权限", toast());
    }

    @Test
    public void backgroundReloginOfAGoneAccountReturnsToLogin() {
        signIn("hualing");
        MainActivity m = startMain(null);
        // Removes the first seed user, which this test expects to be the signed-in account.
        server.list("users").remove(0);
        // Advances 5 s of looper time so the screen's timed background re-login runs against the
        // server and its failure is handled.
        later(5000);
        // The home tab's car request runs in the same window; its toast may come last.
        assertTrue(ShadowToast.showedToast("用户不存在，请登录或注册！"));
        // The failed re-login must start the login screen and finish the main screen.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    @Test
    public void updateDialogOffersTheNewerVersion() {
        signIn("hualing");
        MainActivity m = startMain(null);
        Dialog d = updateDialog();
        String msg = ((TextView) d.findViewById(R.id.tv_dia_msg_id)).getText().toString();
        // msg is the assertion message, so a mismatch shows the dialog's real text.
        assertTrue(msg, msg.contains("版本号:1.1") && msg.contains("优化地图轨迹显示"));
        d.findViewById(R.id.btn_ok_id).performClick();
        assertFalse(d.isShowing());
        DownloadManager dm = (DownloadManager) m.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from default preferences under MainActivity.DownLoad_Id_s; -1 is
        // the value when nothing was stored.
        long id = PreferenceManager.getDefaultSharedPreferences(m).getLong(MainActivity.DownLoad_Id_s, -1);
        assertEquals(server.base() + "/files/hualing.apk",
                shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());

        // A second start shows the dialog again; declining it must leave the single download
        // request from the first accept.
        startMain(null);
        d = updateDialog();
        d.findViewById(R.id.btn_no_id).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, shadowOf(dm).getRequestCount());

        // Lowering the server's VersionCode to "1" must stop the offer, so no update dialog shows.
        server.data.getAsJsonObject("appVersion").addProperty("VersionCode", "1");
        startMain(null);
        assertNull(updateDialog());
    }

    @Test
    public void logOutReturnsToLoginWithTheStoredUser() {
        signIn("hualing");
        MainActivity m = startMain(null);
        m.findViewById(R.id.out_lin).performClick();
        assertTrue(m.isFinishing());
        // Builds the login screen from the intent that logout started; its fields must hold the
        // stored name and password.
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        assertEquals("hualing", text(l, R.id.et_username));
        assertEquals("123456", text(l, R.id.et_password));
    }

    @Test
    public void backClosesTheMenuThenAsksOnceThenLeaves() {
        signIn("hualing");
        MainActivity m = startMain(null);
        PagerEnabledSlidingPaneLayout menu = (PagerEnabledSlidingPaneLayout) m.findViewById(R.id.sp_layout);
        // The title's back button opens the side menu; frames lets the slide finish before isOpen
        // is checked.
        m.findViewById(R.id.title_back_lin).performClick();
        frames(m);
        assertTrue(menu.isOpen());
        ShadowToast.reset();
        // The first back only closes the menu, with no toast; the second shows the exit prompt and
        // keeps the screen; the third finishes it.
        back(m);
        frames(m);
        assertFalse(menu.isOpen());
        assertNull(toast());
        back(m);
        assertEquals(m.getString(R.string.app_exit), toast());
        assertFalse(m.isFinishing());
        back(m);
        assertTrue(m.isFinishing());
    }

    /** Draws the screen for a second of frames, as the host does while the side menu slides. */
    static void frames(MainActivity m) {
        View d = m.getWindow().getDecorView();
        // The canvas is backed by a bitmap the size of the decor view; 60 steps of 16 ms give
        // about one second of virtual time, with a draw after each step.
        Canvas c = new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            d.draw(c);
        }
    }

    static void back(MainActivity m) {
        // Sends a full key press, down then up, as a hardware back key delivers it.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
