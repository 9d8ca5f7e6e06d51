/*
 * Fragment that lists overspeed alarms for Content.carId over a chosen date range, with
 * pull-to-refresh and load-more paging. Each request goes through HttpConnectService with the
 * reply action "com.android.intest.https.baojing". MReceiver, registered with
 * LocalBroadcastManager, parses the reply into the static gmodels and posts handler codes that
 * merge those rows into models, refresh the adapter and end the refresh animation. pageIndex is 1
 * for a fresh query, which clears the list, and load-more raises it to append rows. A "fif_action"
 * broadcast starts the first load only while gmodels is null.
 */
package com.android.intest.hualing.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.BaoJAdapter;
import com.android.intest.hualing.model.BaoJModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaojFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	private ListView listView;
	List<BaoJModel> models=new ArrayList<BaoJModel>();
	private BaoJAdapter adapter;

	private XRefreshView customView;


	private int pageIndex=1;

	private LinearLayout backLin;
	private TextView titleTv;

	public static TextView startDTv;
	public static TextView endDTv;
	private TextView sureTv;


	/**
	 * 0 means the start date is being picked and 1 the end date; updateDateDisplay uses it to pick
	 * the TextView to write.
	 */
	private int dateI=0;
	/**
	 * The last page parsed; it is set to null after an empty page, so a later fif_action loads
	 * again.
	 */
	public static List<BaoJModel> gmodels;

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Posted by the fif_action branch with a 200 ms delay.
			case 1000://获取数据

				getBaoJ();

				break;
			case 2000://更新UI
				// Page 1 replaces the list and later pages are appended.
				if(pageIndex==1&&models!=null){
					models.clear();
				}
				if(gmodels!=null&&gmodels.size()>0){
					models.addAll(gmodels);
				}

				 adapter.notifyDataSetChanged();
				CreateDialog.dismissTheDialog();


				break;
			case 3000:
				// 3000 means rows arrived and the refresh ends as a success; 4000 means an empty
				// page or a parse error, and its fall-through into default has no effect.
				customView.stopRefresh(true);
				customView.stopLoadMore(true);
				customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon2));
				break;
				
			case 4000:
				customView.stopRefresh(false);
				customView.stopLoadMore(true);
				customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon1));
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.guz_fragment, null);
		initView();
		initRefresh();
		// The receiver is registered last, so every view exists before a broadcast is handled.
		initDate();
		getReceiver();

		return rootView;
	}

	public void initView() {
		startDTv = (TextView)rootView.findViewById(R.id.startd_tv);
		startDTv.setOnClickListener(this);
		endDTv=(TextView)rootView.findViewById(R.id.endd_tv);
		endDTv.setOnClickListener(this);
		sureTv = (TextView)rootView.findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.list_news);
		listView.setDivider(null);

		adapter = new BaoJAdapter((MainActivity)getActivity(), models);
		listView.setAdapter(adapter);
	}

	private void initRefresh() {
		customView = (XRefreshView)rootView.findViewById(R.id.custom_view);

		// 设置刷新完成以后,headerView固定的时间
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);

		// Load-more happens only when the user pulls, not on reaching the end of the list.
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);

		customView.setBackGroundColor(getActivity().getResources().getColor(android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				customView.setPullLoadEnable(true);
				customView.setMoveFootWhenDisablePullLoadMore(false);
				try {
					// A refresh restarts from the first page with the same date range.
					pageIndex=1;
					getBaoJ();
				} catch (Exception e) {}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				try {
					pageIndex++;//page++
					getBaoJ();
				} catch (Exception e) {}

			}
		});
	}


	public void getBaoJ(){
		// Sends the static startStr and endStr, which stay "" until the sure button fills them.
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetOverspeedAlarm.ashx",
				HttpsSendMsgTool.getTool().getBaoJ(Content.carId,String.valueOf(pageIndex),startStr,endStr),
				"com.android.intest.https.baojing", (MainActivity)getActivity());
	}


	private IntentFilter intentFil;
	public MReceiver receiver=null;


	public void getReceiver(){
		if (null==receiver) {
			receiver=new MReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.baojing");
			intentFil.addAction("com.android.intest.https.fif_action");
		}
		// Unregistering first keeps a repeated onCreateView from registering the same receiver
		// twice.
		LocalBroadcastManager.getInstance((MainActivity)getActivity()).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance((MainActivity)getActivity()).registerReceiver(receiver, intentFil);

	}
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance((MainActivity)getActivity()).unregisterReceiver(receiver);
		// Drops pending delayed messages so none of them reach views after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.startd_tv:
			dateI=0;
			onCreateDialog(DATE_DIALOG_ID).show();
			break;
		case R.id.endd_tv:

			dateI=1;
			// dateI is 1 here, equal to DATE_DIALOG_ID, so the same date picker opens.
			onCreateDialog(dateI).show();
			break;
		case R.id.sure_tv:

			startStr=startDTv.getText().toString().trim();
			if(startStr.length()>0){
				// A "yyyy-MM-dd" text becomes "yyyy/MM/dd 00:00:00"; the end date gets 23:59:59.
				startStr=startStr.replace("-", "/")+" 00:00:00";
			}
			endStr=endDTv.getText().toString().trim();
			if(endStr.length()>0){
				endStr=endStr.replace("-", "/")+" 23:59:59";
			}
			// Fewer than two characters counts as no date chosen.
			if(startStr.length()<2){
				ToastUtil.getShortToastByString((MainActivity)getActivity(), "请选择开始日期");
				CreateDialog.dismissTheDialog();
			}else if(endStr.length()<2){
				ToastUtil.getShortToastByString((MainActivity)getActivity(), "请选择结束日期");
				CreateDialog.dismissTheDialog();
			}else{

				// This pattern has no seconds, so parsing reads up to the minutes and ignores the
				// rest; a start and end on the same day pass the check.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm");
				try {
					Date date1= sdf.parse(endStr);
					Date date2= sdf.parse(startStr);
					long m1=date1.getTime();
					long m2=date2.getTime();

					if(m2>m1){
						ToastUtil.getShortToastByString((MainActivity)getActivity(), "开始时间大于结束时间！");
						CreateDialog.dismissTheDialog();
						return;
					}

				} catch (Exception e) {
					CreateDialog.dismissTheDialog();
					e.printStackTrace();
				}

				CreateDialog.showRunningDialog((MainActivity)getActivity(), "load...");
				// A new query starts again at page 1, which clears the earlier results.
				pageIndex=1;

				getBaoJ();
			}
			break;

		default:
			break;
		}
	}

	private int mYear;
	private int mMonth;
	private int mDay;
	private int lastD;
	private int lastM;
	private int lastY;

	//=======date=====
	private static final int DATE_DIALOG_ID = 1;
	public static String startStr="",endStr="";

	public void initDate(){
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();
	}
	/**
	 * Sets mYear and mDay to today and computes the date two years back into lastY, lastM and
	 * lastD; mMonth is not changed.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		lastM = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		c.add(Calendar.YEAR, -2);
		lastY = c.get(Calendar.YEAR);
		lastM = c.get(Calendar.MONTH);
		lastD = c.get(Calendar.DAY_OF_MONTH);
	}

	private void updateDateDisplay() {

		if(dateI==0){
			// Pads with a leading zero, e.g. month index 2 gives "03" and day 5 gives "05".
			startDTv.setText(new StringBuilder().append(mYear+"").append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));

		}else if(dateI==1){
			endDTv.setText(new StringBuilder().append(mYear+"").append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
	}

	/**
	 * Only DATE_DIALOG_ID gives a dialog; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// The start and end pickers share mYear, mMonth and mDay, so each opens on the date
			// picked last.
			return new DatePickerDialog((MainActivity)getActivity(),
					mDateSetListener,
					mYear, mMonth, mDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	//=======date=======

	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> cls){
	}

	class MReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action=intent.getAction();
			if("com.android.intest.https.baojing".equals(action)){
				String json=intent.getStringExtra("Msg_From_Https");
				try {
					JSONObject root = new JSONObject(json);
					// optString returns "" when the key is missing, so an absent list is handled
					// the same way as an empty one.
					String count = root.optString("OverspeedAlarmList");
					gmodels=JsonUtils.convertJsonToList(count, BaoJModel.class);

					// The list updates after 100 ms and the refresh ends after 500 ms, so rows are
					// in place before the header closes.
					handler.sendEmptyMessageDelayed(2000, 100);

					if(gmodels!=null&&gmodels.size()>0)
						handler.sendEmptyMessageDelayed(3000, 500);
					else{
						handler.sendEmptyMessageDelayed(4000, 500);
						gmodels=null;
						ToastUtil.getShortToastByString((MainActivity)getActivity(), "没有更多了");
					}


				} catch (JSONException e) {
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
					e.printStackTrace();
				}
				
				
			}else if("com.android.intest.https.fif_action".equals(action)){
				// Starts a load only when nothing has been loaded yet, or when the last page came
				// back empty.
				if(gmodels==null){
					Log.e("devtag", "=====11111===111=====");
					initDate();
					CreateDialog.showRunningDialog((MainActivity)getActivity(), "load...");
					handler.sendEmptyMessageDelayed(1000, 200);
				}
				
			}

		}

	}



}
