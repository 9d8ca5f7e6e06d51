/*
 * Shows a mileage ranking list fetched from the server, with pull-to-refresh. onCreate shows a
 * loading dialog, registers MileReceiver and, after 200 ms, posts 1000, which calls getMile. The
 * reply arrives as the mile broadcast. The receiver parses the list into mileModels and posts 2000
 * to bind a new adapter. It then posts 3000 for a non-empty list or 4000 otherwise, which ends the
 * refresh with a success or failure icon and closes the dialog.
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

import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.MileListAdapter;
import com.android.intest.hualing.model.MileModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MileageActivity extends BasicActivity implements View.OnClickListener{
	private XRefreshView customView;
	private ListView mileListView;
	private MileListAdapter mileListAdapter;
	/**
	 * Null until a reply parses, and set back to null after a parse error; the fifth.car broadcast
	 * treats null as the signal to reload.
	 */
	List<MileModel> mileModels=null;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				getMile();
				break;
			case 2000:
				// A fresh adapter is built for each reply instead of updating the old one.
				mileListAdapter = new MileListAdapter(
						MileageActivity.this, mileModels);
				mileListView.setAdapter(mileListAdapter);
				mileListAdapter.notifyDataSetChanged();
				break;
			case 3000:
				// 3000 and 4000 differ only in the success flag and icon; both close the dialog
				// shown in onCreate or by fifth.car.
				customView.stopRefresh(true);
				customView.setRefreshResultIcon(getResources().getDrawable(
						R.drawable.get_msg_icon2));
				CreateDialog.dismissTheDialog();
				break;
			case 4000:
				customView.stopRefresh(false);
				customView.setRefreshResultIcon(getResources().getDrawable(
						R.drawable.get_msg_icon1));
				CreateDialog.dismissTheDialog();
				break;
			
			default:
				break;
			}
		}
	};
	
	public MileReceiver mileReceiver = null;
	private IntentFilter intentFil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mileage_fragment);
		CreateDialog.showRunningDialog(MileageActivity.this, "load..."); 
		initView();
		initRefresh();
		getMileReceiver();
		handler.sendEmptyMessageDelayed(1000, 200);
	}
	
	private void initRefresh() {
		customView = (XRefreshView) findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		// Only pull-to-refresh is enabled, and each refresh fetches the whole list again through
		// getMile.
		customView.setPullLoadEnable(false);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setBackGroundColor(getResources().getColor(
				android.R.color.transparent));
		
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				try {
					getMile();
				} catch (Exception e) {
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				
			}
			
		});
	}
	
	
	private void initView() {
		LinearLayout backLin=(LinearLayout)findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		TextView titleTv=(TextView)findViewById(R.id.title_tv);
		titleTv.setText("里程排名");
		mileListView=(ListView)findViewById(R.id.list_mile);
		mileListView.setDivider(null);
	}
	
	/**
	 * 获取里程排名信息
	 */
	public void getMile() {
		// Nothing is returned here; HttpConnectService answers with the mile broadcast, which
		// MileReceiver handles.
		HttpConnectService.startHttpService(
				HttpsTool.CarApi,"",
				HttpsSendMsgTool.getTool().getMile(),
				"com.android.intest.https.mile", this);
	}
	
	public void getMileReceiver() {
		// The receiver and filter are built only once, but registration happens on every call;
		// onDestroy unregisters.
		if (mileReceiver == null) {
			mileReceiver = new MileReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.mile");
			intentFil.addAction("com.android.intest.https.change.car");
			intentFil.addAction("com.android.intest.https.fifth.car");
		}
		LocalBroadcastManager.getInstance(MileageActivity.this).registerReceiver(
				mileReceiver, intentFil);
	}
	
	class MileReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if ("com.android.intest.https.mile".equals(action)) {
				JSONObject upGoodsInObj;
				String msg = intent.getStringExtra("Msg_From_Https");
				try {
					JSONObject jsonObj = new JSONObject(msg);
					// Result is read as text and parsed again to reach ToptenData; for example,
					// {"Result":{"ToptenData":[...]}} yields the array under ToptenData.
					String resultDate=jsonObj.getString("Result");
					upGoodsInObj = new JSONObject(resultDate);
					mileModels = JsonUtils.convertJsonToList(upGoodsInObj.getString("ToptenData"),
							 MileModel.class);
					// Posted only when parsing succeeds, so after an error the previous adapter
					// stays in place.
					handler.sendEmptyMessageDelayed(2000, 100);
				} catch (JSONException e) {
					mileModels = null;
					e.printStackTrace();
				}

				// A valid but empty list still binds an empty adapter through 2000, then ends the
				// refresh as a failure through 4000.
				if (mileModels != null && mileModels.size() > 0) {
					handler.sendEmptyMessageDelayed(3000, 500);
				} else {
					handler.sendEmptyMessageDelayed(4000, 500);
				}
			} else if ("com.android.intest.https.change.car".equals(action)) {

			} else if ("com.android.intest.https.fifth.car".equals(action)) {
				// Reloads only when nothing has been loaded yet, and shows the dialog again.
				if (mileModels==null) {
					CreateDialog.showRunningDialog(MileageActivity.this, "load...");
					handler.sendEmptyMessageDelayed(1000, 200);
				}
			}			
		}

	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.title_back_lin:
			MileageActivity.this.finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onDestroy() { 
		// Pairs with the registration done in onCreate.
		LocalBroadcastManager.getInstance(MileageActivity.this).unregisterReceiver(
				mileReceiver);
		super.onDestroy();
	}
}
