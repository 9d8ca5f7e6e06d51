package com.android.intest.hualing.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.AppTest;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.CarXinxiActivity;
import com.android.intest.hualing.model.CarXinxiModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.lib.mpchart.charting.charts.BarChart;
import demo.lib.mpchart.charting.charts.LineChart;

/** The charts tab (图表统计, bottom tab 2 of MainActivity): yesterday's run, the per-measure charts, car changes. */
public class ChartTabTest extends AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;
    private ChartFragment chart;

    /** Ends the screens, so their receivers leave the process-wide LocalBroadcastManager. */
    @After
    public void destroy() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private void startMain() {
        main = start(MainActivity.class, null);
    }

    private <T extends android.app.Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        started.add(ac);
        return ac.get();
    }

    /** Clicks the charts tab and lets the first load (yesterday's run) run. */
    private void openChartTab() {
        main.findViewById(R.id.foot_sec_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ChartFragment) chart = (ChartFragment) f;
        later(300);
        later(500);
    }

    private ViewGroup tabStrip() {
        return (ViewGroup) ((ViewGroup) chart.getView().findViewById(R.id.indicator)).getChildAt(0);
    }

    private List<String> tabs() {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < tabStrip().getChildCount(); i++) t.add(((TextView) tabStrip().getChildAt(i)).getText().toString());
        return t;
    }

    /** Clicks a tab of the strip; the pages ask for its data 200 ms later and draw it 300 ms after the reply. */
    private void clickTab(String title) {
        tabStrip().getChildAt(tabs().indexOf(title)).performClick();
        later(300);
        later(500);
    }

    /** Picks a car on the car list screen (side menu 车辆信息) as the user does; the pages reload 3 s later. */
    private void pickCar(String plate) {
        main.findViewById(R.id.car_lin).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        CarXinxiActivity c = start(CarXinxiActivity.class, i);
        later(300);
        later(600);
        ListView l = (ListView) c.findViewById(R.id.list_cars);
        for (int p = 0; p < l.getAdapter().getCount(); p++) {
            Object o = l.getAdapter().getItem(p);
            if (o instanceof CarXinxiModel && plate.equals(((CarXinxiModel) o).getPlate())) {
                l.performItemClick(null, p, p);
                later(3200);
                later(500);
                return;
            }
        }
        throw new AssertionError("no car " + plate);
    }

    /** The list of the page shown. */
    private ListView list() {
        ViewPager pager = (ViewPager) chart.getView().findViewById(R.id.home_tab_viewPager);
        Fragment page = chart.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_tab_viewPager + ":" + pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.list_chart);
    }

    private View head() {
        return list().getAdapter().getView(0, null, list());
    }

    private String head(int id) {
        return ((TextView) head().findViewById(id)).getText().toString();
    }

    /** The list rows of the page shown as "xname|value". */
    private List<String> rows() {
        ListAdapter w = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < w.getCount(); i++) {
            View v = w.getView(i, null, list());
            r.add(((TextView) v.findViewById(R.id.first_tv)).getText() + "|" + ((TextView) v.findViewById(R.id.second_tv)).getText());
        }
        return r;
    }

    private int bars() {
        return ((BarChart) head().findViewById(R.id.mBarChart)).getData().getDataSetByIndex(0).getEntryCount();
    }

    private int linePoints() {
        return ((LineChart) head().findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void yesterdaysRunShowsTheCarsTotals() {
        signIn("hualing");
        startMain();
        openChartTab();
        assertEquals("昨日运行统计", tabs().get(0));
        assertEquals("341.20km", head(R.id.licheng_tv));
        assertEquals("97.10L", head(R.id.youhao_tv));
        assertEquals("6.14h", head(R.id.ruanTime_tv));
        assertEquals("28.46L/100km", head(R.id.daimanTime_tv));
        assertEquals("15.81L/h", head(R.id.pingjunchesu_tv));
        assertEquals("油耗", head(R.id.hao_tv));
        assertEquals(View.GONE, head().findViewById(R.id.pinjun_lim).getVisibility());
        assertEquals(0, rows().size());
    }

    @Test
    public void eachMeasureTabChartsTheCarsSeries() {
        signIn("hualing");
        startMain();
        openChartTab();
        clickTab("车速");
        assertEquals("车速时间占比图", head(R.id.textview));
        assertEquals("车速(km/h)", head(R.id.title_01));
        assertEquals("时间占比(%)", head(R.id.title_02));
        assertEquals(6, rows().size());
        assertEquals(6, bars());
        assertEquals(6, linePoints());
        assertEquals("0~20", rows().get(0).split("\\|")[0]);

        clickTab("转速");
        assertEquals("转速(r/min)", head(R.id.title_01));
        assertEquals(Arrays.asList("0~800", "800~1200", "1200~1600", "1600~2000", "2000以上"), xnames());
        assertEquals(5, bars());

        clickTab("里程");
        assertEquals("里程统计分布图", head(R.id.textview));
        assertEquals("里程（km）", head(R.id.title_02));
        assertEquals(7, rows().size());
        assertEquals("341.20", rows().get(6).split("\\|")[1]);
        assertEquals(7, bars());
        assertEquals(7, linePoints());
        String start = ((BarChart) head().findViewById(R.id.mBarChart)).getXAxis().getValueFormatter().getFormattedValue(6, null);
        assertEquals(rows().get(6).split("\\|")[0].substring(8), start);
        assertEquals(true, head(R.id.time_area_tv).contains(" 至  "));
    }

    private List<String> xnames() {
        List<String> x = new ArrayList<>();
        for (String r : rows()) x.add(r.split("\\|")[0]);
        return x;
    }

    @Test
    public void averageGasTabChartsTheGasCarsDays() {
        signIn("hualing");
        startMain();
        openChartTab();
        pickCar("皖AE3008");
        clickTab("平均气耗");
        assertEquals("平均气耗占比图", head(R.id.textview));
        assertEquals("平均气耗(kg/100km)", head(R.id.title_02));
        assertEquals(7, rows().size());
        assertEquals("30.18", rows().get(6).split("\\|")[1]);
        assertEquals(7, bars());
    }

    @Test
    public void choosingAGasCarSwitchesTheTabsAndReloadsThePages() {
        signIn("hualing");
        startMain();
        openChartTab();
        assertEquals(9, tabs().size());
        pickCar("皖AE3008");
        assertEquals(Arrays.asList("昨日运行统计", "车速", "转速", "档位", "里程", "气耗", "百公里气耗", "小时气耗", "运行时间", "平均气耗"), tabs());
        assertEquals("244.20km", head(R.id.licheng_tv));
        assertEquals("73.70kg", head(R.id.youhao_tv));
        assertEquals("气耗", head(R.id.hao_tv));
        assertEquals(View.VISIBLE, head().findViewById(R.id.pinjun_lim).getVisibility());
        pickCar("皖AD3001");
        assertEquals(9, tabs().size());
        assertEquals("油耗", tabs().get(5));
        assertEquals("341.20km", head(R.id.licheng_tv));
    }

    @Test
    public void gearTabFitsTheRowsToTheGearBox() {
        signIn("hualing");
        startMain();
        openChartTab();
        clickTab("档位");
        assertEquals("档位里程占比图", head(R.id.textview));
        assertEquals(12, rows().size());            // 12JS200T
        pickCar("皖AN3064");                         // 10JS125: two digits, fewer gears
        assertEquals(10, rows().size());
        assertEquals("10", xnames().get(9));
        pickCar("皖AG3022");                         // 16JZSD220A: rows 13..16 added at 0
        assertEquals(16, rows().size());
        assertEquals("16|0.00", rows().get(15));
        pickCar("皖AJ3036");                         // 8档: one digit
        assertEquals(8, rows().size());
    }

    @Test
    public void carTypeReadByTheHomeTabSwitchesTheTabsWithoutBreakingThePager() {
        signIn("hualing");                                        // car 1001, a diesel car
        // The car chosen in an earlier session, as the car list screen keeps it: the gas car 1002.
        RuntimeEnvironment.getApplication().getSharedPreferences("longUserid", 0).edit().putString("20001", "1002").commit();
        startMain();
        openChartTab();                                           // opened before the home tab's car info came back
        assertEquals(10, tabs().size());
        clickTab("平均气耗");
        assertEquals(7, rows().size());
    }
}
