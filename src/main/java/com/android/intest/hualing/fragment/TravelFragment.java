/*
 * Shows one vehicle's driving records for a single day in a paged, pull-to-refresh list, with a
 * header that holds the plate number and a date you can step back or forward. A date change, a
 * refresh or a load-more first sets the page index, then getIf turns the displayed date into a
 * one-day range and getTravel starts an HTTP request. The reply comes back as a local broadcast
 * that TraReceiver parses into traModels. The handler then merges traModels into the adapter's
 * models list on the main thread and stops the refresh animation. Because getIf reads dateTv, the
 * view must be built before any request is made.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.TraListAdapter;
import com.android.intest.hualing.model.TravelModel;
import com.android.intest.hualing.util.DateUtils;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.DateTimePickDialogUtil;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descriptor 行程里程
 */
public class TravelFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private View headerView;
	private TextView plateTv;
	private TextView tipTv;
	/**
	 * Static, so it points at the header TextView of whichever instance ran initView last.
	 */
	public static TextView dateTv;
	private ListView traListView;
	private TraListAdapter traListAdapter;
	private Calendar calendar;
	private ImageView leftImg;
	private ImageView rightImg;
	private XRefreshView customView;
	/**
	 * Holds the last parsed page only. The list actually shown is models, which the adapter was
	 * built on.
	 */
	private List<TravelModel> traModels = null;

	private List<TravelModel> models = new ArrayList<TravelModel>();

	/**
	 * One-based page number. It is reset to 1 for refreshes and date changes and increased by one
	 * for load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Message codes: 1000 reloads page 1, 2000 merges traModels, 3000 and 4000 end loading as
	 * success or failure, and 2002 points a new adapter at traModels.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2000:
				plateTv.setText(Content.LicensePlate);
				// Page 1 replaces the list, while later pages are appended after the rows already
				// shown.
				if(pageIndex==1){
					if(models!=null){
						models.clear();
					}
				}
				if(traModels!=null && traModels.size()>0){
					models.addAll(traModels);
				}
				traListAdapter.notifyDataSetChanged();
				break;
			case 3000:
				customView.stopRefresh(true);
				customView.stopLoadMore(true);
				customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon2));
				CreateDialog.dismissTheDialog();
				break;
			case 4000:
				customView.stopRefresh(false);
				customView.stopLoadMore(true);
				customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon1));
				CreateDialog.dismissTheDialog();
				break;
			case 1000:
				pageIndex = 1;
				getIf();
				break;
			case 2002:
				traListAdapter = new TraListAdapter(getActivity(), traModels);
				traListView.setAdapter(traListAdapter);
				traListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	DateTimePickDialogUtil dateU;
	private String starT = "";
	private String endT = "";
	private List<String> latLs = new ArrayList<String>();
	private List<String> latLsEd = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header is inflated on its own because it is attached later with addHeaderView, not
		// placed in the fragment layout.
		rootView = inflater.inflate(R.layout.travel_fragment, null);
		LayoutInflater l = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		headerView = l.inflate(R.layout.travel_list_head, null);
		initView();
		initRefresh();
		getTraReceiver();
		return rootView;
	}


	private void initRefresh() {
		customView = (XRefreshView)rootView.findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);

		customView.setAutoLoadMore(false);
		// 设置是否可以下拉刷新
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getActivity().getResources().getColor(android.R.color.transparent));

		// 为XRefreshView 添加回调
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				customView.setPullLoadEnable(true);
				customView.setMoveFootWhenDisablePullLoadMore(false);
				try {
					pageIndex=1;
					getIf();
				} catch (Exception e) {
				}
			}
			@Override
			public void onLoadMore(boolean isSlience) {
				try {
					pageIndex++;
					getIf();
				} catch (Exception e) {
				}
			}
		});
	}


	private void initView() {
		// The date, arrows, plate and tip views all live in the header, not in rootView.
		dateTv = (TextView)headerView.findViewById(R.id.date_tv);
		leftImg = (ImageView)headerView.findViewById(R.id.left_img);
		rightImg = (ImageView)headerView.findViewById(R.id.rigth_img);
		plateTv = (TextView)headerView.findViewById(R.id.plate_tv);
		tipTv = (TextView)headerView.findViewById(R.id.tip_tv);
		dateTv.setOnClickListener(this);
		leftImg.setOnClickListener(this);
		rightImg.setOnClickListener(this);

		// Must run before any request, because getIf takes everything before the first space of
		// dateTv as the date.
		setTime();

		traListView = (ListView)rootView.findViewById(R.id.list_travel);
		traListView.setDivider(null);
		traListView.addHeaderView(headerView);
		traListAdapter = new TraListAdapter(getActivity(), models);
		traListView.setAdapter(traListAdapter);
	}

	private void setTime() {
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		// Calendar.MONTH is zero-based, hence the +1. The day is reduced by one, so the first date
		// shown is the day before today.
		int date = calendar.get(Calendar.DAY_OF_MONTH)-1;
		String timeStr = year + "年" + month + "月" + date +"日";
		String dayOfWeek = DateUtils.getWeekOfRiQi(timeStr);
		// Turns the year/month/day-character string into "yyyy/MM/dd" and appends the weekday
		// after a space, which is the shape that getIf and riQiChange parse.
		String timeStrNew = DateUtils.getDate( timeStr, "yyyy年MM月dd日", "yyyy/MM/dd");
		dateTv.setText(timeStrNew + " " +  dayOfWeek );
	}


	public void getTravel(){
		// starT and endT start out empty and are only filled by getIf, so calling this before
		// getIf sends nothing.
		if(starT.length()==0 ){
			return;
		}
		if(endT.length()==0){
			return;
		}
		// The reply is not returned here. It arrives as the "com.android.intest.https.travel"
		// broadcast handled in TraReceiver.
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetDrivingBehavior.ashx", 
				HttpsSendMsgTool.getTool().getTravel(Content.carId,starT,endT,String.valueOf(pageIndex)), 
				"com.android.intest.https.travel", (MainActivity) getActivity());
	}
	//0是减去，1是加1
	private void riQiChange(int codeInt) {
		String str = dateTv.getText().toString();
		str = str.substring(0, str.indexOf(" "));
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd"); 
		try {
			Date date = format.parse(str);
			long time = date.getTime();
			if(codeInt==0){
				// 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day, and it still fits in an
				// int.
				time = time - 1000 * 60 * 60 * 24;
			}else{
				time = time + 1000 * 60 * 60 * 24;
			}
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
			String ff = format1.format(new Date(time));
			String dayOfWeek = DateUtils.getWeekOfRiQi(ff);
			String timeStrNew = DateUtils.getDate( ff, "yyyy年MM月dd日", "yyyy/MM/dd");
			dateTv.setText(timeStrNew + " " +  dayOfWeek);
		} catch (ParseException e) {
			// If the text does not parse, the displayed date stays the same, but the dialog and
			// reload below still run.
			e.printStackTrace();
		}
		// The dialog is dismissed by handler message 3000 or 4000 once the reply arrives.
		CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
		pageIndex = 1;
		getIf();
	}

	private void getIf(){
		String timeStr = dateTv.getText().toString();
		timeStr = timeStr.substring(0, timeStr.indexOf(" "));
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd"); 
		// The range is the displayed day as the end and the day before it as the start, so each
		// query spans two calendar dates one day apart.
		endT = timeStr;
		try {
			Date date = format.parse(timeStr);
			long time = date.getTime();
			time = time - 1000 * 60 * 60 * 24;
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
			String ff = format1.format(new Date(time));
			String timeStr1 = DateUtils.getDate( ff, "yyyy年MM月dd日", "yyyy/MM/dd");
			starT = timeStr1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		getTravel();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			riQiChange(0);
			break;
		case R.id.rigth_img:
			riQiChange(1);
			break;
		case R.id.date_tv:
			if (dateU == null) {
				dateU = new DateTimePickDialogUtil((MainActivity) getActivity());
			}
			dateU.dtpTraDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Built lazily once and reused, so repeated registration reuses the same receiver and filter.
	 */
	public TraReceiver traReceiver = null;
	private IntentFilter intentFil;
	public void getTraReceiver() {
		if (traReceiver == null) {
			traReceiver = new TraReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.travel");// 行程里程
			intentFil.addAction("com.android.intest.https.change.car");//切换改变车辆
			intentFil.addAction("com.android.intest.https.fourth.car");// 管车第一次默认的车辆
			intentFil.addAction("com.android.intest.https.to.date");
			intentFil.addAction("com.android.intest.https.net.latl");// 经纬度
			intentFil.addAction("com.android.intest.https.net.latled");// 经纬度End
		}
		// Unregistering first keeps repeated calls from registering the same receiver twice.
		LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(traReceiver);
		LocalBroadcastManager.getInstance((MainActivity) getActivity()).registerReceiver(traReceiver, intentFil);
	}
	class TraReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.travel".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				try {
					JSONObject jo = new JSONObject(msg);

					// The reply is read from the "DriveingBehaviors" key of the JSON in the
					// "Msg_From_Https" extra.
					traModels = JsonUtils.convertJsonToList(jo.getString("DriveingBehaviors"), TravelModel.class);
					// The 100 ms delay puts the merge after this handler returns. Both 2000 and
					// 3000 or 4000 are posted for the same reply.
					handler.sendEmptyMessageDelayed(2000, 100);
				} catch (JSONException e) {
					handler.sendEmptyMessageDelayed(4000, 100);
					e.printStackTrace();
				}

				if(traModels!=null && traModels.size()>0){
					tipTv.setVisibility(View.GONE);
					handler.sendEmptyMessageDelayed(3000, 100);
				}else{
					// An empty result on page 1 shows the empty tip, while on a later page it
					// means the last page was passed.
					if(pageIndex==1){
						tipTv.setVisibility(View.VISIBLE);
					}else{
						ToastUtil.getShortToastByString(getActivity(), "没有更多了");
					}
					handler.sendEmptyMessageDelayed(4000, 100);
				}
			}else if("com.android.intest.https.change.car".equals(action)){//改变车辆
				// Waits 5000 ms before reloading page 1 for the new vehicle.
				handler.sendEmptyMessageDelayed(1000, 5000);
			}else if ("com.android.intest.https.fourth.car".equals(action)){
				// Only loads when nothing has been parsed yet, so repeats of this broadcast after
				// the first load do nothing.
				if(traModels==null){
					CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
					handler.sendEmptyMessageDelayed(1000, 200);
				}
			}else if ("com.android.intest.https.to.date".equals(action)){
				CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
				handler.sendEmptyMessageDelayed(1000, 200);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregistering and dropping pending messages stops delayed reloads, such as the 5000 ms
		// car-change one, from running after destroy.
		LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(traReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	};
}
