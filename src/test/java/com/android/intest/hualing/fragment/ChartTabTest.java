package com.android.intest.hualing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.StatsTest;
import com.android.intest.hualing.activity.CarXinxiActivity;
import com.android.intest.hualing.model.CarXinxiModel;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import demo.lib.mpchart.charting.charts.BarChart;
import demo.lib.mpchart.charting.charts.LineChart;

/** The charts tab (图表统计, bottom tab 2 of MainActivity): yesterday's run, the per-measure charts, car changes. */
public class ChartTabTest extends StatsTest {
    private MainActivity main;
    private ChartFragment chart;

    /** Clicks the charts tab; 300 ms later its pages ask for yesterday's run. */
    private void openChartTab() {
        main.findViewById(R.id.foot_sec_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chart = shown(main, ChartFragment.class);
        later(300);
        later(500);
    }

    private List<String> tabs() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) chart.getView().findViewById(R.id.indicator)).getChildAt(0);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) t.add(((TextView) strip.getChildAt(i)).getText().toString());
        return t;
    }

    /** The pages ask for the tab's data 200 ms after the click and draw it 300 ms after the reply. */
    private void clickTab(String title) {
        clickTab(chart.getView(), title);
        later(300);
        later(500);
    }

    /** Picks a car on the car list screen (side menu 车辆信息) as the user does; the pages reload 3 s later. */
    private void pickCar(String plate) {
        main.findViewById(R.id.car_lin).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        CarXinxiActivity c = Robolectric.buildActivity(CarXinxiActivity.class, i).setup().get();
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

    private ListView list() {
        return (ListView) page(chart.getView(), chart.getChildFragmentManager()).findViewById(R.id.list_chart);
    }

    /** The list header of the page shown: the figures of yesterday, or the charts. */
    private View head() {
        return list().getAdapter().getView(0, null, list());
    }

    private String head(int id) {
        return text(head(), id);
    }

    /** The list rows of the page shown as "xname|value". */
    private List<String> rows() {
        ListAdapter w = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < w.getCount(); i++) {
            View v = w.getView(i, null, list());
            r.add(text(v, R.id.first_tv) + "|" + text(v, R.id.second_tv));
        }
        return r;
    }

    private List<String> xnames() {
        List<String> x = new ArrayList<>();
        for (String r : rows()) x.add(r.split("\\|")[0]);
        return x;
    }

    private BarChart bars() {
        return (BarChart) head().findViewById(R.id.mBarChart);
    }

    private int barCount() {
        return bars().getData().getDataSetByIndex(0).getEntryCount();
    }

    private int linePoints() {
        return ((LineChart) head().findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void yesterdaysRunShowsTheCarsTotals() {
        main = openMain("hualing");                        // car 1001, a diesel car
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
        main = openMain("hualing");
        openChartTab();
        clickTab("车速");
        assertEquals("车速时间占比图", head(R.id.textview));
        assertEquals("车速(km/h)", head(R.id.title_01));
        assertEquals("时间占比(%)", head(R.id.title_02));
        assertEquals(Arrays.asList("0~20", "20~40", "40~60", "60~80", "80~100", "100以上"), xnames());
        assertEquals(6, barCount());
        assertEquals(6, linePoints());

        clickTab("转速");                               // the server's "-" row (no rpm reading) is dropped
        assertEquals("转速(r/min)", head(R.id.title_01));
        assertEquals(Arrays.asList("0~800", "800~1200", "1200~1600", "1600~2000", "2000以上"), xnames());
        assertEquals(5, barCount());

        clickTab("里程");                               // one row per day, yesterday last
        assertEquals("里程统计分布图", head(R.id.textview));
        assertEquals("里程（km）", head(R.id.title_02));
        assertEquals(7, rows().size());
        assertTrue(rows().get(6).endsWith("|341.20"));
        assertEquals(7, barCount());
        assertEquals(7, linePoints());
        String day = xnames().get(6);                  // yyyy/MM/dd; the bar label is the day
        assertEquals(day.substring(8), bars().getXAxis().getValueFormatter().getFormattedValue(6, null));
        assertTrue(head(R.id.time_area_tv).contains(" 至  "));

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);              // a device that writes decimals with a comma
        try {
            clickTab("车速");
            assertEquals(6, barCount());
            assertTrue(rows().get(0).matches(".*\\|\\d+\\.\\d\\d"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void averageGasTabChartsTheGasCarsDays() {
        main = openMain("hualing");
        openChartTab();
        pickCar("皖AE3008");                            // car 1002, a gas car
        clickTab("平均气耗");
        assertEquals("平均气耗占比图", head(R.id.textview));
        assertEquals("平均气耗(kg/100km)", head(R.id.title_02));
        assertEquals(7, rows().size());
        assertTrue(rows().get(6).endsWith("|30.18"));   // 73.7 kg over 244.2 km yesterday
        assertEquals(7, barCount());
    }

    @Test
    public void theKeptCarIsChartedAfterLoggingInAgain() {
        main = openMain("hualing");
        pickCar("皖AE3008");                            // car 1002, kept for the user
        main.findViewById(R.id.out_lin).performClick();
        main = openMain("hualing");                    // the login reply names car 1001
        later(500);                                    // the home tab loads the kept car
        openChartTab();
        assertEquals("244.20km", head(R.id.licheng_tv));
    }

    @Test
    public void choosingAnotherCarSwitchesTheTabSetAndReloadsThePages() {
        main = openMain("hualing");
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
        main = openMain("hualing");
        openChartTab();
        clickTab("档位");
        assertEquals("档位里程占比图", head(R.id.textview));
        assertEquals(12, rows().size());                // 12JS200T
        pickCar("皖AN3064");                             // 10JS125: fewer gears, rows cut
        assertEquals(10, rows().size());
        assertEquals("10", xnames().get(9));
        pickCar("皖AG3022");                             // 16JZSD220A: rows 13..16 added at 0
        assertEquals(16, rows().size());
        assertEquals("16|0.00", rows().get(15));
        pickCar("皖AJ3036");                             // 8档: only the first digit reads
        assertEquals(8, rows().size());
        server.add("car:31", (req, p) -> JsonParser.parseString("{\"Result\":{\"Starttime\":\"\",\"Endtime\":\"\","
                + "\"ChartData\":[{\"xname\":\"1\",\"ydata\":\"0.6\"},{\"xname\":\"2\",\"ydata\":\"0.4\"}]}}").getAsJsonObject());
        pickCar("皖AJ3036");                             // fewer rows than gears: kept as sent
        assertEquals(2, rows().size());
    }

    @Test
    public void carTypeReadByTheHomeTabSwitchesTheTabsWithoutBreakingThePager() {
        signIn("hualing");                              // Content.CarType of car 1001, a diesel car
        // The car chosen in an earlier session, as the car list screen keeps it: the gas car 1002.
        RuntimeEnvironment.getApplication().getSharedPreferences("longUserid", 0).edit().putString("20001", "1002").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openChartTab();                                 // before the home tab reads car 1002 and sends to.to_action
        assertEquals(10, tabs().size());
        clickTab("平均气耗");
        assertEquals(7, rows().size());
    }
}
