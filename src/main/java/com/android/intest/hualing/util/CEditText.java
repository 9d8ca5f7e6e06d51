/*
 * Edit field for the chassis code. Its length is capped at LENGTH, and a listener is called each
 * time the text reaches that full length.
 */
package com.android.intest.hualing.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for the 8-character chassis code; reports the text once 8 characters are entered.
 */
public class CEditText extends EditText {
    private static final int LENGTH = 8;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish(String str);
    }

    /**
     * The two-argument constructor is the one used when the view is inflated from a layout.
     */
    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any filters set in the layout, so the length cap is always LENGTH. Because
        // the text can never be longer, the == test below marks a complete code.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires again each time the text returns to 8 characters, for example after
                // deleting one and typing it again. With no listener set, a complete code is
                // ignored.
                if (s.length() == LENGTH && onFinishListener != null) {
                    onFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }
}
