/*
 * Shows one statistics chart for the current car inside a pull-to-refresh list. The list header
 * holds either a bar chart, a line chart and column titles, or a panel of yesterday's running
 * totals for the "昨日运行统计" tab. A refresh or a broadcast calls getChart, which starts an HTTP
 * request through HttpConnectService and names the local broadcast action that carries the reply.
 * ChartIReceiver parses that reply into chartModels or into six summary strings, then posts
 * numbered messages to handler, which updates the views. The static ChartFragment.flag decides
 * which request is sent, which rows are filtered or padded and which labels are drawn, and it is
 * read anew at each of those steps.
 */
package com.android.intest.hualing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.ChartListAdapter;
import com.android.intest.hualing.model.ChartModel;
import com.android.intest.hualing.model.CustomXValueFormatter;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;
import com.umeng.common.message.Log;

import demo.lib.mpchart.charting.charts.BarChart;
import demo.lib.mpchart.charting.charts.LineChart;
import demo.lib.mpchart.charting.components.Legend;
import demo.lib.mpchart.charting.components.XAxis;
import demo.lib.mpchart.charting.components.YAxis;
import demo.lib.mpchart.charting.data.BarData;
import demo.lib.mpchart.charting.data.BarDataSet;
import demo.lib.mpchart.charting.data.BarEntry;
import demo.lib.mpchart.charting.data.Entry;
import demo.lib.mpchart.charting.data.LineData;
import demo.lib.mpchart.charting.data.LineDataSet;
import demo.lib.mpchart.charting.formatter.IValueFormatter;
import demo.lib.mpchart.charting.interfaces.datasets.IBarDataSet;
import demo.lib.mpchart.charting.interfaces.datasets.ILineDataSet;
import demo.lib.mpchart.charting.utils.ColorTemplate;
import demo.lib.mpchart.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and binds both header layouts in onCreateView, but adds only one of them to the list,
 * chosen by the "arg" string.
 */
public class ItemFragment extends Fragment {

    /**
     * headerView carries the charts and the table's column titles; headerView1 carries the summary
     * panel. Both are inflated with no parent, so the list supplies their layout params when one
     * is added as a header.
     */
    private View rootView, headerView, headerView1;
    private XRefreshView customView;
    private TextView titleTv, title01Tv, title02Tv, timeAreaTv, hao_tv, baigonglihao__tv, xiaoshihao_tv;
    private LinearLayout pinjun_lim;
    private View pinjunView_vi;
    private String title;
    private BarChart mBarChart;
    private TextView licheng_tv, youhao_tv,
            ruanTime_tv, daimanTime_tv,
            pingjunchesu_tv, pingjundate_tv,
            pinjun_tv;

    /**
     * Created lazily in chartIReceiver and removed in onDestroy; it is reused rather than replaced
     * so that unregistering can find it.
     */
    public ChartIReceiver itemReceiver = null;

    private IntentFilter intentFil;

    private ListView chartListView;

    private ChartListAdapter chartListAdapter;

    /**
     * Rows of the current chart, each with an Xname label and a Ydata string. It is null until a
     * chart reply parses, is replaced on every reply, and is read later by the handler's 8000
     * case, so it is shared between receiver and handler.
     */
    List<ChartModel> chartModels = null;
    /**
     * Label and point lists for the line chart; setLineData clears and refills both, keeping index
     * i of xData paired with the entry at x = i.
     */
    ArrayList<String> xData = new ArrayList<String>();
    ArrayList<Entry> yData = new ArrayList<Entry>();

    private LineChart lineChart;

    /**
     * The ChartFragment.flag value that initTit last applied. The "to.to_action" broadcast
     * compares it against ChartFragment's flags to decide whether the titles need redrawing.
     */
    private String flag = "";

    private int flag1 = 0;

    /**
     * Filled from "Starttime" and "Endtime" of a chart reply and shown together in timeAreaTv when
     * the 8000 message is handled.
     */
    private String startTime = "";

    private String endTime = "";

    /**
     * Bar chart x labels, rebuilt by setData from each row's Xname after getStr trims it.
     */
    private List<String> mXLabels = new ArrayList<String>();

    /**
     * Raw strings from the YesterdayRun reply. They stay unformatted until the 10000 message
     * passes each one through getPoint2.
     */
    private String mileage, oilVal, runTime,
            bglOil, hourOil, bglQiHao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain the list and the refresh view that initRefresh and the
        // later lookup expect.
        rootView = inflater.inflate(R.layout.fragment_item, container, false);

