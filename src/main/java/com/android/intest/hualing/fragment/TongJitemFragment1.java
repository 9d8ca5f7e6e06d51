/*
 * Shows the travel statistics list for one period (cashu 1, 2 or 3) inside a pull-to-refresh view.
 * Loading starts from a delayed message after inflation, from a pull-down, or from local
 * broadcasts for tab change, car change and Sex_Action, and every path ends in getChart, which
 * hands the request to HttpConnectService. The reply comes back as a Tongji_Action local broadcast
 * whose JSON is parsed into chartModels. The Handler then rebuilds the adapter and ends the
 * refresh with a success or fail icon. chartIReceiver runs before the first load is queued, so the
 * reply broadcast already has a listener.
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
import android.widget.ListView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.XingshiTongjiActivity;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行驶统计标签页
 *
 */
public class TongJitemFragment1 extends Fragment {
	private IntentFilter intentFil;
	private View rootView;
	private ListView list_mile;
	private List<TongjiChartModel> chartModels;
	private TongjiAdapterd tongjiAdapterd;
	private XRefreshView customView;
	/**
	 * Local copy of the host's static tab title, overwritten on each initTit call.
	 */
	private String flag = "";
	/**
	 * Sent as the period argument of getTongJi. Only initTit changes it, so it stays 1 until a
	 * matching title has been read.
	 */
	private int cashu = 1;//1为昨日，2为上周，3为上月

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.xingshitongji_fragment, container, false);
        initView();
        initRefresh();
        chartIReceiver();
        // Message 6500 shows the loading dialog, then calls getChart. Posting it with a delay lets
        // onCreateView return first, so the first request goes out after the view is set up.
        handler.sendEmptyMessageDelayed(6500, 500);//进入界面Load
        return rootView;
    }
    private void initView() {
    	list_mile = (ListView) rootView.findViewById(R.id.list_mile);
    	// A null divider removes the line between statistics rows.
    	list_mile.setDivider(null);
	}
    /**
     * 下拉刷新
     */
    private void initRefresh() {
        customView = (XRefreshView) rootView.findViewById(R.id.custom_view);
        // 设置特定时间内显示刷新完成
        customView.setPinnedTime(1000);
        // 是否可以上拉加载
        customView.setPullLoadEnable(false);
        // 是否可以下拉刷新
        customView.setPullRefreshEnable(true);
        // 设置如果禁止上拉将不显示底部
        customView.setMoveFootWhenDisablePullLoadMore(false);
        // 设置背景色跟headerview背景一致，否则会突兀
        customView.setBackGroundColor(getActivity().getResources().getColor(
                android.R.color.transparent));
        // Only onRefresh does work, since pull-up loading is disabled above. The spinner is
        // stopped later by message 3000 or 4000 when the reply broadcast is handled, not here.
        customView
                .setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

                    @Override
                    public void onRefresh() {
                        try {
                        	getChart();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadMore(boolean isLoadMore) {
                    }
                });
    }

    /**
     * Message codes: 8000 rebuilds the list, 2000 resends the request, 3000 and 4000 end the pull
     * refresh with a success or fail icon, and 6500 shows the loading dialog and then requests.
     * The Handler is built with the default constructor while the fragment is created, so its
     * cases run on that thread's looper and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 8000:// LIST
                // A new adapter is built on each reply because the receiver replaces chartModels
                // with a freshly parsed list.
                tongjiAdapterd = new TongjiAdapterd(getActivity(), chartModels);
                list_mile.setAdapter(tongjiAdapterd);
                tongjiAdapterd.notifyDataSetChanged();
                CreateDialog.dismissTheDialog();
                break;
            case 2000:// 刷新获取统计数据
                getChart();
                break;
            case 3000:// SUCCESS
                customView.stopRefresh(true);
                customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon2));
                CreateDialog.dismissTheDialog();
                break;

            case 4000:// FAIL
                customView.stopRefresh(false);
                customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon1));
                CreateDialog.dismissTheDialog();
                break;
            case 6500://进页面自动刷新
		    	CreateDialog.showRunningDialog(getActivity(), "load...");
		    	getChart();
				break;
            }
        };
    };
	
	/**
	 * Builds the request from Content.userId and the current cashu and posts it to
	 * CarStaticDay.ashx. The result returns under the Tongji_Action action passed here, which
	 * ChartIReceiver handles. cashu is read as-is, so callers that may have changed tabs run
	 * initTit first.
	 */
	public void getChart() {
			String tongJiContent = HttpsSendMsgTool.getTool().getTongJi(Content.userId, cashu);
			Log.e("statsdebug", cashu +"cashucashucashucashu");
			HttpConnectService.startHttpService(HttpsTool.TestLogApi,
					"CarStaticDay.ashx", tongJiContent,
					"com.android.intest.https.Tongji_Action", getActivity());
	}
	
	/**
	 * The receiver and filter are created once and reused. Unregistering before registering keeps
	 * a repeated call from adding the receiver twice. The four actions match the branches of
	 * ChartIReceiver.onReceive.
	 */
	public void chartIReceiver() {
		if (itemReceiver == null) {
			itemReceiver = new ChartIReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.to.chart");// 切换到其他标签页
			intentFil.addAction("com.android.intest.https.change.car");// 切换车辆
			intentFil.addAction("com.android.intest.https.Tongji_Action");
			intentFil.addAction("com.android.intest.https.Sex_Action");
		}
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
		manager.unregisterReceiver(itemReceiver);
		manager.registerReceiver(itemReceiver, intentFil);
	}
	/**
	 * 根据点击的标签页，初始化数据
	 */
	private void initTit() {
		// Reads the tab title of its host: TongjiFragmentcebian when nested in it, else
		// XingshiTongjiActivity. If it matches none of the three titles, for example while still
		// empty, cashu keeps its previous value.
		flag = getParentFragment() instanceof TongjiFragmentcebian ? TongjiFragmentcebian.flag : XingshiTongjiActivity.flag;
		// The branches map the TITLE entries, in tab order, to cashu 1, 2 and 3.
		if (flag.equals("\u6628\u65e5")) {
			Log.e("statsdebug", flag);
			cashu = 1;
		} else if (flag.equals("\u4e0a\u5468")) {
			Log.e("statsdebug", flag);
			cashu = 2;
		} else if (flag.equals("\u4e0a\u6708")) {
			Log.e("statsdebug", flag);
			cashu = 3;
		}
	}
    /**
     * Returns "0.00" for null, empty or blank input and the input unchanged otherwise; for example
     * " " gives "0.00" and "12.5" stays "12.5".
     */
    public String get0Str(String msg) {
		if (null == msg || msg.trim().length() == 0) {
			msg = "0.00";
		}
		return msg;
	}
    /**
     * Formats with exactly two decimals: "3.456" gives "3.46" and "7" gives "7.00", while null or
     * blank gives "0.00". Non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    public String getPoint2(String a) {
		String b = "";
		if (null == a || a.trim().length() == 0) {
			b = "0.00";
		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			b = df.format(Double.parseDouble(a));
		}
		return b;
    }
    /**
     * Tongji_Action carries the server reply. to.chart and change.car reread the tab title, then
     * reload after 200 ms or 3000 ms. Sex_Action reloads after 3000 ms without rereading the
     * title.
     */
    class ChartIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if ("com.android.intest.https.Tongji_Action".equals(action)) {
	        	String tongjiMsg = intent.getStringExtra("Msg_From_Https");
	        	String a;
				try {
					// The reply must be a JSON object whose CarTravel value is a string holding
					// the list. A missing key throws JSONException and takes the fail path below.
					JSONObject jObject = new JSONObject(tongjiMsg);
					a = jObject.getString("CarTravel");
					chartModels  = JsonUtils.convertJsonToList(a, TongjiChartModel.class);
					// The list is replaced only when the result is non-empty. A null or empty
					// result keeps the old adapter but still ends the refresh through message
					// 4000.
					if (null != chartModels && chartModels.size() > 0) {
						handler.sendEmptyMessage(8000);
			        }
					if (null != chartModels && chartModels.size() > 0) {
			        	// The 200 ms delay puts the end of the refresh after message 8000, which
			        	// is sent without delay, has set the new adapter.
			        	handler.sendEmptyMessageDelayed(3000, 200);//刷新成功
			        } else {
			        	handler.sendEmptyMessageDelayed(4000, 200);//刷新失败
			        }
				} catch (JSONException e) {
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 200);//刷新失败
					e.printStackTrace();
				}
		    } else if ("com.android.intest.https.to.chart".equals(action)) {
		    	// initTit updates cashu before message 2000 reaches getChart, so the request uses
		    	// the newly selected period.
		    	initTit();
		    	CreateDialog.showRunningDialog(getActivity(), "load...");
				handler.sendEmptyMessageDelayed(2000, 200);
		    } else if ("com.android.intest.https.change.car".equals(action)) {
		    	initTit();
		    	CreateDialog.showRunningDialog(getActivity(), "load...");
				handler.sendEmptyMessageDelayed(2000, 3000);
		    } else if ("com.android.intest.https.Sex_Action".equals(action)) {
		    	CreateDialog.showRunningDialog(getActivity(), "load...");
		    	handler.sendEmptyMessageDelayed(2000, 3000);
		    }
        }
	}
    /**
     * Null until chartIReceiver first runs; onDestroy unregisters it.
     */
    public ChartIReceiver itemReceiver = null;
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	@Override
	public void onDestroy() {
		// Clearing all pending messages stops delayed 2000, 3000, 4000 or 6500 messages from
		// touching views after the fragment is destroyed.
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
		manager.unregisterReceiver(itemReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
