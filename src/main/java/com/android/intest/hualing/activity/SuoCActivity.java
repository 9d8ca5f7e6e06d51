/*
 * Shows a paged list of lock records for the car in Content.carId, limited to a start/end time
 * range the user can edit. getSuoC starts an HTTP service call. The reply comes back as a local
 * broadcast that MReceiver parses into gmodels. MReceiver then posts delayed handler messages:
 * 2000 merges the page into the adapter's list, and 3000 or 4000 stops the pull-refresh
 * indicators. pageIndex and startStr/endStr are shared state that every request reads, so they
 * must be set before getSuoC runs.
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
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.SuoCAdapter;
import com.android.intest.hualing.model.SuoCModel;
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

/**
*
* Description : 锁车记录
*/
public class SuoCActivity extends BasicActivity implements View.OnClickListener{

	private LinearLayout backLin;
	private TextView titleTv;
	private TextView startDTv, endDTv, sureTv;
	
	/**
	 * gmodels holds only the latest page parsed by MReceiver, while models is the list the adapter
	 * displays; case 2000 copies the first into the second.
	 */
	List<SuoCModel> gmodels = new ArrayList<SuoCModel>();
	List<SuoCModel> models = new ArrayList<SuoCModel>();
	private ListView listView;
	private SuoCAdapter adapter;
	private XRefreshView customView;
	/**
	 * One-based page number sent as a string. It is reset to 1 on pull-refresh and on a new query,
	 * and incremented on load-more.
	 */
	private int pageIndex=1;
	/**
	 * Range strings in "yyyy-MM-dd HH:mm" form sent with each request; they are copied from the
	 * text views only when the confirm view is tapped.
	 */
	private String startStr = "", endStr = "";
	DateTimePickDialogUtil dateU;
	/**
	 * Chooses the text view that updateDateDisplay and the date dialogs use: 0 for the start view,
	 * 1 for the end view.
	 */
	private int dateI = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suoca);
		// This loading dialog is dismissed in case 2000 or on a JSON parse error.
		CreateDialog.showRunningDialog(this, "load...");
		initView();
		initRefresh();
		initDate();
		
		// The receiver is registered before the delayed first fetch so the reply broadcast cannot
		// arrive unheard.
		getReceiver();
		handler.sendEmptyMessageDelayed(1000, 200);
	}
	
	public void initView(){
		backLin = (LinearLayout) this.findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		titleTv = (TextView) this.findViewById(R.id.title_tv);
		titleTv.setText("锁车信息");
		
		startDTv = (TextView) this.findViewById(R.id.startd_tv);
		startDTv.setOnClickListener(this);
		endDTv = (TextView) this.findViewById(R.id.endd_tv);
		endDTv.setOnClickListener(this);
		// Default range runs from the date DateUtil.timeCompare gives for today at 00:00 up to
		// today at 23:59.
		endStr = DateUtil.getCurrentDate();
		startStr = DateUtil.timeCompare(endStr)+" 00:00";
		endStr = endStr +" 23:59";
		startDTv.setText(startStr);
		endDTv.setText(endStr);
		sureTv = (TextView) this.findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);
		
		listView = (ListView) this.findViewById(R.id.list_news);
		listView.setDivider(null);
		adapter = new SuoCAdapter(this, models);
		listView.setAdapter(adapter);
	}
	
	private void initRefresh(){
		customView = (XRefreshView) this.findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);//刷新时间
		customView.setPullLoadEnable(true);//是否可以加载 true可以 false不可以
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){

			@Override
			public void onRefresh() {
				// 下拉刷新
				customView.setPullLoadEnable(true);
				customView.setMoveFootWhenDisablePullLoadMore(false);
				try{
					// Resetting to page 1 makes case 2000 clear the list instead of appending to
					// it.
					pageIndex =1;
					getSuoC();
				}catch(Exception ex){
				}
			}
			
			@Override
			public void onLoadMore(boolean isSilence) {
				try{
					// The page is advanced before the request, so the next load-more asks for the
					// following page even if this one comes back empty.
					pageIndex ++;
					getSuoC();
				}catch(Exception ex){
				}
			}
			
		});
	}
	
	public void handleMessage(Message msg){
		switch(msg.what){
		case 1000:
			getSuoC();
			break;
		case 2000:
			// Page 1 replaces the rows and later pages append. For example, 10 rows from page 1
			// plus 5 from page 2 leave 15 rows.
			if(pageIndex==1&&models != null){
				models.clear();
			}
			if(gmodels!=null&&gmodels.size()>0){
				models.addAll(gmodels);
			}
			adapter.notifyDataSetChanged();
			CreateDialog.dismissTheDialog();
			break;
		// 3000 ends refresh as successful, while 4000 ends it as failed; both stop load-more the
		// same way and differ only in the result flag and icon.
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
		}
		
	}
	
	public void getSuoC(){
		// The last argument is the broadcast action the reply is sent under, and it must match the
		// filter built in getReceiver.
		HttpConnectService.startHttpService(
				HttpsTool.MobileApi, "GetLockCarRecord.ashx", 
				HttpsSendMsgTool.getTool().getSuoC(Content.carId, pageIndex+"", startStr, endStr), 
				"com.android.intest.https.suoche", this);
	}
	
	public MReceiver receiver =null;
	private IntentFilter intentFil;
	public void getReceiver(){
		// The receiver and filter are created once, but registration happens on every call.
		if(receiver==null){
			 receiver= new MReceiver();
			 intentFil = new IntentFilter();
			 intentFil.addAction("com.android.intest.https.suoche"); 
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFil);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver so no reply is delivered to a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	class MReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.android.intest.https.suoche".equals(intent.getAction())){
				String dataStr = intent.getStringExtra("Msg_From_Https");
				try {
					JSONObject object = new JSONObject(dataStr);
					gmodels = JsonUtils.convertJsonToList(object.optString("LockCarRecord"), SuoCModel.class);
					// The list update goes out at 100 ms, ahead of the indicator message at 500
					// ms, so rows change before refresh stops.
					handler.sendEmptyMessageDelayed(2000, 100);
					if(gmodels!=null&&gmodels.size()>0){
						handler.sendEmptyMessageDelayed(3000, 500);
					}else{
						// An empty or null page counts as the end of the data and shows a "no
						// more" toast.
						handler.sendEmptyMessageDelayed(4000, 500);
						ToastUtil.getShortToastByString(SuoCActivity.this, "没有更多了");
					} 
				} catch (JSONException e) {
					// On malformed JSON the list is left as it is and refresh is stopped as
					// failed.
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void handlerTheMsg(Message msg) {
		handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_tv:
			startStr = startDTv.getText().toString().trim();
			endStr = endDTv.getText().toString().trim();
			// A text shorter than two characters is treated as no date chosen.
			if(startStr.length()<2){
				ToastUtil.getShortToastByString(this, "请选择开始日期");
				CreateDialog.dismissTheDialog();
				return;
			}
			if(endStr.length()<2){
				ToastUtil.getShortToastByString(this, "请选择结束日期");
				CreateDialog.dismissTheDialog();
				return;
			}
			// Both ends are parsed with the same pattern, and a start later than the end is
			// rejected before any request.
			SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date endDate = format.parse(endStr);
				long end = endDate.getTime();
				Date startDate = format.parse(startStr);
				long start = startDate.getTime();
				if(start>end){
					ToastUtil.getShortToastByString(this, "开始时间大于结束时间！");
					CreateDialog.dismissTheDialog();
					return;
				}
			} catch (Exception e) {
				// A parse failure only dismisses the dialog; the code then carries on and sends
				// the query with the raw strings.
				CreateDialog.dismissTheDialog();
				e.printStackTrace();
			}
			CreateDialog.showRunningDialog(this, "load...");
			pageIndex =1;
			getSuoC();
			break;
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.startd_tv:
			if(dateU==null){
				dateU = new DateTimePickDialogUtil(SuoCActivity.this);
			}
			// The picker is seeded with the view's current text and writes the choice back only to
			// the view; startStr changes on the next confirm.
			dateU.dateTimePicKDialog(startDTv.getText().toString().trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {
				
				@Override
				public void seleteTime(String time) {
					startDTv.setText(time);
				}
			}, "yyyy-MM-dd HH:mm");
			break;
		case R.id.endd_tv:
			if(dateU==null){
				dateU = new DateTimePickDialogUtil(SuoCActivity.this);
			}
			dateU.dateTimePicKDialog(endDTv.getText().toString().trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {
				
				@Override
				public void seleteTime(String time) {
					endDTv.setText(time);
				}
			}, "yyyy-MM-dd HH:mm");
			break;
		}
		
	}
	
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		finish();
	}
	
	private static final int DATE_DIALOG_ID = 1;
	private int mYear; 
	private int mMonth; 
	private int mDay;
	/* 两年前的年，月，日 */
	private int lastY;
	private int lastM;
	private int lastD;
	/* 日期控件的日期监听事件 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};
	
	public void initDate(){
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		setDateTime();
	}
	
	/*-------------------------------------------页面的时间选择控件  开始--------------------------------------------------*/
	/* 设置当前日期和时间 */
	private void setDateTime() {
		// Computes the date two years before today into lastY, lastM and lastD.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		lastM = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);		
		c.add(Calendar.YEAR,-2);
		lastY = c.get(Calendar.YEAR);
		lastM = c.get(Calendar.MONTH);
		lastD = c.get(Calendar.DAY_OF_MONTH);
	}
	
	/* 更新日期显示 */
	private void updateDateDisplay() {
		// Calendar months start at 0, so 1 is added, and month and day are zero-padded; month
		// index 2 and day 5 give "-03-05".
		if(dateI==0){
			startDTv.setText(new StringBuilder().append(mYear).append("-").
					append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").
					append((mDay < 10) ? "0" + mDay : mDay));
		}else if(dateI==1){
			endDTv.setText(new StringBuilder().append(mYear).append("-").
					append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").
					append((mDay < 10) ? "0" + mDay : mDay));
		}
	}
	
	/* 显示日期选择对话框 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Parsing reads only the leading date part of the view text, so a trailing time does
			// not matter; on failure the dialog falls back to mYear/mMonth/mDay.
			SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = format.parse((dateI==0?startDTv.getText().toString().trim():endDTv.getText().toString().trim()));
				Calendar c = Calendar.getInstance(); 
				c.setTime(date);
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				return new DatePickerDialog(this, mDateSetListener, year, month, day);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = format.parse((dateI==0?startDTv.getText().toString().trim():endDTv.getText().toString().trim()));
				Calendar c = Calendar.getInstance(); 
				c.setTime(date);
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				((DatePickerDialog) dialog).updateDate(year, month, day);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
}
