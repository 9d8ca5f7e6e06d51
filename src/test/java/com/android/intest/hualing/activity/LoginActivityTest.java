/*
 * Robolectric tests of the login screen, driven by typing into its fields and clicking the login
 * button. A good login must start MainActivity, finish the login screen and fill Content with the
 * role, car id and user, and the main screen must then show HomeFragment with the car's plate.
 * Empty fields and a wrong password must give toasts and leave the login screen open.
 */
package com.android.intest.hualing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StartTest;
import com.android.intest.hualing.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends StartTest {

    /**
     * Casts to TextView, so it serves the EditText fields too, and takes any Activity so both
     * tests can share it.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void goodLoginOpensMainOnItsHomeTab() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.et_username, "role6");
        type(l, R.id.et_password, "123456");
        l.findViewById(R.id.btn_login).performClick();
        // next() is read only after settle() and later(100), so the response to the click and any
        // delayed step after it have both run.
        settle();
        later(100);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(l.isFinishing());
        assertEquals("6", Content.role);
        assertEquals("1013", Content.carId);
        assertEquals("role6", Content.getUserInfo(l).getUserName());

        MainActivity m = startMain(main);
        later(500);
        // Fragment 0 must be HomeFragment, so the main screen opened from a login starts on its
        // home tab.
        assertTrue(m.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals("皖AR3085", text(m, R.id.chepai_tv));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        l.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空！", toast());
        type(l, R.id.et_username, "hualing");
        l.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空！", toast());
        type(l, R.id.et_password, "bad");
        l.findViewById(R.id.btn_login).performClick();
        settle();
        later(100);
        assertEquals("登录失败，用户名或密码错误", toast());
        // A wrong password starts no screen and keeps the login screen, unlike the good login
        // above.
        assertNull(next());
        assertFalse(l.isFinishing());
    }
}