        LayoutInflater inflater_head = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater_head.inflate(R.layout.chart_list_head, null);

        titleTv = (TextView) headerView.findViewById(R.id.textview);
        title01Tv = (TextView) headerView.findViewById(R.id.title_01);
        title02Tv = (TextView) headerView.findViewById(R.id.title_02);
        timeAreaTv = (TextView) headerView.findViewById(R.id.time_area_tv);

        headerView1 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_yunxingtongji_item, null);
        hao_tv = (TextView) headerView1.findViewById(R.id.hao_tv);
        baigonglihao__tv = (TextView) headerView1.findViewById(R.id.baigonglihao_tv);
        xiaoshihao_tv = (TextView) headerView1.findViewById(R.id.xiaoshihao_tv);

        // Requires an argument bundle with a string under "arg"; there is no null check before
        // equals is called on it.
        title = getArguments().getString("arg");

        // Maps the tab name to a chart title and two column headers. An unmatched name keeps its
        // own text as the title; "昨日运行统计", for example, stays as it is, and that selects
        // headerView1 below.
        if (title.equals("车速")) {
            title = "车速时间占比图";
            title01Tv.setText("车速(km/h)");
            title02Tv.setText("时间占比(%)");
        } else if (title.equals("转速")) {
            title = "转速时间占比图";
            title01Tv.setText("转速(r/min)");
            title02Tv.setText("时间占比(%)");
        } else if (title.equals("档位")) {
            title = "档位里程占比图";
            title01Tv.setText("档位");
            title02Tv.setText("里程占比(%)");
        } else if (title.equals("里程")) {
            title = "里程统计分布图";
            title01Tv.setText("日期");
            title02Tv.setText("里程（km）");
        } else if (title.equals("油耗")) {
            title = "油耗统计分布图";
            title01Tv.setText("日期");
            title02Tv.setText("油耗(L)");
        } else if (title.equals("气耗")) {
            title = "气耗统计分布图";
            title01Tv.setText("日期");
            title02Tv.setText("气耗(kg)");
        } else if (title.equals("百公里油耗")) {
            title = "百公里油耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("百公里油耗(L/100km)");
        } else if (title.equals("百公里气耗")) {
            title = "百公里气耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("百公里气耗(kg/100km)");
        } else if (title.equals("小时油耗")) {
            title = "小时油耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("小时油耗(L/h)");
        } else if (title.equals("小时气耗")) {
            title = "小时气耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("气耗(kg)/h");
        } else if (title.equals("运行时间")) {
            title = "发动机运行时间占比图";
            title01Tv.setText("日期");
            title02Tv.setText("时间(h)");
        } else if (title.equals("平均气耗")) {
            title = "平均气耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("平均气耗(kg/100km)");
        }
        titleTv.setText(title);

        // Runs after both headers are inflated, because initView binds views from headerView and
        // from headerView1.
        initView();

        initRefresh();

        chartListView = (ListView) rootView.findViewById(R.id.list_chart);
        chartListView.setDivider(null);

        // The same text that fell through the chain above decides the header. The views of the
        // header that is not added stay bound but never appear.
        if (title.equals("昨日运行统计")) {
            chartListView.addHeaderView(headerView1);
        } else {
            chartListView.addHeaderView(headerView);
        }
        // Replies that arrive before this registration are not received.
        chartIReceiver();
        return rootView;
    }

    /**
     * 对refreshview进行配置
     */
    private void initRefresh() {
        customView = (XRefreshView) rootView.findViewById(R.id.custom_view);
        customView.setPinnedTime(1000);
        // Only pull-down refresh is enabled; load-more is off and onLoadMore does nothing.
        customView.setPullLoadEnable(false);
        customView.setPullRefreshEnable(true);
        customView.setMoveFootWhenDisablePullLoadMore(false);

        customView.setBackGroundColor(getActivity().getResources().getColor(
                android.R.color.transparent));
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // If getChart throws, the exception is swallowed and nothing here stops the
                // refresh. Only the handler's 3000 or 4000 messages call stopRefresh.
                try {
                    getChart();
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    /**
     * 向底层移动
     */
    public void outLin(View view) {
        // The view is made visible and any running animation is cleared, so the slide always
        // starts from the view's own place.
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        // Slides the view down by its own height (y from 0.0 to 1.0 relative to itself) over 400
        // ms.
        TranslateAnimation mShowAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mShowAnimation.setDuration(400);
        // With fill-after the view keeps showing at the end position, although its layout position
        // and touch area do not move.
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

    /**
     * 向上移动
     */
    public void inLin(View view) {
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        // The reverse of outLin: the view starts one own height lower and slides back to its
        // layout place.
        TranslateAnimation mShowAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // 相对本身高读 //向上移动
        mShowAnimation.setDuration(400);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

    /**
     * 获取图表数据
     */
    public void getChart() {
        // Picks one of three endpoints by ChartFragment.flag. Each call names the reply action:
        // "Chart1_Action", "YesterdayRun_Action" or "com.android.intest.https.chart", all of which
        // the receiver's filter lists. Both "平均气耗" and "平均油耗" use AvgGas.ashx.
        if (ChartFragment.flag.equals("平均气耗") || ChartFragment.flag.equals("平均油耗")) {
            HttpConnectService.startHttpService(HttpsTool.TestLogApi, "AvgGas.ashx", HttpsSendMsgTool.getTool()
                    .getChart1(Content.carId), "com.android.intest.https.Chart1_Action", (MainActivity) getActivity());
        } else if (ChartFragment.flag.equals("昨日运行统计")) {
            // Only this route shows the loading dialog itself. It is closed by the handler's 3000,
            // 4000, 8000 or 10000 cases.
            CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
            HttpConnectService.startHttpService(HttpsTool.NewLogApi, "YesterdayRun.ashx", HttpsSendMsgTool.getTool()
                    .getYesterdayRun(Content.carId), "com.android.intest.https.YesterdayRun_Action", (MainActivity) getActivity());
        } else {
            // The default route passes an empty path and takes its parameters from getChart() with
            // no car id argument.
            HttpConnectService.startHttpService(HttpsTool.CarApi, "", HttpsSendMsgTool.getTool()
                    .getChart(), "com.android.intest.https.chart", (MainActivity) getActivity());
        }
    }

    /**
     * 数据接收反馈
     */
    public void chartIReceiver() {
        // The receiver and filter are built once; later calls take the pair off before registering
        // it again, so it stands once.
        if (itemReceiver == null) {
            itemReceiver = new ChartIReceiver();

            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.chart");
            intentFil.addAction("com.android.intest.https.to.chart1");
            intentFil.addAction("com.android.intest.https.change.car");
            intentFil.addAction("com.android.intest.https.second.car");
            intentFil.addAction("com.android.intest.https.to.to_action");
            intentFil.addAction("com.android.intest.https.to.ChartText_Action1");
            intentFil.addAction("com.android.intest.https.YesterdayRun_Action");
            intentFil.addAction("com.android.intest.https.Chart1_Action");
        }
        // On the first call the receiver is not yet registered, so LocalBroadcastManager has
        // nothing to remove.
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(itemReceiver);
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).registerReceiver(itemReceiver, intentFil);
    }

    /**
     * LocalBroadcastManager delivers on the main looper, so every branch here may touch views
     * directly. The branches only parse and post messages, leaving the drawing to handler.
     */
    class ChartIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.intest.https.chart".equals(action)) {
                String msg = intent.getStringExtra("Msg_From_Https");
                try {
                    JSONObject object = new JSONObject(msg);
                    // For this action the chart data sits inside "Result" as a second JSON string.
                    // A blank Result shows a toast and reports failure after 500 ms.
                    String string = object.getString("Result");
                    if (string == null || string.trim().length() == 0) {
                        ToastUtil.getShortToastByString(getActivity(), "网络异常，下拉刷新");
                        handler.sendEmptyMessageDelayed(4000, 500);
                    } else {
                        JSONObject object1 = new JSONObject(string);
                        startTime = object1.getString("Starttime");
                        endTime = object1.getString("Endtime");
                        chartModels = JsonUtils.convertJsonToList(object1.getString("ChartData"), ChartModel.class);
                        if (chartModels != null && chartModels.size() > 0) {
                            // For "转速" only, rows whose Xname contains "-" are dropped. A row
                            // named "1000-1200" goes, while one named "1200" stays.
                            if (ChartFragment.flag.equals("转速")) {
                                List<ChartModel> newChartModels = new ArrayList<>();
                                for (int i = 0; i < chartModels.size(); i++) {
                                    ChartModel model = chartModels.get(i);
                                    if (!model.getXname().contains("-")) {
                                        newChartModels.add(model);
                                    }
                                }
                                chartModels = newChartModels;
                            }
                        }
                        // Gear padding or trimming runs before the size checks below, so it can
                        // turn an empty list into a drawable one or shorten a full one.
                        initGearBoxNameData();
                        if (chartModels != null && chartModels.size() > 0) {
                            // The success message (3000 at 250 ms) fires before the draw message
                            // (8000 at 300 ms), so the refresh header closes about 50 ms before
                            // the charts fill.
                            handler.sendEmptyMessageDelayed(8000, 300);
                        }
                        if (chartModels != null && chartModels.size() > 0) {
                            handler.sendEmptyMessageDelayed(3000, 250);
                        } else {
                            handler.sendEmptyMessageDelayed(4000, 200);
                        }
                    }
                } catch (JSONException e) {
                    // Any malformed reply closes the dialog and reports failure, leaving the
                    // charts and chartModels as the previous reply left them.
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000, 200);
                    e.printStackTrace();
                }
            } else if ("com.android.intest.https.Chart1_Action".equals(action)) {
                String msg = intent.getStringExtra("Msg_From_Https");
                try {
                    // Unlike the default chart action, this reply keeps Starttime, Endtime and
                    // ChartData at the top level, with no "Result" wrapper. Gear padding is not
                    // applied here.
                    JSONObject object1 = new JSONObject(msg);
                    startTime = object1.getString("Starttime");
                    endTime = object1.getString("Endtime");
                    chartModels = JsonUtils.convertJsonToList(object1.getString("ChartData"), ChartModel.class);

                    if (chartModels != null && chartModels.size() > 0) {
                        if (ChartFragment.flag.equals("转速")) {
                            List<ChartModel> newChartModels = new ArrayList<>();
                            for (int i = 0; i < chartModels.size(); i++) {
                                ChartModel model = chartModels.get(i);
                                if (!model.getXname().contains("-")) {
                                    newChartModels.add(model);
                                }
                            }
                            chartModels = newChartModels;
                        }
                    }
                    if (chartModels != null && chartModels.size() > 0) {
                        // Draws at once, and success follows 200 ms later.
                        handler.sendEmptyMessage(8000);
                    }
                    if (chartModels != null && chartModels.size() > 0) {
                        handler.sendEmptyMessageDelayed(3000, 200);
                    } else {
                        handler.sendEmptyMessageDelayed(4000, 200);
                    }
                } catch (JSONException e) {
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000, 200);
                    e.printStackTrace();
                }
            } else if ("com.android.intest.https.to.chart1".equals(action)) {
                // Shows the dialog, then asks for the chart again after 200 ms through handler
                // case 2000.
                CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
                handler.sendEmptyMessageDelayed(2000, 200);
            } else if ("com.android.intest.https.change.car".equals(action)) {
                // Re-requests after three seconds and redraws the titles at once from the current
                // ChartFragment.flag.
                handler.sendEmptyMessageDelayed(2000, 3000);
                flag1 = 2;
                initTit();
            } else if ("com.android.intest.https.second.car".equals(action)) {
                // Fetches yesterday's statistics only while no chart rows have been parsed yet.
                if (chartModels == null) {
                    CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
                    HttpConnectService.startHttpService(HttpsTool.NewLogApi, "YesterdayRun.ashx", HttpsSendMsgTool.getTool()
                            .getYesterdayRun(Content.carId), "com.android.intest.https.YesterdayRun_Action", (MainActivity) getActivity());
                }
            } else if ("com.android.intest.https.to.to_action".equals(action)) {
                // Redraws the titles only if the flag last applied here equals one of
                // ChartFragment's flag, flag1 or flag2.
                if (flag.equals(ChartFragment.flag) || flag.equals(ChartFragment.flag1) || flag.equals(ChartFragment.flag2)) {
                    initTit();
                }
            } else if ("com.android.intest.https.to.ChartText_Action1".equals(action)) {
                initTit();
            } else if ("com.android.intest.https.YesterdayRun_Action".equals(action)) {
                String msg = intent.getStringExtra("Msg_From_Https");
                if (msg != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // getString throws JSONException when any of the six keys is missing. The
                        // catch then only logs it, so no handler message is posted.
                        mileage = jsonObject.getString("Mileage");
                        oilVal = jsonObject.getString("OilVal");
                        runTime = jsonObject.getString("RunTime");
                        bglOil = jsonObject.getString("BglOil");
                        hourOil = jsonObject.getString("HourOil");
                        bglQiHao = jsonObject.getString("BglQiHao");
                        // The summary panel fills at once, and the success message follows 200 ms
                        // later.
                        handler.sendEmptyMessage(10000);
                        if (msg != null && msg.length() > 0) {
                            handler.sendEmptyMessageDelayed(3000, 200);
                        } else {
                            handler.sendEmptyMessageDelayed(4000, 200);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Only for the "档位" or "挡位" flags, this adjusts the gear rows to the count read from the first
     * characters of Content.gearBoxName. Padding appends rows named from 13 upward with Ydata
     * "0.00", up to "16". Trimming removes rows from index 11 downward, so it needs at least 12
     * rows.
     */
    private void initGearBoxNameData() {
        if ("档位".equals(ChartFragment.flag) || "挡位".equals(ChartFragment.flag)) {
            // A blank or single-space gear box name pads with rows "13" to "16".
            if (TextUtils.isEmpty(Content.gearBoxName) || " ".equals(Content.gearBoxName)) {

                try{
                    for (int i = 12; i < 16; i++) {
                        ChartModel model = new ChartModel();
                        model.setXname(i+1 + "");
                        model.setYdata("0.00");
                        chartModels.add(model);
                    }
                }catch (Exception x){
                    x.printStackTrace();
                }

            } else {
                try {
                    // 截取这个字符串前两个数字，判断是否是12档以上的车
                    int gearCount = Integer.parseInt(Content.gearBoxName.substring(0, 2));
                    if (gearCount==12){

                    }else {
                        if (gearCount < 12) {
                            for (int i = 12; i > gearCount; i--) {
                                // The index reduces to i - 1. For gearCount 8 the loop removes
                                // indices 11, 10, 9 and 8, leaving 8 rows out of 12.
                                chartModels.remove(i - gearCount + gearCount - 1);
                            }

                        } else {
                            if (gearCount > 16) {
                                // The count is capped at 16. With gearCount 14 the loop runs for i
                                // = 12 and 13 and appends rows "13" and "14".
                                gearCount = 16;
                            }
                            int temp = 12;
                            for (int i = 12; i < gearCount; i++) {
                                temp++;
                                ChartModel model = new ChartModel();
                                model.setXname(temp + "");
                                model.setYdata("0.00");
                                chartModels.add(model);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    try {
                        // One-digit fallback. A name starting with "6" removes indices 11 down to
                        // 6, leaving 6 rows.
                        int singleDigitCount = Integer.parseInt(Content.gearBoxName.substring(0, 1));
                        for (int i = 12; i > singleDigitCount; i--) {
                            chartModels.remove(i - singleDigitCount + singleDigitCount - 1);
                        }
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                        try {
                            // If neither the first two characters nor the first one parse, this
                            // pads with "13" to "16", as for a blank name.
                            for (int i = 12; i < 16; i++) {
                                ChartModel model = new ChartModel();
                                model.setXname(i + 1 + "");
                                model.setYdata("0.00");
                                chartModels.add(model);
                            }
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    } catch (Exception e2) {
                        // Fewer rows than the count to trim, or none at all.
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    // Other failures land here. Examples are a one-character name, where
                    // substring(0, 2) throws before any change, and a null chartModels. Rows
                    // changed before the failure stay changed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Configures both charts once and binds the summary views. Data arrives later through setData
     * and setLineData.
     */
    public void initView() {
        mBarChart = (BarChart) headerView.findViewById(R.id.mBarChart);
        mBarChart.setMaxVisibleValueCount(60);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);

        licheng_tv = (TextView) headerView1.findViewById(R.id.licheng_tv);
        youhao_tv = (TextView) headerView1.findViewById(R.id.youhao_tv);
        ruanTime_tv = (TextView) headerView1.findViewById(R.id.ruanTime_tv);
        daimanTime_tv = (TextView) headerView1.findViewById(R.id.daimanTime_tv);
        pingjunchesu_tv = (TextView) headerView1.findViewById(R.id.pingjunchesu_tv);
        pingjundate_tv = (TextView) headerView1.findViewById(R.id.pingjundate_tv);
        pinjun_tv = (TextView) headerView1.findViewById(R.id.pinjun_tv);

        pinjun_lim = (LinearLayout) headerView1.findViewById(R.id.pinjun_lim);
        pinjunView_vi = headerView1.findViewById(R.id.pinjunView_vi);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        // The entry animation is set here, before any data exists.
        mBarChart.animateY(2500);

        Legend l = mBarChart.getLegend();
        l.setEnabled(false);

        lineChart = (LineChart) headerView.findViewById(R.id.line_chart);
        lineChart.setDescription("分布状态");
        lineChart.setDescriptionColor(Color.BLUE);
        lineChart.setDescriptionTextSize(14f);
        // Places the description at fixed pixel coordinates, not relative to the chart size.
        lineChart.setDescriptionPosition(540, 40);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starts the x axis at 0 so the first entry, at x = 0, sits on the axis edge.
        lineChart.getXAxis().setAxisMinValue(0f);
        lineChart.getAxisRight().setEnabled(false);

        lineChart.animateY(3000);
    }

    /**
     * Expects a non-null chartModels. It is reached only through handler case 8000, which is
     * posted only when rows exist.
     */
    public void setLineData() {

        if (xData != null && xData.size() > 0) {
            xData.clear();
        }
        for (ChartModel chartModel : chartModels) {
            xData.add(chartModel.getXname());
        }

        if (yData != null && yData.size() > 0) {
            yData.clear();
        }
        for (int i = 0; i < chartModels.size(); i++) {
            // getPoint2 turns blank or "null" Ydata into "0.00" and always writes '.' as the
            // decimal point, so Float.parseFloat accepts the result.
            float f = Float.parseFloat(getPoint2(chartModels.get(i).getYdata()));

            // For charttype 1, 2 or 3 the value is multiplied by 100, so Ydata "0.25" is plotted
            // as 25.
            if (HttpsSendMsgTool.charttype == 1 || HttpsSendMsgTool.charttype == 2
                    || HttpsSendMsgTool.charttype == 3) {
                f = f * 100;
            }
            yData.add(new Entry(i, f));
        }

        // The series name is "时间占比%" for "车速" and "转速"; every other flag gets "数值".
        String paramName = (ChartFragment.flag.equals("车速") || ChartFragment.flag.equals("转速")) ? "时间占比%" : "数值";

        ILineDataSet set = new LineDataSet(yData, paramName);
        set.setHighlightEnabled(true);
        set.setValueTextColor(Color.BLUE);
        set.setValueTextSize(10);
        set.setValueTypeface(null);

        XAxis xl = lineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setGranularity(1f);
        // With granularity 1 and one label per row, each point gets its own x label.
        // CustomXValueFormatter receives xData, whose order matches the entry x values.
        xl.setLabelCount(xData.size());

        set.setDrawFilled(true);

        LineData data = new LineData(set);

        data.setValueFormatter(new MyValueFormatter());

        lineChart.setData(data);

        lineChart.getXAxis().setValueFormatter(new CustomXValueFormatter(xData));
        lineChart.getXAxis().setTextSize(5f);

        lineChart.invalidate();
    }


    /**
     * Prints chart values with two decimals, using the default locale's symbols, while getPoint2
     * pins US symbols.
     */
    class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        MyValueFormatter() {
            mFormat = new DecimalFormat("0.00");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Keeps only the text after the last "/", so "A/B" becomes "B". Text without "/" is returned
     * unchanged. A null argument throws.
     */
    public String getStr(String res) {
        if (res.contains("/")) {
            res = res.substring(res.lastIndexOf("/") + 1, res.length());
        }
        return res;
    }

    /**
     * Null or blank input becomes "0.00"; anything else is returned untrimmed.
     */
    public String get0Str(String ydata) {
        if (ydata == null || ydata.trim().length() == 0) {
            ydata = "0.00";
        }
        return ydata;
    }

    /**
     * Fills the bar chart from chartModels, using the same value rules as setLineData.
     */
    private void setData() {
        if (chartModels == null) {
            ToastUtil.getShortToastByString(getActivity(), "数据为空！");
            return;
        }

        if (mXLabels != null) {
            mXLabels.clear();
        }

        for (ChartModel info : chartModels) {
            mXLabels.add(getStr(info.getXname()));
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < chartModels.size(); i++) {
            float value = Float.parseFloat(getPoint2(chartModels.get(i).getYdata()));

            if (HttpsSendMsgTool.charttype == 1 || HttpsSendMsgTool.charttype == 2
                    || HttpsSendMsgTool.charttype == 3) {
                value = value * 100;
            }
            yVals1.add(new BarEntry(i, value));

        }

        mBarChart.setDescription("");
        mBarChart.setDescriptionPosition(100, 20);
        mBarChart.setDescriptionColor(Color.GRAY);
        mBarChart.setDescriptionTextSize(0f);
        // Once the chart has a dataset, it is updated in place so the chart's existing BarData and
        // settings are kept. Otherwise a new dataset is built.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            // create a dataset
            set1 = new BarDataSet(yVals1, "日期设置");
            set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
            // BarData.setDrawValues(true) below applies to every dataset it holds, so values are
            // drawn in spite of this false.
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setDrawValues(true);

            data.setValueTextSize(10);
            data.setValueTextColor(Color.BLUE);
            data.setValueFormatter(new MyValueFormatter());

            mBarChart.setData(data);
            mBarChart.setFitBars(true);
        }

        XAxis xl = mBarChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setGranularity(1f);
        // One label per bar. The labels come from mXLabels by bar index.
        xl.setLabelCount(mXLabels.size());

        mBarChart.getXAxis().setValueFormatter(new CustomXValueFormatter(mXLabels));
        mBarChart.getXAxis().setTextSize(5f);

        mBarChart.invalidate();// 刷新数据
    }

    /**
     * A fresh adapter is built on every call. For the summary tab it gets a null list, and
     * otherwise it gets the current chartModels.
     */
    public void getBox() {
        if (ChartFragment.flag.equals("昨日运行统计")) {
            chartListAdapter = new ChartListAdapter(getActivity(), null);
        } else {
            chartListAdapter = new ChartListAdapter(getActivity(), chartModels);
        }
        chartListView.setAdapter(chartListAdapter);
        chartListAdapter.notifyDataSetChanged();
    }

    /**
     * 处理网络结果的界面刷新消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message id is a step posted by ChartIReceiver or by itself. 2000 requests
            // again, 3000 ends the refresh as success, 8000 draws the charts and the table, 10000
            // fills the summary panel, and 4000 ends the refresh as failure.
            switch (msg.what) {
                case 2000:// 重新请求数据
                    getChart();
                    break;

                case 3000:// 获取成功
                    // Ends the pull-to-refresh as successful and swaps in the success icon. It
                    // does not draw anything; 8000 does that.
                    customView.stopRefresh(true);
                    customView.setRefreshResultIcon(getActivity().getResources().
                            getDrawable(R.drawable.get_msg_icon2));
                    CreateDialog.dismissTheDialog();
                    break;

                case 8000:// 图表数据
                    // setData, setLineData and getBox all read the same chartModels, so they show
                    // one consistent reply.
                    timeAreaTv.setText(startTime + " 至  " + endTime);
                    setData();
                    setLineData();
                    getBox();
                    CreateDialog.dismissTheDialog();
                    break;

                case 10000:// 运行统计信息
                    CreateDialog.dismissTheDialog();

                    // The table gets an adapter with a null list, which clears any chart rows
                    // under the summary panel.
                    chartListAdapter = new ChartListAdapter(getActivity(), null);

                    // Only the mileage and run time texts set here survive. The oil, per-100 km
                    // and per-hour texts set next are overwritten in both branches below.
                    licheng_tv.setText(getPoint2(mileage) + "km");
                    ruanTime_tv.setText(getPoint2(runTime) + "h");
                    youhao_tv.setText(getPoint2(oilVal) + "L/");
                    daimanTime_tv.setText(getPoint2(bglOil) + "L");
                    pingjunchesu_tv.setText(getPoint2(hourOil) + "L/h");
                    // CarType "0" switches the labels to gas with kg units and shows the average
                    // row. Here daimanTime_tv shows BglQiHao in kg/100km and pingjundate_tv shows
                    // BglOil in kg.
                    if (!"".equals(Content.CarType.toString()) && Content.CarType.toString().equals("0")) {
                        hao_tv.setText("气耗");
                        baigonglihao__tv.setText("百公里气耗");
                        xiaoshihao_tv.setText("小时气耗");
                        pinjun_tv.setText("平均气耗");
                        pinjun_lim.setVisibility(View.VISIBLE);
                        pinjunView_vi.setVisibility(View.VISIBLE);
                        youhao_tv.setText(getPoint2(oilVal) + "kg");
                        pingjunchesu_tv.setText(getPoint2(hourOil) + "kg/h");
                        pingjundate_tv.setText(getPoint2(bglOil) + "kg");
                        daimanTime_tv.setText(getPoint2(bglQiHao) + "kg/100km");

                    } else {
                        // Every other car type uses oil labels with L units and hides the average
                        // row. Here daimanTime_tv shows BglOil in L/100km and pingjundate_tv shows
                        // BglQiHao.
                        hao_tv.setText("油耗");
                        baigonglihao__tv.setText("百公里油耗");
                        xiaoshihao_tv.setText("小时油耗");
                        pinjun_tv.setText("平均油耗");
                        youhao_tv.setText(getPoint2(oilVal) + "L");
                        daimanTime_tv.setText(getPoint2(bglOil) + "L/100km");
                        pingjunchesu_tv.setText(getPoint2(hourOil) + "L/h");
                        pingjundate_tv.setText(getPoint2(bglQiHao) + "L/100km");

                        pinjun_lim.setVisibility(View.GONE);
                        pinjunView_vi.setVisibility(View.GONE);
                    }
                    chartListView.setAdapter(chartListAdapter);
                    chartListAdapter.notifyDataSetChanged();
                    break;

                case 4000:// 获取失败
                    // Ends the refresh as failed and closes the dialog whichever request opened
                    // it.
                    customView.stopRefresh(false);
                    customView.setRefreshResultIcon(getActivity().getResources().
                            getDrawable(R.drawable.get_msg_icon1));
                    CreateDialog.dismissTheDialog();
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removes the receiver and drops pending delayed messages, such as the 3000 ms re-request,
        // so none of them run against this fragment after it is destroyed.
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(itemReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Redraws the title and column headers from ChartFragment.flag, and records that value in flag
     * for the "to.to_action" check.
     */
    private void initTit() {
        String symbol = "";
        flag = ChartFragment.flag;
        Log.e("yangwu", ChartFragment.flag + " ChartFragment.flag ChartFragment.flag");
        if (ChartFragment.flag.equals("车速")) {
            symbol = "车速时间占比图";
            title01Tv.setText("车速(km/h)");
            title02Tv.setText("时间占比(%)");
        } else if (ChartFragment.flag.equals("转速")) {
            symbol = "转速时间占比图";
            title01Tv.setText("转速(r/min)");
            title02Tv.setText("时间占比(%)");
        } else if (ChartFragment.flag.equals("档位")) {
            symbol = "档位里程占比图";
            title01Tv.setText("档位");
            title02Tv.setText("里程占比(%)");
        } else if (ChartFragment.flag.equals("里程")) {
            symbol = "里程统计分布图";
            title01Tv.setText("日期");
            title02Tv.setText("里程（km）");
        } else if (ChartFragment.flag.equals("油耗")) {
            symbol = "油耗统计分布图";
            title01Tv.setText("日期");
            title02Tv.setText("油耗(L)");
        } else if (ChartFragment.flag.equals("气耗")) {
            symbol = "气耗统计分布图";
            title01Tv.setText("日期");
            title02Tv.setText("气耗(kg)");
        } else if (ChartFragment.flag.equals("百公里油耗")) {
            symbol = "百公里油耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("百公里油耗(L/100km)");
        } else if (ChartFragment.flag.equals("百公里气耗")) {
            symbol = "百公里气耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("百公里气耗(kg/100km)");
        } else if (ChartFragment.flag.equals("小时油耗")) {
            symbol = "小时油耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("小时油耗(L/h)");
        } else if (ChartFragment.flag.equals("小时气耗")) {
            symbol = "小时气耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("小时气耗(kg/h)");
        } else if (ChartFragment.flag.equals("运行时间")) {
            symbol = "发动机运行时间占比图";
            title01Tv.setText("日期");
            title02Tv.setText("时间(h)");
        } else if (ChartFragment.flag.equals("平均气耗")) {
            symbol = "平均气耗占比图";
            title01Tv.setText("日期");
            title02Tv.setText("平均气耗(kg/100km)");
        }

        // If the flag matches none of the names above, the title becomes empty while the column
        // headers keep their last text.
        titleTv.setText(symbol);
    }

    /**
     * Formats a numeric string to two decimals with a '.' separator. "12" becomes "12.00", and
     * null, blank or "null" becomes "0.00". Any other non-numeric text makes Double.parseDouble
     * throw NumberFormatException.
     */
    public String getPoint2(String res) {
        String price = "";
        if (res == null || res.trim().length() == 0 || res.equals("null")) {
            res = "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Double value = Double.parseDouble(res);
        price = df.format(value);
        return price;
    }
}
