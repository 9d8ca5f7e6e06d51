/*
 * Paged news list with pull-to-refresh and pull-to-load-more. The adapter is bound once to models.
 * Each server reply is parsed into newsModels, and message 2000 clears models when pageIndex is 1,
 * then appends the new page. getNews sends pageIndex to the server, and the reply arrives as the
 * news broadcast. Messages 3000 and 4000 end the refresh and load-more with a success or failure
 * icon. Messages reach handleMessage through the inherited handler.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.NewsListAdapter;
import com.android.intest.hualing.model.NewsModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**新闻消息界面
 * 
 */
public class NewsActivity extends BasicActivity implements View.OnClickListener{
	private LinearLayout backLin;
	private TextView titleTv;
	private ListView newsListView;
	private NewsListAdapter newsListAdapter;
	List<NewsModel> newsModels=new ArrayList<NewsModel>();
	/**
	 * Backing list of the adapter; it is only cleared and appended to, never replaced, so
	 * notifyDataSetChanged sees every change.
	 */
	List<NewsModel> models=new ArrayList<NewsModel>();
	public NewsReceiver newsReceiver = null;
	private IntentFilter intentFil;
	private XRefreshView customView;
	/**
	 * Page number sent to the server, starting at 1; a refresh resets it to 1 and a load-more adds
	 * 1.
	 */
	private int pageIndex=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		CreateDialog.showRunningDialog(NewsActivity.this, "load...");
		// When MainActivity reports that the app is not running, stores "1" under ison and opens
		// WellcomActivity, finishing this activity. The rest of onCreate still runs afterwards.
		if (!MainActivity.isAppOn) {
			setNewsSP("1");
			gotoActivity(WellcomActivity.class);
		}
		initView();
		initRefresh();
		getNewsReceiver();
		handler.sendEmptyMessageDelayed(1000, 200);
		
	}
	
	public void initView() {
		backLin = (LinearLayout) findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("消息列表");
		newsListView=(ListView)findViewById(R.id.list_news);
		newsListView.setDivider(null);
		newsListAdapter=new NewsListAdapter(NewsActivity.this, models);
		newsListView.setAdapter(newsListAdapter);
	}
	
	private void initRefresh() {
		customView = (XRefreshView) findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getResources().getColor(
				android.R.color.transparent));

		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				try {
					pageIndex=1;
					getNews();
				} catch (Exception e) {
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				try {
					pageIndex +=1;
					getNews();
				} catch (Exception e) {
				}
			}
			
		});
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			getNews();
			break;
		case 2000:
			// Example: a refresh that returns 10 items gives models 10; a load-more for page 2
			// with 10 more gives 20; a later refresh clears the list and starts again at 10.
			if (pageIndex==1) {
				if (models!=null) {
					models.clear();
				}
			}
			// A null or empty page leaves models unchanged, but the adapter is still notified and
			// the dialog closed.
			if (newsModels!=null&&newsModels.size()>0) {
				models.addAll(newsModels);
			}
			newsListAdapter.notifyDataSetChanged();
			CreateDialog.dismissTheDialog();
			break;
		case 3000:
			customView.stopRefresh(true);
			// Both codes mark load-more as finished; only the refresh flag and icon differ.
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(
					R.drawable.get_msg_icon2));
			break;
		case 4000:
			customView.stopRefresh(false);
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(
					R.drawable.get_msg_icon1));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 获取消息列表
	 * 
	 */
	public void getNews() {
		// The page number is sent as a string, and the reply comes back as the news broadcast.
		HttpConnectService.startHttpService(
				HttpsTool.CarApi, "",
				HttpsSendMsgTool.getTool().getNews(String.valueOf(pageIndex)),
				"com.android.intest.https.news", this);
	}
	
	/**
	 * 注册消息列表广播接收器
	 *
	 */
	public void getNewsReceiver() {
		if (newsReceiver == null) {
			newsReceiver = new NewsReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.news");
		}
		LocalBroadcastManager.getInstance(NewsActivity.this).registerReceiver(
				newsReceiver, intentFil);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(newsReceiver);
		super.onDestroy();
	}
	
	@Override
	public void handlerTheMsg(Message msg) {
		handleMessage(msg);
	}
	
	class NewsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.news".equals(action)) {
				JSONObject upGoodsInObj;
				String msg = intent.getStringExtra("Msg_From_Https");
				try {
					upGoodsInObj = new JSONObject(msg);
					// Result is expected to hold the page's array directly.
					newsModels = JsonUtils.convertJsonToList(upGoodsInObj.getString("Result"),
							NewsModel.class);
					// 2000 is posted before the emptiness check, so an empty page still refreshes
					// the list. The 3000 or 4000 that follows 500 ms later closes the pull states.
					handler.sendEmptyMessageDelayed(2000, 100);
					if (newsModels != null && newsModels.size() > 0) {
						handler.sendEmptyMessageDelayed(3000, 500);
					} else {
						handler.sendEmptyMessageDelayed(4000, 500);
						// An empty page is treated as the end of the list and reported to the
						// user.
						ToastUtil.getShortToastByString(NewsActivity.this, "没有更多了");
					}
				} catch (JSONException e) {
					// On a parse error the dialog is closed here, because 2000 is never posted.
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int	id=v.getId();
		switch (id) {
		case R.id.title_back_lin:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 跳转到其他activity
	 * 
	 * @param targetActivity
	 */
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> targetActivity) {
		Intent intent = new Intent();
		intent.setClass(NewsActivity.this, targetActivity);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 * 存储ison配置参数
	 * 
	 * @param ison
	 */
	public void setNewsSP(String ison) {
		// Private preferences file hualing_ison; commit writes the value synchronously.
		SharedPreferences sharedCfg = getSharedPreferences(
				"hualing_ison", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedCfg.edit();
		editor.putString("ison", ison);
		editor.commit();
	}
	
}
