package com.android.intest.hualing.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the plain screens: the inherited handler hands its messages to handlerTheMsg, which
 * does nothing unless a screen overrides it.
 */
public class BasicActivity extends HandlerActivity {

    @Override
    public void handlerTheMsg(Message msg) {
    }

    /**
     * Status-bar height in px, 0 when unknown.
     */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void hideKeyboard(Activity activity) {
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
