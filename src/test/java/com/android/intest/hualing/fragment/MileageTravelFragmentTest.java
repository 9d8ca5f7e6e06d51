/*
 * Puts MileageFragment and TravelFragment into MainActivity with replaceFragment, then hands
 * MainActivity the action string that makes the shown fragment ask for its data. Repeated later()
 * calls move the clock past the delays around the request, the reply and the drawing of the list,
 * and the checks then read rows through the list adapters. TravelFragment's date header is the
 * static field dateTv, so its text is read straight from the class. The day helpers build the text
 * that the header should hold for a given offset from today.
 */
package com.android.intest.hualing.fragment;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StatsTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** MileageFragment and TravelFragment, which nothing creates, shown by MainActivity the way it shows its fragments. */
public class MileageTravelFragmentTest extends StatsTest {

    @Test
    public void mileageFragmentListsTheTenCarsThatDroveMostYesterday() {
        MainActivity main = openMain("hualing");
        MileageFragment f = new MileageFragment();
        main.replaceFragment(f);
        main.handlerToMsg("com.android.intest.https.fifth.car");
        // The clock moves 1100 ms in three steps, so the ranking is fetched and drawn before the
        // list is read.
        later(300);
        later(200);
        later(600);
        ListView l = (ListView) f.getView().findViewById(R.id.list_mile);
        // The first of the ten rows has rank 1, car 皖AD3001 and its 341.20 km from yesterday, the
        // same figure the charts tab shows for car 1001.
        assertEquals(10, l.getAdapter().getCount());
        View first = l.getAdapter().getView(0, null, l);
        assertEquals("1 皖AD3001 341.20", text(first, R.id.rank_tv) + " " + text(first, R.id.chepai_tv) + " " + text(first, R.id.data_tv));

        main = openMain("hualing");                                // leaving right after the reply
        main.replaceFragment(new MileageFragment());
        main.handlerToMsg("com.android.intest.https.fifth.car");
        later(300);
        later(200);
        // Closed between the reply and the last 600 ms step, so the test passes only if the
        // delayed work runs after the close without throwing.
        close(main);
        later(600);
    }

    /**
     * Today moved by offset days; add rolls over months and years, so -1 on the first of a month
     * gives the last day of the month before.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /** The header text of that day: "yyyy/MM/dd 星期X". */
    private static String shown(int offset) {
        Calendar c = day(offset);
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // week names; Monday, which is 2, picks index 1.
        return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()) + " " + week[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The list has a header view, so its adapter is a HeaderViewListAdapter, and the wrapped
     * adapter counts the trips alone.
     */
    private ListAdapter trips(TravelFragment f) {
        ListView l = (ListView) f.getView().findViewById(R.id.list_travel);
        return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
    }

    private String trip(TravelFragment f, int i) {
        // Joins one trip row as time range, start place and end place, the format that the trip
        // check below compares against.
        View v = trips(f).getView(i, null, null);
        return text(v, R.id.time_area_tv) + " " + text(v, R.id.start_tv) + " " + text(v, R.id.end_tv);
    }

    /** A pull up on the refresh container at the list's end: load more. */
    private static void pullUp(View v) {
        // All events share one start time: down at y 400, a short move to 370, a long move up to
        // 100, then release, which makes an upward pull past the list's end.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 370, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /**
     * Clicks, then advances the clock 500 ms in two steps so that the new day's trips are fetched
     * and shown.
     */
    private void click(View v) {
        v.performClick();
        later(200);
        later(300);
    }

    @Test
    public void travelFragmentShowsOneDaysTripsOfTheCar() throws Exception {
        MainActivity main = openMain("hualing");                  // car 1001
        TravelFragment f = new TravelFragment();
        main.replaceFragment(f);
        main.handlerToMsg("com.android.intest.https.fourth.car");
        later(300);
        later(200);
        later(300);
        ListView list = (ListView) f.getView().findViewById(R.id.list_travel);
        View head = list.getAdapter().getView(0, null, list);
        // Before any click the header shows yesterday.
        assertEquals(shown(-1), TravelFragment.dateTv.getText().toString());
        assertEquals("皖AD3001", text(head, R.id.plate_tv));
        String y = new SimpleDateFormat("yyyy-MM-dd").format(day(-1).getTime());
        assertEquals(y + " 08:00:00  -  " + y + " 14:00:00      里程：341.20 合肥市 武汉市", trip(f, 0));
        // Kept to show that load more adds nothing and that going back to yesterday reloads the
        // same number of trips.
        int count = trips(f).getCount();

        pullUp(f.getView().findViewById(R.id.custom_view));  // page 2: no more trips that day
        later(300);
        later(300);
        assertEquals("没有更多了", toast());
        assertEquals(count, trips(f).getCount());

        click(head.findViewById(R.id.left_img));              // the day before: no trips
        assertEquals(shown(-2), TravelFragment.dateTv.getText().toString());
        assertEquals(0, trips(f).getCount());
        // An empty day makes the tip visible, and returning to a day with trips hides it again.
        assertEquals(View.VISIBLE, head.findViewById(R.id.tip_tv).getVisibility());

        click(head.findViewById(R.id.rigth_img));
        assertEquals(shown(-1), TravelFragment.dateTv.getText().toString());
        assertEquals(count, trips(f).getCount());
        assertEquals(View.GONE, head.findViewById(R.id.tip_tv).getVisibility());

        TravelFragment.dateTv.performClick();                 // the day picker
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(-2);
        // Calendar months start at 0, as DatePickerDialog's do, so the values pass through
        // unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button sets the picked day, after which the trips load as they do after an
        // arrow click.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(200);
        later(300);
        assertEquals(shown(-2), TravelFragment.dateTv.getText().toString());
        assertEquals(0, trips(f).getCount());
        assertEquals(View.VISIBLE, head.findViewById(R.id.tip_tv).getVisibility());

        main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();   // its view made again
        main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // After the view is made again there is still just one receiver registered for the travel
        // action.
        assertEquals(1, receivers("com.android.intest.https.travel"));
    }
}
