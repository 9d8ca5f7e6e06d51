/*
 * Tests the change-password screen: its field checks in the order it runs them, a wrong old
 * password, and a new password that the next login accepts. submit clicks the confirm control,
 * settles pending work and compares the latest toast, so each check is seen through its message.
 */
package com.android.intest.hualing.activity;

import static com.android.intest.hualing.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StartTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class XiuGaiActivityTest extends StartTest {

    private void submit(XiuGaiActivity a, String toast) {
        a.findViewById(R.id.right_lin).performClick();
        settle();
        assertEquals(toast, toast());
    }

    @Test
    public void newPasswordLogsIn() {
        signIn("hualing");
        MainActivity m = startMain(null);
        m.findViewById(R.id.xiugai_lin).performClick();
        // The screen is built from the intent the menu click started, so it gets whatever extras
        // the main screen passes.
        XiuGaiActivity a = Robolectric.buildActivity(XiuGaiActivity.class, next()).setup().get();
        // The account field is filled from the signed-in user.
        assertEquals("hualing", text(a, R.id.zhanghao_tv));
        type(a, R.id.pass_et, "123456");
        type(a, R.id.sure_pass_et, "abcdef");
        type(a, R.id.surenext_pass_et, "abcdef");
        submit(a, "密码修改成功");
        assertTrue(a.isFinishing());

        // Only the password is typed here, so the login screen must already fill in the user name
        // itself.
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.et_password, "abcdef");
        l.findViewById(R.id.btn_login).performClick();
        settle();
        // The extra 100 ms lets the login reply's delayed step start the main screen.
        later(100);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void checksAndAWrongOldPassword() {
        signIn("hualing");
        XiuGaiActivity a = Robolectric.buildActivity(XiuGaiActivity.class).setup().get();
        // Each submit fixes one more field, so the toasts show the checks in order: old password,
        // new password, confirmation, match, and finally the server refusing the old password.
        submit(a, "请输入登录密码");
        type(a, R.id.pass_et, "bad");
        submit(a, "请输入重置密码");
        type(a, R.id.sure_pass_et, "abcdef");
        submit(a, "请输入确认密码");
        type(a, R.id.surenext_pass_et, "abcdeg");
        submit(a, "请确认密码是否一致");
        type(a, R.id.surenext_pass_et, "abcdef");
        submit(a, "原密码错误");
        // A refused change leaves the screen open.
        assertFalse(a.isFinishing());
    }
}
