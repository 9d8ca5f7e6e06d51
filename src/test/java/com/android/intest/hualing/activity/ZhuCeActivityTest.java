/*
 * Tests the registration screen with a full registration that logs the new user in, and with its
 * field checks run one by one until the server refuses a taken name. cargo and region fill the two
 * fields that are set through dialogs. submit clicks register, settles pending work and compares
 * the latest toast. The success test also reads the user list stored by the server helper, and the
 * login screen that opened registration.
 */
package com.android.intest.hualing.activity;

import static com.android.intest.hualing.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StartTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ZhuCeActivityTest extends StartTest {

    /** Picks the cargo type in its dialog. */
    static void cargo(ZhuCeActivity z, int option) {
        z.findViewById(R.id.yshwzl_li).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(option).performClick();
        // Picking an option must also close the dialog.
        assertFalse(d.isShowing());
    }

    /** Picks the second district of the region dialog's first city. */
    static void region(ZhuCeActivity z) {
        z.findViewById(R.id.sscatiy_li).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The first NumberPicker found shares its parent with the other pickers; index 2 is set to
        // value 1, which yields the district shown as 安徽-安庆-迎江 below.
        ViewGroup pickers = (ViewGroup) find(d.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) pickers.getChildAt(2)).setValue(1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming posts the update of the region field, and idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(ZhuCeActivity z, String toast) {
        z.findViewById(R.id.btn_zhuce).performClick();
        settle();
        assertEquals(toast, toast());
    }

    @Test
    public void registeredUserIsLoggedIn() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        l.findViewById(R.id.mode_change_lin).performClick();
        // Registration is opened from the login screen's mode switch, so that login screen stays
        // alive to receive the new name and password.
        ZhuCeActivity z = Robolectric.buildActivity(ZhuCeActivity.class, next()).setup().get();
        type(z, R.id.yhm_et, "newuser");
        type(z, R.id.dlmm_et, "654321");
        type(z, R.id.czxm_et, "张三");
        type(z, R.id.phone_et, "13800138000");
        // This 18-character ID ending in X passes the ID check; the other test shows that the same
        // digits ending in 1 are refused.
        type(z, R.id.sfzh_et, "11010519491231002X");
        type(z, R.id.cjh_et, "LZH3CK5G0JA100101");
        type(z, R.id.fdjh_et, "18000403301");
        type(z, R.id.ysgs_et, "合肥运输公司");
        cargo(z, R.id.meitan_tv);
        assertEquals("煤炭", text(z, R.id.yshwzl_tv));
        region(z);
        assertEquals("安徽-安庆-迎江", text(z, R.id.sscatiy_tv));
        submit(z, "注册成功");
        assertTrue(z.isFinishing());
        JsonObject u = null;
        // Looks the new name up among the users the server stored, so the stored fields below come
        // from the registration request.
        for (com.google.gson.JsonElement e : server.list("users"))
            if (e.getAsJsonObject().get("UserName").getAsString().equals("newuser")) u = e.getAsJsonObject();
        assertEquals("合肥运输公司", u.get("Company").getAsString());
        assertEquals("煤炭", u.get("GoodsType").getAsString());
        // The region is stored as city plus district, without the province or the dashes shown on
        // screen.
        assertEquals("安庆迎江", u.get("City").getAsString());
        // After success the login screen holds the new credentials, and after the two waits it
        // logs in by itself and starts the main screen.
        assertEquals("newuser", text(l, R.id.et_username));
        assertEquals("654321", text(l, R.id.et_password));
        later(300);
        later(100);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void fieldChecksRunInOrderAndATakenNameIsRefused() {
        // The order of the toasts below is the order of the screen's checks; each submit fixes the
        // field that the previous toast named.
        ZhuCeActivity z = Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
        submit(z, "用户名不能为空！");
        type(z, R.id.yhm_et, "hualing");
        submit(z, "登录密码不能为空！");
        type(z, R.id.dlmm_et, "654321");
        submit(z, "车主姓名不能为空！");
        type(z, R.id.czxm_et, "张三");
        submit(z, "手机号不能为空！");
        // A five-digit number is not empty but fails the phone number check.
        type(z, R.id.phone_et, "12345");
        submit(z, "手机号码不对！");
        type(z, R.id.phone_et, "13800138000");
        submit(z, "身份证号不能为空！");
        type(z, R.id.sfzh_et, "110105194912310021");
        submit(z, "身份证无效，不是合法的身份证号码。");
        type(z, R.id.sfzh_et, "11010519491231002X");
        submit(z, "底盘号不能为空！");
        type(z, R.id.cjh_et, "LZH3CK5G0JA100101");
        submit(z, "发动机号不能为空！");
        type(z, R.id.fdjh_et, "18000403301");
        submit(z, "运输公司不能为空！");
        type(z, R.id.ysgs_et, "合肥运输公司");
        submit(z, "货物种类为空！");
        cargo(z, R.id.jiancai_tv);
        submit(z, "所属区域不能为空！");
        region(z);
        // With every local check passed, the request reaches the server, which refuses the
        // existing user name and leaves the screen open.
        submit(z, "用户名已存在");
        assertFalse(z.isFinishing());
    }
}
