/*
 * Shows the over-speed alarm ranking fetched from the server, with pull-to-refresh but no
 * load-more. onCreate registers a local receiver for the reply action, then posts message 1000,
 * which sends the request. MileReceiver parses the reply into youHaoModelList and posts 2000,
 * which puts that list on screen, then 3000 or 4000, which ends the refresh with a success or
 * failure icon. The receiver and the handler share youHaoModelList, which each reply replaces.
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.BaojingistAdapter;
import com.android.intest.hualing.model.BaoJinModel;
import com.android.intest.hualing.model.MileModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**超转速排名统计**/
public class ChaoZhuanSuActivity extends BasicActivity implements View.OnClickListener{
	private ListView mileListView;
	private List<BaoJinModel> youHaoModelList;
	private BaojingistAdapter mileListAdapter;
	private XRefreshView customView;
	private IntentFilter intentFil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuansu);
		CreateDialog.showRunningDialog(ChaoZhuanSuActivity.this, "load...");
		initView();
		initRefresh();
		getMileReceiver();
		handler.sendEmptyMessageDelayed(1000, 200);
	}

	private void initRefresh(){
		customView = (XRefreshView) findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		// Load-more is off because the request carries no page number; only refresh asks again.
		customView.setPullLoadEnable(false);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				// Exceptions while starting the request are dropped, so a failed refresh does not
				// crash the screen.
				try{
					//刷新逻辑实现
					getMile();
				}catch(Exception ex){

				}
			}
			@Override
			public void onLoadMore(boolean isSilence) {
			}
		});
	}

	private void initView(){
		((LinearLayout) findViewById(R.id.title_back_lin)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText("超转速报警排名");
		mileListView = (ListView) findViewById(R.id.list_mile);
		mileListView.setDivider(null);
	}

	/**
	 * 获取超转速报警数据
	 */
	public void getMile(){
		// The reply arrives as a local broadcast with Chaozhuansu_Action, which MileReceiver
		// listens for.
		HttpConnectService.startHttpService(HttpsTool.NewLogApi, "OverAlarmTotal.ashx", HttpsSendMsgTool.getTool().getChaozhunsu(Content.userId), "com.android.intest.https.Chaozhuansu_Action", ChaoZhuanSuActivity.this);
	}


	/******************************************处理应答消息********************************************/
	List<MileModel> mileModels = null;
	public MileReceiver mileReceiver = null;

	public void getMileReceiver() {// 接收广播的方法
		// The receiver and filter are made once and reused on later calls.
		if (mileReceiver == null) {
			mileReceiver = new MileReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.Chaozhuansu_Action");
		}
		// 注册广播接收器，接收并处理搜索结果
		LocalBroadcastManager.getInstance(ChaoZhuanSuActivity.this)
				.registerReceiver(mileReceiver, intentFil);
	}


	class MileReceiver extends BroadcastReceiver {// 接收广播
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.android.intest.https.Chaozhuansu_Action".equals(intent.getAction())) {
				String httpMsg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool receiverMsg = new HttpsReceiverMsgTool(httpMsg);
				if(receiverMsg.isSuccess()){
					try {
						JSONObject jo = new JSONObject(httpMsg);
						youHaoModelList = JsonUtils.convertJsonToList(jo.getString("OverData"), BaoJinModel.class);
						// 2000 is posted even for an empty list, so the view is redrawn and the
						// dialog closed; 3000 or 4000 follows 400 ms later.
						handler.sendEmptyMessageDelayed(2000, 100);
						if(youHaoModelList != null && youHaoModelList.size() > 0){
							handler.sendEmptyMessageDelayed(3000, 500);
						}else{
							handler.sendEmptyMessageDelayed(4000, 500);
							ToastUtil.getShortToastByString(ChaoZhuanSuActivity.this, "没有更多了");
						}
					} catch (JSONException e) {
						// On a malformed body only 4000 runs, and it closes the loading dialog
						// too.
						handler.sendEmptyMessageDelayed(4000, 500);
						e.printStackTrace();
					}
				}else{
					ToastUtil.getShortToastByString(ChaoZhuanSuActivity.this, receiverMsg.getMsg());
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
				}
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1000:
					getMile();
					break;
				case 2000:
					// A new adapter is built for every reply, because the receiver replaces the
					// list reference each time instead of changing the old list.
					mileListAdapter = new BaojingistAdapter(ChaoZhuanSuActivity.this, youHaoModelList);
					mileListView.setAdapter(mileListAdapter);
					mileListAdapter.notifyDataSetChanged();
					CreateDialog.dismissTheDialog();
					break;
				case 3000:
					// Only the refresh is stopped here, since load-more is disabled.
					customView.stopRefresh(true);
					customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
					CreateDialog.dismissTheDialog();
					break;
				case 4000:
					customView.stopRefresh(false);
					customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
					CreateDialog.dismissTheDialog();
					break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_lin://返回
				finish();
				break;
		}
	}

	@Override
	public void onDestroy() {
		// 注销广播

		LocalBroadcastManager.getInstance(ChaoZhuanSuActivity.this).unregisterReceiver(
				mileReceiver);
		super.onDestroy();
	}


}
