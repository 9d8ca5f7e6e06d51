/*
 * Shows a paged list of alarm records for Content.carId from GetOverspeedAlarm.ashx, limited to a
 * start and an end date the user picks. Each request goes through HttpConnectService with the page
 * index and date range. The JSON reply comes back as a local broadcast, which MReceiver parses
 * into gmodels. MReceiver then posts codes that handleMessage uses to merge the page into models
 * and stop the pull-to-refresh view. Pull-down, the confirm button and the first delayed message
 * use page 1, while pull-up loads the next page.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaojActivity extends BasicActivity implements View.OnClickListener {
	private ListView listView;
	private BaoJAdapter adapter;
	/**
	 * gmodels holds only the page parsed from the latest reply and is replaced by each broadcast;
	 * models is the list the adapter shows and accumulates pages.
	 */
	List<BaoJModel> gmodels = new ArrayList<>();
	List<BaoJModel> models = new ArrayList<>();
	private XRefreshView customView;
	/**
	 * 1-based page number sent with each request; at 1 the shown list is replaced rather than
	 * appended to.
	 */
	private int pageIndex=1;
	private TextView titleTv,startDTv,endDTv,sureTv;
	private LinearLayout backLin;
	private String startStr="",endStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guz);
		CreateDialog.showRunningDialog(this, "load...");
		initView();
		initRefresh();
		initDate();
		getReceiver();
		// The first fetch runs after the views, refresh control and default dates above are set,
		// since getBaoJ reads the date fields.
		handler.sendEmptyMessageDelayed(1000, 200);

	}

	public void initView(){
		backLin=(LinearLayout) findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		startDTv=(TextView) findViewById(R.id.startd_tv);
		startDTv.setOnClickListener(this);
		endDTv=(TextView) findViewById(R.id.endd_tv);
		endDTv.setOnClickListener(this);
		sureTv=(TextView) findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);

		listView=(ListView) findViewById(R.id.list_news);
		listView.setDivider(null);
		adapter=new BaoJAdapter(this, models);
		listView.setAdapter(adapter);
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
				customView.setPullLoadEnable(true);
				customView.setMoveFootWhenDisablePullLoadMore(false);
				// Pull-down starts over at page 1 and re-enables pull-up loading.
				try {
					pageIndex = 1;
					getBaoJ();
				} catch (Exception e1) {
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				try {
					// pageIndex is advanced before the request, so the reply is appended after the
					// rows already shown.
					pageIndex++;
					getBaoJ();
				} catch (Exception e2) {
				}
			}
		});
	}


	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				getBaoJ();
				break;
			// Page 1 clears the shown rows first, so a new search or refresh replaces them; later
			// pages append. An empty page leaves the rows unchanged but still dismisses the
			// loading dialog.
			case 2000:

				if(pageIndex==1&&models!=null){
					models.clear();
				}
				if(gmodels!=null&&gmodels.size()>0){

					models.addAll(gmodels);
				}
				adapter.notifyDataSetChanged();
				CreateDialog.dismissTheDialog();
				break;
			// 3000 ends refresh and load-more as successful, while 4000 marks the refresh as
			// failed; each sets its own result icon.
			case 3000:
				customView.stopRefresh(true);
				customView
						.stopLoadMore(true);
				customView.setRefreshResultIcon(getResources()
						.getDrawable(
								R.drawable.get_msg_icon2));
				break;
			case 4000:
				customView.stopRefresh(false);
				customView
						.stopLoadMore(true);
				customView.setRefreshResultIcon(getResources()
						.getDrawable(
								R.drawable.get_msg_icon1));
				break;
		}
	}

	public void getBaoJ(){
		// Field text "yyyy-MM-dd" becomes "yyyy/MM/dd 00:00:00" for the start and "yyyy/MM/dd
		// 23:59:59" for the end, so the whole end day is included; an empty field stays empty.
		startStr=startDTv.getText().toString().trim();
		startStr=startStr.length()>0? (startStr.replace("-","/")+" 00:00:00"):startStr;
		endStr=endDTv.getText().toString().trim();
		endStr=endStr.length()>0?endStr.replace("-","/")+" 23:59:59":endStr;
		// Empty fields fail these checks, which show a prompt and dismiss the loading dialog
		// without sending a request.
		if(startStr.length()<2){
			ToastUtil.getShortToastByString(BaojActivity.this, "请选择开始日期");
			CreateDialog.dismissTheDialog();
			return;
		}
		if(endStr.length()<2){
			ToastUtil.getShortToastByString(BaojActivity.this, "请选择结束日期");
			CreateDialog.dismissTheDialog();
			return;
		}

		// The pattern has no seconds, so parsing stops after the minutes and ignores the rest:
		// start compares as midnight and end as 23:59. If parsing throws, the dialog is dismissed
		// and the request below is still sent.
		SimpleDateFormat myFmt=new SimpleDateFormat("yyyy/MM/dd HH:mm");
		try {
			long value2=myFmt.parse(endStr).getTime();
			long value1=myFmt.parse(startStr).getTime();
			if(value1>value2){
				ToastUtil.getShortToastByString(BaojActivity.this, "开始时间大于结束时间！");
				CreateDialog.dismissTheDialog();
				return;
			}
		} catch (Exception e) {
			CreateDialog.dismissTheDialog();
			e.printStackTrace();
		}

		// The last string argument is the broadcast action the reply is delivered under; it must
		// match the action added to the filter in getReceiver.
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetOverspeedAlarm.ashx",
				HttpsSendMsgTool.getTool().getBaoJ(Content.carId, pageIndex+"", startStr, endStr),
				"com.android.intest.https.baojing", this);
	}


	public MReceiver receiver = null;
	private IntentFilter intentFil;

	/**
	 * The receiver and filter are created once, while registration happens on each call and is
	 * paired with the unregister in onDestroy.
	 */
	public void getReceiver() {
		if (receiver == null) {
			receiver = new MReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.baojing");
		}
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		lbm.registerReceiver(receiver, intentFil);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	class MReceiver extends BroadcastReceiver {
		public void onReceive(Context c, Intent i) {
			String action = i.getAction();
			if ("com.android.intest.https.baojing"
					.equals(action)) {

				String otherLogin = i.getStringExtra("Msg_From_Https");

				try {
					// A reply that is not valid JSON lands in the catch below, which stops the
					// refresh as failed.
					JSONObject jb = new JSONObject(otherLogin);
					gmodels= JsonUtils.convertJsonToList(jb.optString("OverspeedAlarmList"),BaoJModel.class);

					// Message 2000 merges the page at 100 ms, before 3000 or 4000 stop the refresh
					// view at 500 ms. A null or empty page also shows a "no more" toast.
					handler.sendEmptyMessageDelayed(2000, 100);
					if (gmodels != null && gmodels.size() > 0) {
						handler.sendEmptyMessageDelayed(3000, 500);
					} else {

						handler.sendEmptyMessageDelayed(4000, 500);
						ToastUtil.getShortToastByString(BaojActivity.this, "没有更多了");
					}
				} catch (JSONException e) {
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
		switch (v.getId()){
			// dateI records which field the shared date dialog will write to in updateDateDisplay,
			// 0 for start and 1 for end.
			case R.id.startd_tv:
				dateI=0;
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.endd_tv:
				dateI=1;
				showDialog(DATE_DIALOG_ID);
				break;
			// Confirm restarts the search at page 1 with the dates currently shown.
			case R.id.sure_tv:
				CreateDialog.showRunningDialog(this, "load...");
				pageIndex=1;
				getBaoJ();
				break;
			case R.id.title_back_lin:
				finish();
				break;
		}
	}

	/**
	 * Opens the given activity and finishes this one, so going back does not return here.
	 */
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		finish();

	}

	// ==========begin of initDate==================//
	public void initDate() {
		// Setup Calendar
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		setDateTime();
	}

	private static final int DATE_DIALOG_ID = 1;
	private int mYear,lastY;
	private int mMonth,lastM;
	private int mDay,lastD;
	private int dateI=0;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// The picked values overwrite mYear, mMonth and mDay, which both fields share, so the next
		// dialog opens at the last picked date whichever field is tapped.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	// 初始化第一次的初始时间
	private void setDateTime() {
		// The start field gets the date two years before today and the end field gets today.
		// Calendar months are zero-based, so 1 is added, and values below 10 get a leading zero;
		// for example, month index 2 shows as "03".
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		lastM = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.YEAR,-2);
		lastY = calendar.get(Calendar.YEAR);
		lastM = calendar.get(Calendar.MONTH);
		lastD = calendar.get(Calendar.DAY_OF_MONTH);

		startDTv.setText(new StringBuilder().append(lastY).append("-").append((lastM + 1) < 10 ? "0" + (lastM + 1) : (lastM + 1)).append("-")
				.append((lastD < 10) ? "0" + lastD : lastD));
		endDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}

	// 更新时间
	private void updateDateDisplay() {
		if(dateI==0){
			startDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}else if(dateI==1){
			endDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
	}

	/**
	 * The dialog is kept after onCreateDialog builds it, so this resets its date to the current
	 * mYear, mMonth and mDay each time it is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
						mDay);
		}
		// Any id other than DATE_DIALOG_ID produces no dialog.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case DATE_DIALOG_ID:
				((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
				break;
		}
	}
	// ==========end of initDate==================//
}
