/*
 * Shows a list of driving statistics for the period held in cashu, with one row per parsed record
 * carrying mileage, run time and oil values. A request goes out through getChart, either from
 * pull-to-refresh or from a handler message 2000 posted after one of three trigger broadcasts. The
 * reply comes back as a Tongji_Action broadcast, and the receiver parses its CarTravel array into
 * chartModels. The receiver then drives the UI only through handler messages: 8000 binds a new
 * adapter, and 3000 and 4000 end the refresh as success or failure and close the loading dialog.
 * Tapping a column header sorts chartModels in place by that field, flipping between ascending and
 * descending on each tap, and rebinds the list.
 */
package com.android.intest.hualing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.TongjiAdapterd;
import com.android.intest.hualing.model.TongjiChartModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;
import com.umeng.common.message.Log;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：行驶统计
 */
public class TongJitemFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ListView list_mile; //行驶统计里程列表
    private TongjiAdapterd tongjiAdapterd;
    /**
     * chartModels is replaced by each parsed reply and sorted in place by header taps. Every
     * adapter here is built over this same list, so a sort changes what is shown once the list is
     * rebound.
     */
    private List<TongjiChartModel> chartModels, chartModels2, chartModels3; //获取数据
    private String flag = "";
    private IntentFilter intentFil;
    /**
     * Passed to getTongJi as the period. initTit sets 1, 2 or 3 for the labels 昨日, 上周 and 上月
     * (yesterday, last week, last month) and leaves it unchanged for any other label.
     */
    private int cashu = 1; // 默认查询昨天的
    private XRefreshView customView;//下拉刷新
    /**
     * Each column keeps its own direction, and false means the next tap sorts ascending. None of
     * the three is reset, either by a tap on another column or by a new reply, so the next tap
     * after a refresh continues from the stored direction.
     */
    private boolean paixunlicheng = false; //首次点击排序
    private boolean paixunshijian = false; //首次点击排序
    private boolean paixunyohao = false; //首次点击排序

    public ChartIReceiver itemReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot false, so the root's layout attributes
        // apply while the fragment manager does the attaching.
        rootView = inflater.inflate(R.layout.xingshitongji_fragment, container, false);
        initView();
        initRefresh();
        chartIReceiver();
        return rootView;
    }

    /**
     * 初级化出
     */
    private void initView() {
        list_mile = (ListView) rootView.findViewById(R.id.list_mile);
        LinearLayout xingshilicheng_tv = (LinearLayout) rootView.findViewById(R.id.xingshilicheng_tv);
        LinearLayout xingshishijian_tv = (LinearLayout) rootView.findViewById(R.id.xingshishijian_tv);
        TextView youhao_tv = (TextView) rootView.findViewById(R.id.youhao_tv);
        xingshilicheng_tv.setOnClickListener(this);
        xingshishijian_tv.setOnClickListener(this);
        youhao_tv.setOnClickListener(this);
        list_mile.setDivider(null);
    }

    /**
     * 设置刷新
     */
    private void initRefresh() {
        customView = (XRefreshView) rootView.findViewById(R.id.custom_view);
        customView.setPinnedTime(1000);
        customView.setPullLoadEnable(false);
        customView.setPullRefreshEnable(true);
        customView.setMoveFootWhenDisablePullLoadMore(false);
        customView.setBackGroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Any exception from getChart is dropped here. The refresh is ended only by the
                // 3000 or 4000 message that the reply handling posts.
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
     * 记录列表
     */
    public void getChart() {
        // The query is built from the shared Content.userId and the current cashu, so initTit must
        // run before this for a new period to take effect.
        String url = HttpsSendMsgTool.getTool().getTongJi(Content.userId, cashu);
        Log.e("yangwu", cashu + "cashucashucashucashu");

        // The fourth argument is the action string that this fragment's receiver filters for and
        // parses as the reply, so the two must stay identical. The cast requires the fragment to
        // be hosted by MainActivity.
        HttpConnectService.startHttpService(HttpsTool.TestLogApi, "CarStaticDay.ashx", url, "com.android.intest.https.Tongji_Action",
                (MainActivity) getActivity());
    }

    /**
     * 广播---切换车辆
     */
    public void chartIReceiver() {
        // One filter covers the reply action and the three trigger actions. Unregistering before
        // registering keeps a second onCreateView from adding a duplicate registration.
        if (itemReceiver == null) {
            itemReceiver = new ChartIReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.to.chart");
            intentFil.addAction("com.android.intest.https.change.car");
            intentFil.addAction("com.android.intest.https.Tongji_Action");
            intentFil.addAction("com.android.intest.https.Sex_Action");
        }
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(itemReceiver);
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).registerReceiver(itemReceiver, intentFil);
    }

    /**
     * 广播处理
     */
    class ChartIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.intest.https.Tongji_Action".equals(action)) {
                // chartModels is replaced on every reply, so any earlier sort order is lost. Any
                // list, even an empty one, is bound at once by 8000; a non-empty one ends the
                // refresh as a success 200 ms later, and a null or empty one as a failure.
                String info = intent.getStringExtra("Msg_From_Https");
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // A reply without a CarTravel key throws JSONException here and takes the
                    // failure path in the catch.
                    String carTravel = jsonObject.getString("CarTravel");
                    chartModels = JsonUtils.convertJsonToList(carTravel, TongjiChartModel.class);
                    if (chartModels != null) {
                        handler.sendEmptyMessage(8000);
                    }
                    if (chartModels != null && chartModels.size() > 0) {
                        handler.sendEmptyMessageDelayed(3000, 200);
                    } else {
                        handler.sendEmptyMessageDelayed(4000, 200);
                    }
                } catch (JSONException e) {
                    // The dialog is closed at once here; the 4000 message posted next closes it
                    // again and marks the refresh as failed.
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000, 200);
                    e.printStackTrace();
                }

            } else if ("com.android.intest.https.to.chart".equals(action)) {
                // The period is reread from TongjiFragment before the delayed request, so the 2000
                // message fetches with the label selected there.
                initTit();
                CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
                handler.sendEmptyMessageDelayed(2000, 200);
            } else if ("com.android.intest.https.change.car".equals(action)) {
                //切换车辆
                initTit();
                CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
                // Both this branch and Sex_Action wait 3000 ms before fetching, against 200 ms for
                // to.chart. Sex_Action does not call initTit, so it refetches with the period
                // already in cashu.
                handler.sendEmptyMessageDelayed(2000, 3000);
            } else if ("com.android.intest.https.Sex_Action".equals(action)) {
                CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
                handler.sendEmptyMessageDelayed(2000, 3000);
            }
        }
    }

    /**
     * 头部数据处理
     */

    private void initTit() {
        // TongjiFragment.flag is read as a shared static, and equals is called on it, so a null
        // label throws NullPointerException.
        if (TongjiFragment.flag.equals("昨日")) {
            Log.e("yangwu", TongjiFragment.flag);
            cashu = 1;
        } else if (TongjiFragment.flag.equals("上周")) {
            Log.e("yangwu", TongjiFragment.flag);
            cashu = 2;
        } else if (TongjiFragment.flag.equals("上月")) {
            Log.e("yangwu", TongjiFragment.flag);
            cashu = 3;
        }
    }

    /**
     * Returns "0.00" for null or blank input and the input unchanged otherwise, with no parsing or
     * formatting. For example, "  " gives "0.00" and "12" gives "12".
     */
    public String get0Str(String flag) {
        if (flag == null || flag.trim().length() == 0) {
            return "0.00";
        }
        return flag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(itemReceiver);
        super.onDestroy();
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the fragment. The codes are: 2000 fetches, 8000 binds the list, and 3000 and 4000 end the
     * refresh as success or failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    getChart();
                    break;
                case 3000:
                    // The refresh is stopped and the dialog closed before the attachment check, so
                    // both happen even after detach; only the result icon needs the activity.
                    customView.stopRefresh(true);
                    CreateDialog.dismissTheDialog();
                    if (getActivity() == null) return;
                    customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon2));
                    break;
                case 4000:
                    customView.stopRefresh(false);
                    CreateDialog.dismissTheDialog();
                    if (getActivity() == null) return;
                    customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon1));
                    break;
                case 8000:
                    if (getActivity() == null) return;
                    // Needs chartModels to be non-null, which the receiver checks before posting
                    // 8000. An empty list still binds and clears the rows.
                    tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                    list_mile.setAdapter(tongjiAdapterd);
                    tongjiAdapterd.notifyDataSetChanged();
                    CreateDialog.dismissTheDialog();
                    break;
            }
        }
    };

    /**
     * 点击表头，按里程、时间或油耗升序降序排列
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xingshilicheng_tv:
                //  行驶里程，点击之后，升序降序的排列
                if (chartModels != null && chartModels.size() > 1) {
                    if (!paixunlicheng) {
                        // Sorts ascending by mileage, compared as numbers through getPoint2, so
                        // blank or unparsable values count as 0. For example, "12.5", "" and "5"
                        // sort to "", "5", "12.5". Collections.sort is stable, so equal values
                        // keep their order.
                        Collections.sort(chartModels, new Comparator<TongjiChartModel>() {
                            @Override
                            public int compare(TongjiChartModel lhs, TongjiChartModel rhs) {
                                if (getPoint2(lhs.getMileage()) > getPoint2(rhs.getMileage())) {
                                    return 1;
                                } else if (getPoint2(lhs.getMileage()) < getPoint2(rhs.getMileage())) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        // A new adapter is created and set, rather than the old one being
                        // notified.
                        tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                        list_mile.setAdapter(tongjiAdapterd);
                        tongjiAdapterd.notifyDataSetChanged();
                        paixunlicheng = true;
                    } else {
                        // This is the descending mirror of the comparator above: the same
                        // getPoint2 values with 1 and -1 swapped.
                        Collections.sort(chartModels, new Comparator<TongjiChartModel>() {
                            @Override
                            public int compare(TongjiChartModel lhs, TongjiChartModel rhs) {
                                if (getPoint2(lhs.getMileage()) < getPoint2(rhs.getMileage())) {
                                    return 1;
                                } else if (getPoint2(lhs.getMileage()) > getPoint2(rhs.getMileage())) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                        list_mile.setAdapter(tongjiAdapterd);
                        tongjiAdapterd.notifyDataSetChanged();
                        paixunlicheng = false;
                    }
                }
                break;
            case R.id.xingshishijian_tv:
                //  行驶时间 排列升序降序
                if (chartModels != null && chartModels.size() > 1) {
                    if (!paixunshijian) {
                        // The same ascending rule is applied to run time; the run-time direction
                        // flag is independent of the mileage one.
                        Collections.sort(chartModels, new Comparator<TongjiChartModel>() {
                            @Override
                            public int compare(TongjiChartModel lhs, TongjiChartModel rhs) {
                                if (getPoint2(lhs.getRunTime()) > getPoint2(rhs.getRunTime())) {
                                    return 1;
                                } else if (getPoint2(lhs.getRunTime()) < getPoint2(rhs.getRunTime())) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                        list_mile.setAdapter(tongjiAdapterd);
                        tongjiAdapterd.notifyDataSetChanged();
                        paixunshijian = true;
                    } else {
                        Collections.sort(chartModels, new Comparator<TongjiChartModel>() {
                            @Override
                            public int compare(TongjiChartModel lhs, TongjiChartModel rhs) {
                                if (getPoint2(lhs.getRunTime()) < getPoint2(rhs.getRunTime())) {
                                    return 1;
                                } else if (getPoint2(lhs.getRunTime()) > getPoint2(rhs.getRunTime())) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                        list_mile.setAdapter(tongjiAdapterd);
                        tongjiAdapterd.notifyDataSetChanged();
                        paixunshijian = false;
                    }
                }
                break;
            case R.id.youhao_tv:
                if (chartModels != null && chartModels.size() > 1) {
                    if (!paixunyohao) {
                        // Sorts ascending by oil value; the next tap on this header uses the
                        // descending branch.
                        Collections.sort(chartModels, new Comparator<TongjiChartModel>() {
                            @Override
                            public int compare(TongjiChartModel lhs, TongjiChartModel rhs) {
                                if (getPoint2(lhs.getBglOil()) > getPoint2(rhs.getBglOil())) {
                                    return 1;
                                } else if (getPoint2(lhs.getBglOil()) < getPoint2(rhs.getBglOil())) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                        list_mile.setAdapter(tongjiAdapterd);
                        tongjiAdapterd.notifyDataSetChanged();
                        paixunyohao = true;
                    } else {
                        Collections.sort(chartModels, new Comparator<TongjiChartModel>() {
                            @Override
                            public int compare(TongjiChartModel lhs, TongjiChartModel rhs) {
                                if (getPoint2(lhs.getBglOil()) < getPoint2(rhs.getBglOil())) {
                                    return 1;
                                } else if (getPoint2(lhs.getBglOil()) > getPoint2(rhs.getBglOil())) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                        list_mile.setAdapter(tongjiAdapterd);
                        tongjiAdapterd.notifyDataSetChanged();
                        paixunyohao = false;
                    }
                }
                break;
        }
    }


    /**
     * Formats to two decimals with the pattern "0.00", so "3.456" gives "3.46" and "7" gives
     * "7.00". Unlike getPoint2, a non-numeric value throws NumberFormatException, and the decimal
     * separator follows the default locale.
     */
    public String getPoint(String km) {
        if (km == null || km.trim().length() == 0) {
            return "0.00";
        }
        String flag = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat(flag);
        double v = Double.parseDouble(km);
        return decimalFormat.format(v);
    }

    /**
     * This lenient parse is used by every comparator. Null or "" gives 0, and an unparsable value
     * such as "abc" is logged and also gives 0. Double.parseDouble trims surrounding whitespace,
     * so " 8.5 " gives 8.5.
     */
    public double getPoint2(String km) {
        if (km == null || km.equalsIgnoreCase("")) {
            return 0;
        }
        double v = (double) 0;
        try {
            v = Double.parseDouble(km);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return v;
    }

}
