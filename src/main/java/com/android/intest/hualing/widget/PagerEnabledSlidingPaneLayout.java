package com.android.intest.hualing.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SlidingPaneLayout that leaves horizontal swipes to its paging children: while the pane is
 * closed, only a gesture that starts near the left edge may open it.
 */
public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {
    private final float edgeSize;
    private boolean ignoreGesture;

    public PagerEnabledSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = 30 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ignoreGesture = !isOpen() && ev.getX() > edgeSize;
        }
        if (ignoreGesture) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
