package com.android.intest.hualing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.intest.AppTest;


/** Base of the charts and statistics tests: the main screen, tab strips and pages. */
public abstract class StatsTest extends AppTest {

    /** Clicks the tab of that title in the TabPageIndicator inside root. */
    public static void clickTab(View root, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.indicator)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) {
                strip.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The view of the page shown by the pager inside root, whose pages fm holds. */
    public static View page(View root, FragmentManager fm) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.home_tab_viewPager);
        return fm.findFragmentByTag("android:switcher:" + R.id.home_tab_viewPager + ":" + pager.getCurrentItem()).getView();
    }

    /** The fragment of that class the activity shows in its container. */
    public static <T extends Fragment> T shown(android.support.v4.app.FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
