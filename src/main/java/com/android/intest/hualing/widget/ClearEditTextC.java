package com.android.intest.hualing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * The search-field form of ClearEditText: single line with the IME search action.
 */
public class ClearEditTextC extends ClearEditText {

    public ClearEditTextC(Context context) {
        super(context);
        init();
    }

    public ClearEditTextC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
