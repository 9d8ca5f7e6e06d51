/*
 * Fetches a ranking list from the server and shows it in a pull-to-refresh list. onCreate shows a
 * loading dialog, builds the views and refresh header, and registers a local broadcast receiver
 * before any request goes out. The first request is sent 200 ms later through the handler.
 * HttpConnectService answers with a local broadcast carrying the request's action string. The
 * receiver parses the list and posts handler messages that rebuild the adapter and then stop the
 * refresh with a success or failure icon. All UI work runs on the handler's thread.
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
import com.android.intest.hualing.listview.YouhaoListAdapter;
import com.android.intest.hualing.model.MileModel;
import com.android.intest.hualing.model.YouHaoModel;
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

public class YouhaoActivity extends BasicActivity implements View.OnClickListener {

	List<MileModel> mileModels = null;
	private List<YouHaoModel> youHaoModelList;
	
	private ListView mileListView;
	private IntentFilter intentFil;
	private XRefreshView customView;
	
	private YouhaoListAdapter mileListAdapter;
	
	/**
	 * Message codes: 1000 issues the request, 2000 rebuilds the adapter from youHaoModelList, 3000
	 * ends the refresh as a success and 4000 ends it as a failure; each also closes the loading
	 * dialog except 1000. The handler binds to the looper of the thread that creates the activity,
	 * so these run on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				getMile();
				break;
			case 2000:
				// A fresh adapter is built over the latest list each time, so a pull-to-refresh
				// replaces the old rows rather than appending to them.
				mileListAdapter = new YouhaoListAdapter(YouhaoActivity.this, youHaoModelList);
				mileListView.setAdapter(mileListAdapter);
				mileListAdapter.notifyDataSetChanged();
				CreateDialog.dismissTheDialog();
				break;
				
			case 3000:
				customView.stopRefresh(true);
				customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
				CreateDialog.dismissTheDialog(); 
				
				break;
			case 4000:
				customView.stopRefresh(false);
				customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
				CreateDialog.dismissTheDialog(); 
				
				break;
				
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhao_fragment);
		CreateDialog.showRunningDialog(this, "load...");
		initView();
		initRefresh();
		getMileReceiver();
		// The first request is posted after the receiver has been registered, so the reply
		// broadcast has a listener when it arrives.
		handler.sendEmptyMessageDelayed(1000, 200);
		
		
	}

	private void initRefresh() {
		customView = (XRefreshView) findViewById(R.id.custom_view);
		// 设置刷新完成以后，headerview固定的时间
		customView.setPinnedTime(1000);

		// 设置是否可以上拉获取更多
		customView.setPullLoadEnable(false);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setBackGroundColor(getResources().getColor(
				android.R.color.transparent));
		// A pull reissues the same request; the header only stops spinning when the receiver later
		// posts 3000 or 4000.
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onLoadMore(boolean isSilence) {
			}

			@Override
			public void onRefresh() {
				try {
					getMile();
				} catch (Exception e) {
				}
			}
		});
	}

	private void initView() {
		LinearLayout title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("油耗排名");
		mileListView = (ListView) findViewById(R.id.list_mile);
		mileListView.setDivider(null);
	}

	public void getMile() {
		// The action string passed here must match the one the receiver filters on, because the
		// reply comes back as a local broadcast with that action and the body in the
		// "Msg_From_Https" extra.
		HttpConnectService.startHttpService(HttpsTool.TestLogApi, "OilRankStatis.ashx", HttpsSendMsgTool.getTool().getYouhao(Content.userId), "com.android.intest.https.Youhao_Action", YouhaoActivity.this);
	}

	public MileReceiver mileReceiver = null;

	/**
	 * The filter is built only once, but registration happens on every call; onDestroy unregisters
	 * it.
	 */
	public void getMileReceiver() {
		if (mileReceiver == null) {
			mileReceiver = new MileReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.Youhao_Action");
			intentFil.addAction("com.android.intest.https.change.car");
			intentFil.addAction("com.android.intest.https.fifth.car");
			
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(mileReceiver,
				intentFil);

	}

	class MileReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.android.intest.https.Youhao_Action".equals(intent
					.getAction())) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.isSuccess()) {
					try {
						JSONObject object = new JSONObject(msg);
						// Timing example: 2000 fires at 100 ms and 3000 or 4000 at 500 ms, so the
						// list is in place before the header stops. An empty list still posts 2000
						// and then 4000 with a toast.
						youHaoModelList = JsonUtils.convertJsonToList(object.getString("OilData"), YouHaoModel.class);
						handler.sendEmptyMessageDelayed(2000, 100);
						if (youHaoModelList != null && youHaoModelList.size() > 0) {
							handler.sendEmptyMessageDelayed(3000, 500);

						} else {
							handler.sendEmptyMessageDelayed(4000, 500);
							ToastUtil.getShortToastByString(YouhaoActivity.this, "没有更多了");
						}
					} catch (JSONException e) {
						handler.sendEmptyMessageDelayed(4000, 500);
						e.printStackTrace();
					}

				} else {
					ToastUtil.getShortToastByString(YouhaoActivity.this, tool.getMsg());
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);

				}
			} 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back_lin:
			this.finish();
			
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mileReceiver);
		super.onDestroy();
	}
}
