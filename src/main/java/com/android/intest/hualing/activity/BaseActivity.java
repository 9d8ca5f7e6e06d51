package com.android.intest.hualing.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the screens that host fragments.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Status-bar height in px, 0 when unknown.
     */
    public int getStatusBarHeight() {
        return statusBarHeight(this);
    }

    public void hideKeyboard(Activity activity) {
        hideKeyboardOf(activity);
    }

    /**
     * The two helpers, shared with BasicActivity, which builds on another base.
     */
    static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    static void hideKeyboardOf(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
