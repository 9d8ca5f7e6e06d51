/*
 * Shows a storage report list, filtered by a status code, that reloads on pull-to-refresh and in
 * response to several local broadcasts. getChart and getCha send the paged request for pageIndex
 * with a page size of 10. ChartIReceiver parses the reply broadcast into chartModels, and the
 * handler then builds a fresh adapter, so each reply replaces the list instead of appending to it.
 * initTit maps FacheBaobiaoActivity.flag to cashu before a filtered reload, and getCha also sends
 * FacheBaobiaoActivity.tiaojian as the query condition. The first load is posted 500 ms after the
 * view is created.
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
import com.android.intest.hualing.activity.FacheBaobiaoActivity;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.baobiaoAdapterd;
import com.android.intest.hualing.model.BaobiaoModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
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
 * @descriptor 报表
 */
public class baobiaoitemFragment extends Fragment {
	private View rootView;
	private ListView list_mile;
	private baobiaoAdapterd baobiaoAdapterd;
	private List<BaobiaoModel> chartModels;
	private XRefreshView customView;
	private String flag ="";
	/**
	 * Status filter sent with each request: 0, 1 or 2, as set by initTit.
	 */
	private int cashu=0;
	private int pageIndex = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.baobiao_itemfragment, container, false);
		initView();
		initRefresh();
		chartIReceiver();
		pageIndex=1;
		// Message 6500 shows the loading dialog and calls getChart once the view exists.
		handler.sendEmptyMessageDelayed(6500, 500);
		return rootView;
	}
	private void initView() {
		list_mile = (ListView) rootView.findViewById(R.id.list_mile);
		list_mile.setDivider(null);
	}
	private void initRefresh() {
		customView = (XRefreshView)rootView.findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		// Pull-up load is turned off, so only pull-down refresh is offered to the user.
		customView.setPullLoadEnable(false);
		customView.setPullRefreshEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setBackGroundColor(getActivity().getResources().getColor(android.R.color.transparent));

		// 为XRefreshView 添加回调
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					pageIndex=1;
					getChart();
				} catch (Exception e) {
				}
			}
			@Override
			public void onLoadMore(boolean isSlience) {
				pageIndex++;
				getChart();
			}
		});
	}

	/**
	 * Message codes: 6500 loads with a dialog, 2000 loads without one, 8000 shows chartModels, and
	 * 3000 and 4000 end the refresh as success or failure.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6500:
				CreateDialog.showRunningDialog(getActivity(), "load...");
				getChart();
				break;
			case 2000:
				getChart();
				break;
			case 8000:
				// A new adapter is built on each reply instead of updating the old one, so the
				// list shows only the latest page.
				baobiaoAdapterd = new baobiaoAdapterd(getActivity(), chartModels);
				list_mile.setAdapter(baobiaoAdapterd);
				baobiaoAdapterd.notifyDataSetChanged();
				CreateDialog.dismissTheDialog();
				break;
			case 3000:
				customView.stopRefresh(true);
				customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon2));
				CreateDialog.dismissTheDialog();
				break;
			case 4000:
				customView.stopRefresh(false);
				customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon1));
				CreateDialog.dismissTheDialog();
				break;
			default:
				break;
			}
		};
	};
	
	public void getChart(){
		// The second argument is empty here, while getCha passes the query condition. The reply
		// comes back as the To_Baobiao_Action broadcast.
		HttpConnectService.startHttpService(HttpsTool.TestchuyuApi, "GetStorageInfo.ashx", 
				HttpsSendMsgTool.getTool().getBaoBiao(Content.userId,"",pageIndex + "", "10",cashu), 
				"com.android.intest.https.To_Baobiao_Action", getActivity());
	}
	public void getCha(){
		HttpConnectService.startHttpService(HttpsTool.TestchuyuApi, "GetStorageInfo.ashx", 
				HttpsSendMsgTool.getTool().getBaoBiao(Content.userId,FacheBaobiaoActivity.tiaojian,pageIndex + "", "10",cashu), 
				"com.android.intest.https.To_Baobiao_Action", getActivity());
	}
	public ChartIReceiver itemReceiver = null;
	private IntentFilter intentFil;
	public void chartIReceiver() {
		if (itemReceiver == null) {
			itemReceiver = new ChartIReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.to.chart");
			intentFil.addAction("com.android.intest.https.change.car");//切换改变车辆
			intentFil.addAction("com.android.intest.https.To_Baobiao_Action");
			intentFil.addAction("com.android.intest.https.Sex_Action");
			intentFil.addAction("com.android.intest.https.TO_Chaxun_Action");  //查询
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(itemReceiver);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(itemReceiver, intentFil);
	}
	class ChartIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.To_Baobiao_Action".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				// Wraps the raw reply so its message text can be shown when no rows come back.
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				try {
					JSONObject jo = new JSONObject(msg);
					chartModels = JsonUtils.convertJsonToList(jo.getString("StorageData"), BaobiaoModel.class);
					if (chartModels!=null && chartModels.size()>0) {
						// Sent at once so the list is filled before the 200 ms success message
						// stops the refresh.
						handler.sendEmptyMessage(8000);
					}
					if (chartModels!=null && chartModels.size()>0) {
						handler.sendEmptyMessageDelayed(3000, 200);
					}else {
						// On an empty result the toast shows the server's message, and the
						// previous adapter stays on screen.
						ToastUtil.getLongToastByString(getActivity(), tool.getMsg());
						handler.sendEmptyMessageDelayed(4000, 200);
					}

				} catch (JSONException e) {
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 200);
					e.printStackTrace();
				}
			}else if ("com.android.intest.https.to.chart".equals(action)) {
				initTit();
				CreateDialog.showRunningDialog(getActivity(), "load...");
				handler.sendEmptyMessageDelayed(2000, 200);
			}else if ("com.android.intest.https.change.car".equals(action)) {
				initTit();
				CreateDialog.showRunningDialog(getActivity(), "load...");
				// Waits 3000 ms before reloading after a vehicle change, while a chart broadcast
				// waits 200 ms.
				handler.sendEmptyMessageDelayed(2000, 3000);
			}else if ("com.android.intest.https.Sex_Action".equals(action)) {
				CreateDialog.showRunningDialog(getActivity(), "load...");
				handler.sendEmptyMessageDelayed(2000, 3000);
			}else if ("com.android.intest.https.TO_Chaxun_Action".equals(action)){
				CreateDialog.showRunningDialog(getActivity(), "load...");
				// Unlike the other broadcasts, the query runs at once, with no delay and no reset
				// of pageIndex.
				getCha();
			}
		}
	}
	private void initTit() {
		// A flag matching none of the three values leaves cashu at its previous value.
		if(FacheBaobiaoActivity.flag.equals("全部")){
			Log.e("yangwu", TongjiFragment.flag);
			cashu =0;
		}else if(FacheBaobiaoActivity.flag.equals("发车中")){
			Log.e("yangwu", TongjiFragment.flag);
			cashu =1;
		}else if(FacheBaobiaoActivity.flag.equals("已收车")){
			Log.e("yangwu", TongjiFragment.flag);
			cashu =2;
		}
	}
	public String get0Str(String str) {
		// A null or blank string becomes "0.00", and any other string is returned unchanged,
		// without trimming.
		if(str == null || str.trim().length() == 0){
			str = "0.00";
		}
		return str;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	};
	@Override
	public void onDestroy() {
		// Unregistering the receiver and removing queued messages keeps delayed loads from
		// touching the views after destroy.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(itemReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	};
	/**
	 * 格式化为两位小数
	 */
	public String getPoint2(String str) {
		// Null or blank input gives "0.00". Otherwise the string must parse as a double, or
		// Double.parseDouble throws NumberFormatException. For example, "3.456" gives "3.46" and
		// "7" gives "7.00".
		if(str==null || str.trim().length()==0){
			return "0.00";
		}
		DecimalFormat format = new DecimalFormat("0.00");
		return format.format(Double.parseDouble(str));
	}
}
