/*
 * Shows a paged list of overspeed alarm records for the car in Content.carId within a chosen start
 * and end time. Each request goes through HttpConnectService, and the reply comes back as a local
 * broadcast to MReceiver. MReceiver parses the "OverspeedAlarmList" array into the static gmodels
 * list and then posts handler messages. Message 2000 merges that page into the adapter's list, and
 * messages 3000 and 4000 close the pull-to-refresh or load-more state with a result icon.
 * Pull-to-refresh and the confirm button restart at page 1, while load-more moves to the next
 * page; every request sends the static startStr and endStr range.
 */
package com.android.intest.hualing.activity;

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
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.BaoJAdapter;
import com.android.intest.hualing.model.BaoJModel;
import com.android.intest.hualing.util.DateUtil;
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

public class ChaozhuansuBojiActivity extends BasicActivity implements View.OnClickListener{
	
	/**
	 * Holds the page most recently parsed by MReceiver until handler message 2000 copies it into
	 * models; it is set to null after an empty page, and the fif_action branch treats null as the
	 * cue to reload.
	 */
	public static List<BaoJModel> gmodels;
	/**
	 * Backs the adapter; pages accumulate here and the list is cleared only when a page-1 result
	 * arrives.
	 */
	List<BaoJModel> models = new ArrayList<BaoJModel>();
	private ListView listView;
	private BaoJAdapter adapter;
	private LinearLayout backLin;
	private TextView titleTv;
	DateTimePickDialogUtil dateU;
	private XRefreshView customView;
	/**
	 * One-based page number sent with each request: reset to 1 by refresh, confirm and fif_action,
	 * and raised by one on each load-more.
	 */
	private int pageIndex = 1;
	public static TextView startDTv;
	public static TextView endDTv;
	private TextView sureTv;
	private int dateI = 0;
	/**
	 * The range actually sent by getBaoJ; it changes only in initView and on confirm, so picking
	 * new times in the text views has no effect on refresh or load-more until confirm is pressed.
	 */
	public static String startStr = "";
	public static String endStr = "";
	private static final int DATE_DIALOG_ID = 1;// 时间弹出框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoji_fragment);
		initView();
		initRefresh();
		initDate();
		getReceiver();
		CreateDialog.showRunningDialog(this, "load...");
		// The first request goes through handler message 1000 after 200 ms, once the running
		// dialog has been shown.
		handler.sendEmptyMessageDelayed(1000, 200);
	}

	public void initView(){
		backLin = (LinearLayout) findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("超转速报警");
		
		startDTv = (TextView) findViewById(R.id.startd_tv);
		startDTv.setOnClickListener(this);
		
		endDTv = (TextView) findViewById(R.id.endd_tv);
		endDTv.setOnClickListener(this);
		
		endStr = DateUtil.getCurrentDate();
		// The start is DateUtil.timeCompare applied to today's date plus " 00:00"; the end is
		// today's date plus " 23:59", matching the "yyyy-MM-dd HH:mm" pattern the confirm check
		// parses.
		startStr = DateUtil.timeCompare(endStr)+" 00:00";
		endStr = endStr+" 23:59";
		
		startDTv.setText(startStr);
		endDTv.setText(endStr);
		
		sureTv = (TextView) findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list_news);
		listView.setDivider(null);
		adapter = new BaoJAdapter(this, models);
		listView.setAdapter(adapter);				
	}
	
	  //下拉刷新的回调接口
    private void initRefresh() {
		customView = (XRefreshView) findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		// Load-more fires only from an explicit pull, never automatically at the list's end.
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
		    @Override
		    public void onRefresh() {
		    	// Refresh turns pull-load back on, so loading more works again after a new first
		    	// page.
		    	customView.setPullLoadEnable(true);
				customView.setMoveFootWhenDisablePullLoadMore(false);
		        try {
		        	// Page 1 makes handler message 2000 clear the old rows before adding the new
		        	// ones.
		        	pageIndex = 1;
		        	getBaoJ();
				} catch (Exception e) {
				}
		    }

		    @Override
		    public void onLoadMore(boolean isSilence) {
		        try {
					pageIndex++;
					getBaoJ();
				} catch (Exception e) {
				}
		    }
		});
	}
    
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				getBaoJ();
				break;
			// On page 1 the list is replaced; on later pages rows are appended, so a second page
			// of 10 after a first page of 10 shows 20 rows.
			case 2000:
				if(pageIndex==1&&models!=null){
        			models.clear();
        		}
        		if(gmodels!=null && gmodels.size()>0){
        			models.addAll(gmodels);
        		}
        		adapter.notifyDataSetChanged();
				CreateDialog.dismissTheDialog();
				break;
			// 3000 ends a refresh that returned rows, and 4000 ends one that was empty or failed;
			// stopRefresh gets true or false accordingly, while load-more is stopped with true in
			// both cases.
			case 3000:
				customView.stopRefresh(true);
    			customView.stopLoadMore(true);
    			customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
				break;
			case 4000:
				customView.stopRefresh(false);
				customView.stopLoadMore(true);
				customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
				break;
			default:
				break;
			}
		}
	};
    
	public void getBaoJ(){
		// Sends car id, page number and the stored range; the service answers with a local
		// broadcast of action "com.android.intest.https.baojing" whose "Msg_From_Https" extra
		// holds the JSON reply.
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetOverspeedAlarm.ashx", HttpsSendMsgTool.getTool().getBaoJ(Content.carId,String.valueOf(pageIndex),startStr,endStr), "com.android.intest.https.baojing", this);
	}
	
	public MReceiver receiver = null;
	private IntentFilter intentFil;
	public void getReceiver() {
		// The receiver and filter are built once; registration happens on every call and is undone
		// in onDestroy.
		if (receiver == null) {
			receiver = new MReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.baojing");
			intentFil.addAction("com.android.intest.https.fif_action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				intentFil);
	}
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.startd_tv:
			if(dateU==null){
				dateU = new DateTimePickDialogUtil(ChaozhuansuBojiActivity.this);
			}
			// The picker starts from the text view's current text, and the chosen time only
			// updates that text view; no request is sent until confirm.
			dateU.dateTimePicKDialog(startDTv.getText().toString().trim(),new DateTimePickDialogUtil.SeleteTimeInterface() {
				@Override
				public void seleteTime(String time) {
					startDTv.setText(time);
				}
			},"yyyy-MM-dd HH:mm");
			break;
		case R.id.endd_tv:
			if(dateU==null){
				dateU = new DateTimePickDialogUtil(ChaozhuansuBojiActivity.this);
			}
			dateU.dateTimePicKDialog(endDTv.getText().toString().trim(),new DateTimePickDialogUtil.SeleteTimeInterface() {
				@Override
				public void seleteTime(String time) {
					endDTv.setText(time);
				}
			},"yyyy-MM-dd HH:mm");
			break;
		case R.id.sure_tv:
			startStr = startDTv.getText().toString().trim();
			endStr = endDTv.getText().toString().trim();
			// Text shorter than two characters counts as no date chosen; the running dialog is
			// dismissed and no request is sent.
			if(startStr.length()<2){
				ToastUtil.getShortToastByString(ChaozhuansuBojiActivity.this, "请选择开始日期");
				CreateDialog.dismissTheDialog();
				break;
			}
			if(endStr.length()<2){
				ToastUtil.getShortToastByString(ChaozhuansuBojiActivity.this, "请选择结束日期");
				CreateDialog.dismissTheDialog();
				break;
			}
			// A start later than the end stops the request with a toast; a string that fails to
			// parse is only logged and does not block the request.
			SimpleDateFormat dfs2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				long date1 = dfs2.parse(endStr).getTime();
				long date2 = dfs2.parse(startStr).getTime();
				if(date2>date1){
					ToastUtil.getShortToastByString(ChaozhuansuBojiActivity.this, "开始时间大于结束时间！");
					CreateDialog.dismissTheDialog();
					break;
				}
			} catch (Exception e) {
				CreateDialog.dismissTheDialog();
				e.printStackTrace();
			}
			CreateDialog.showRunningDialog(this, "load...");
			// Confirm always restarts at page 1 so the new range replaces the shown list.
			pageIndex = 1;
			getBaoJ();
			break;
		default:
			break;
		}
	}
	
	class MReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.baojing".equals(action)) {
				String string = intent.getStringExtra("Msg_From_Https");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(string);
					String subJSON;
					subJSON = jsonObject.optString("OverspeedAlarmList");
					List<BaoJModel> msg = JsonUtils.convertJsonToList(subJSON,BaoJModel.class);
					gmodels = msg;
					// The list update is queued at 100 ms and the refresh-view update at 500 ms,
					// so the rows change before the refresh header closes.
					handler.sendEmptyMessageDelayed(2000, 100);
					if(gmodels!=null && gmodels.size()>0){
						handler.sendEmptyMessageDelayed(3000, 500);
	        		}else{
	        			handler.sendEmptyMessageDelayed(4000, 500);
	        			// After an empty page gmodels is null when message 2000 runs, so page 1
	        			// ends with an empty list and later pages leave the list unchanged.
	        			gmodels = null;
	        			ToastUtil.getShortToastByString(ChaozhuansuBojiActivity.this, "没有更多了");
	        		}
				} catch (JSONException e) {
					// A reply that is not valid JSON closes the dialog and ends the refresh as
					// failed, without touching the list.
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
					e.printStackTrace();
				}
			}else if("com.android.intest.https.fif_action".equals(action)){
				// Reloads page 1 only when no rows are held, which includes the time before any
				// reply; initDate resets the picker fields, not startStr or endStr.
				if(gmodels == null){
					Log.e("devtag", "=====11111===111=====");
					initDate();
					pageIndex = 1;
					CreateDialog.showRunningDialog(ChaozhuansuBojiActivity.this, "load...");
					handler.sendEmptyMessageDelayed(1000, 200);
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> cls) {
	}
	
	private int mYear;
	private int mMonth;
	private int mDay;
	private int lastY;
	private int lastM;
	private int lastD;
	
	/**
	 * Sets the picker fields to today and then computes the date two years back through
	 * setDateTime.
	 */
	public void initDate(){
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		setDateTime();
	}
	
	/**
	 * 获取当前日期时间
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		lastM = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		c.add(Calendar.YEAR, -2);
		lastY = c.get(Calendar.YEAR); // 获取当前年份
		lastM = c.get(Calendar.MONTH);// 获取当前月份
		lastD = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
	}
	
	/**
	 * Stores the picked date and writes it into the start or end field through updateDateDisplay.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year,
				int month, int day) {
				mYear = year;
				mMonth = month;
				mDay = day;
				updateDateDisplay();
		}
	};
	
	/**
	 * Calendar months are zero-based, so the month index is increased by one and zero-padded:
	 * month index 2 and day 5 give "-03-05"; dateI picks the start field (0) or the end field (1).
	 */
	private void updateDateDisplay() {
		if(dateI == 0){
			startDTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}else if(dateI == 1){
			endDTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date dateL = null;
				if(dateI == 0){
					dateL = dfs.parse(startDTv.getText().toString().trim());
				}else{
					dateL = dfs.parse(endDTv.getText().toString().trim());
				}
				Calendar c2 = Calendar.getInstance();
				c2.setTime(dateL);
				int yearL = c2.get(Calendar.YEAR);
				int monthL = c2.get(Calendar.MONTH);
				int dayL = c2.get(Calendar.DAY_OF_MONTH);
				return new DatePickerDialog(this, mDateSetListener, yearL,
						monthL, dayL);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date dateL = null;
				if(dateI == 0){
					dateL = dfs.parse(startDTv.getText().toString().trim());
				}else{
					dateL = dfs.parse(endDTv.getText().toString().trim());
				}
				Calendar c2 = Calendar.getInstance();
				c2.setTime(dateL);
				int yearL = c2.get(Calendar.YEAR);
				int monthL = c2.get(Calendar.MONTH);
				int dayL = c2.get(Calendar.DAY_OF_MONTH);
				((DatePickerDialog) dialog).updateDate(yearL, monthL, dayL);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
