package com.android.intest.hualing.activity;

import android.app.Activity;
import android.os.Message;

/**
 * Base of the plain screens: the inherited handler hands its messages to handlerTheMsg, which
 * does nothing unless a screen overrides it.
 */
public class BasicActivity extends HandlerActivity {

    @Override
    public void handlerTheMsg(Message msg) {
    }

    public int getStatusBarHeight() {
        return BaseActivity.statusBarHeight(this);
    }

    public void hideKeyboard(Activity activity) {
        BaseActivity.hideKeyboardOf(activity);
    }
}
