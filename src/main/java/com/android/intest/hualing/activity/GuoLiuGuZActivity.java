/*
 * Shows a paged list of fault records for the vehicle in Content.carId, filtered by a start and
 * end time that default to a window ending today at 23:59. Each load calls getGuZ, which hands the
 * car, page, time range and user to HttpConnectService along with the action string that MReceiver
 * listens for. MReceiver parses the reply into the static gmodels and posts delayed messages to
 * handler, which merges the page into models and then stops the pull-to-refresh view. pageIndex
 * must be set before each request, because handler uses it to decide whether to replace or append.
 */
package com.android.intest.hualing.activity;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.GuzAdapter;
import com.android.intest.hualing.model.GuzModel;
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

public class GuoLiuGuZActivity extends BasicActivity implements View.OnClickListener{

	private LinearLayout backLin;
	
	private LinearLayout title_search_ll;
	private TextView titleTv;
	
	private LinearLayout car_lin;
	
	private ListView listView;
	
	private XRefreshView customView;
	private View headerView;
	private TextView sureTv;
	
	/**
	 * Static, like startStr and endStr, so these views and range strings are shared by every
	 * instance of this activity and outlive it.
	 */
	public static TextView startDTv;
	DateTimePickDialogUtil dateU;
	public static TextView endDTv;
	/**
	 * Backing list handed to GuzAdapter, and only ever changed in place on the main thread by
	 * handler, so the adapter keeps seeing the same object.
	 */
	List<GuzModel> models = new ArrayList<GuzModel>();
	private GuzAdapter adapter;
	
	/**
	 * Page number sent with each request; 1 means a fresh list, and load-more increments it.
	 */
	private int pageIndex = 1;
	public static String endStr = "",startStr = "";
	/**
	 * Chooses which field the date-only picker updates: 0 for start, 1 for end.
	 */
	private int dateI = 0;
	
	private boolean isGuoliu = true;
	
	private int mYear,mMonth,mDay;
	/**
	 * Filled by setDateTime with today's date shifted back two years.
	 */
	private int lastY,lastM,lastD;
	private static final int DATE_DIALOG_ID = 1;
	
	private IntentFilter intentFil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guoliuguzhang);
		
		initView();
		
		initRefresh();
		
		getReceiver();
		
		initDate();
		CreateDialog.showRunningDialog(GuoLiuGuZActivity.this, "load...");
		// The first request is sent 200 ms later through handler message 1020, after the loading
		// dialog is shown.
		handler.sendEmptyMessageDelayed(1020, 200);
		initDate();
	}

	
	
	public void initView(){
		backLin = (LinearLayout)findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText("国六故障信息");
		
		title_search_ll = (LinearLayout)findViewById(R.id.title_search_ll);
		car_lin = (LinearLayout)findViewById(R.id.car_lin);
		car_lin.setOnClickListener(this);
		car_lin.setVisibility(View.VISIBLE);
		title_search_ll.setVisibility(View.GONE);
		sureTv = (TextView)findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);
		startDTv = (TextView)findViewById(R.id.startd_tv);
		startDTv.setOnClickListener(this);
		endDTv = (TextView)findViewById(R.id.endd_tv);
		endDTv.setOnClickListener(this);
		
		showSeleDataTime();
		
		listView = (ListView)findViewById(R.id.list_news);
		listView.setDivider(null);
		adapter = new GuzAdapter(GuoLiuGuZActivity.this, models,isGuoliu);
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * Resets both fields and strings to the default range, and is called again when a car is
	 * chosen.
	 */
	private void showSeleDataTime() {
		// 结束时间为当前时间
		try {
			endStr = DateUtil.getCurrentDate();
			// 开始时间为七天前的时间
			startStr = DateUtil.timeCompareWeek(endStr) + " 00:00";
			// The suffix is added only after startStr has been derived, so timeCompareWeek
			// receives the bare date returned by getCurrentDate.
			endStr = endStr + " 23:59";
			startDTv.setText(startStr);
			endDTv.setText(endStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pull-down reloads from page 1, and pull-up asks for the next page; any exception from the
	 * request is swallowed.
	 */
	private void initRefresh(){
		customView = (XRefreshView)findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {
				customView.setPullLoadEnable(true);
				customView.setMoveFootWhenDisablePullLoadMore(false);
				try {
					pageIndex = 1;
					getGuZ();
				} catch (Exception ex) {
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				
				try {
					// The index advances before the request, so if that request produces no data
					// the next load-more still asks for the page after it.
					pageIndex++;
					getGuZ();
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Latest page parsed by MReceiver, read by handler message 2000 and by the fou_action check;
	 * it stays null until the first successful parse.
	 */
	public static List<GuzModel> gmodels;
	
	/**
	 * The last argument is the broadcast action, and it matches the one MReceiver filters on.
	 */
	public void getGuZ(){
		HttpConnectService.startHttpService(HttpsTool.NewLogApi, "GetTermianalFaultSix.ashx", HttpsSendMsgTool.getTool()
				.getGuZGuoLiu(Content.carId, String.valueOf(pageIndex), startStr, endStr, Content.userId), "com.android.intest.https.guoliuguzhang", this);
	
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Confirm copies the displayed texts into startStr and endStr, so later page loads use
		// this range until it is changed again.
		case R.id.sure_tv:
			startStr = startDTv.getText().toString().trim();
			endStr = endDTv.getText().toString().trim();
			Log.e("guzlog", startStr + "startStrstartStrstartStr");
			Log.e("guzlog", endStr + "endStrendStrendStrendStr");
			// Texts under two characters count as not chosen, so an empty field stops here with a
			// toast.
			if (startStr.length() < 2) {
				ToastUtil.getShortToastByString(this, "请选择开始日期");
				CreateDialog.dismissTheDialog();
				return;
			}
			if (endStr.length() < 2) {
				ToastUtil.getShortToastByString(this, "请选择结束日期");
				CreateDialog.dismissTheDialog();
				return;
			}
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date d1 = simple.parse(endStr);
				long d1L = d1.getTime();
				Date d2 = simple.parse(startStr);
				long d2L = d2.getTime();
				// The request is refused only when start is strictly later than end; equal times
				// pass.
				if (d2L > d1L) {
					ToastUtil.getShortToastByString(this, "开始时间大于结束时间！");
					CreateDialog.dismissTheDialog();
					return;
				}
			} catch (Exception e) {
				CreateDialog.dismissTheDialog();
				e.printStackTrace();
			}
			CreateDialog.showRunningDialog(GuoLiuGuZActivity.this, "load...");
			pageIndex = 1;
			getGuZ();
			
			break;
		case R.id.startd_tv:
			// One DateTimePickDialogUtil is created lazily and reused by both the start and end
			// fields.
			if (dateU == null)
				dateU = new DateTimePickDialogUtil(GuoLiuGuZActivity.this);
			dateU.dateTimePicKDialog(startDTv.getText().toString()
					.trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {

				@Override
				public void seleteTime(String time) {
					SimpleDateFormat simple = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date d1 = simple.parse(time);
						long d1L = d1.getTime();
						Date d2 = simple.parse(endDTv.getText()
								.toString().trim());
						long d2L = d2.getTime();
						// A start after the current end is rejected and the field keeps its old
						// text.
						if (d1L > d2L) {
							ToastUtil.getShortToastByString(
									getApplicationContext(), "开始时间大于结束时间！");
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					startDTv.setText(time);

				}
			}, "yyyy-MM-dd HH:mm");
			break;
		case R.id.endd_tv:
			if (dateU == null)
				dateU = new DateTimePickDialogUtil(
						GuoLiuGuZActivity.this);
			    dateU.dateTimePicKDialog(endDTv.getText()
					.toString().trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {

				@Override
				public void seleteTime(String time) {
					SimpleDateFormat simple = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date d1 = simple.parse(time);
						long d1L = d1.getTime();
						Date d2 = simple.parse(startDTv.getText()
								.toString().trim());
						long d2L = d2.getTime();
						// Same rule as the start picker, seen from the end side: a new end earlier
						// than the start is rejected.
						if (d2L > d1L) {
							ToastUtil.getShortToastByString(
									getApplicationContext(),
									"开始时间大于结束时间！");
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					endDTv.setText(time);
				}
			}, "yyyy-MM-dd HH:mm");
			break;
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.car_lin:
			// Only these role codes may change the vehicle; any other role ignores the tap.
			if (Content.role.equals("1") || Content.role.equals("3") || Content.role.equals("4") || Content.role.equals("5") || Content.role.equals("6")) {
				Intent intent = new Intent();
				// With onclik equal to 1 a report screen opens with no result expected; otherwise
				// the car list opens, and a 1011 result triggers a reload in onActivityResult.
				if(MainActivity.onclik==1){
					intent.setClass(GuoLiuGuZActivity.this, FacheBaobiaoActivity.class);
					startActivity(intent);
				}
				else{
					intent.setClass(GuoLiuGuZActivity.this, CarXinxiActivity.class);
					intent.putExtra("fromType", "GuoLiuGuZActivity");
					this.startActivityForResult(intent,1010);
				}
				
			}
			break;
		}
	}
	
	/**
	 * Sets mYear, mMonth and mDay to today, which the date picker falls back to when a field
	 * cannot be parsed.
	 */
	public void initDate() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1010 && resultCode == 1011) {
			// Choosing a vehicle resets the range to the default window and loads it from page 1.
			showSeleDataTime();
			pageIndex = 1;
			getGuZ();
		}
	}
	
	
	/**
	 * lastM first gets the current month and is then overwritten; after two years are subtracted,
	 * lastY, lastM and lastD hold the date two years back, for example a current year Y gives
	 * lastY = Y - 2 with the same month and day.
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
	
	/**
	 * Calendar months start at 0, so one is added and padded: mMonth 2 and mDay 5 give "-03-05".
	 * Any dateI other than 0 or 1 writes nothing.
	 */
	private void updateDateDisplay() {
		if (dateI == 0) {
			startDTv.setText(new StringBuilder().append(mYear).append("-")
					.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? ("0" + mDay) : mDay));
		} else if (dateI == 1) {
			endDTv.setText(new StringBuilder().append(mYear).append("-")
					.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? ("0" + mDay) : mDay));
		}
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked date and writes it to whichever field dateI selects.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// DateFormat.parse(String) may stop before the end of the text, so a value like
				// "yyyy-MM-dd HH:mm" still parses by its date part here.
				Date date = sf.parse(dateI == 0 ? startDTv.getText().toString().trim() : endDTv.getText().toString()
						.trim());
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				int year_t = c.get(Calendar.YEAR);
				int month_t = c.get(Calendar.MONTH);
				int day_t = c.get(Calendar.DAY_OF_MONTH);
				return new DatePickerDialog(this, mDateSetListener, year_t, month_t, day_t);
			} catch (ParseException e) {
				e.printStackTrace();
				// Unparseable text opens the picker at the stored mYear, mMonth and mDay, which
				// are today after initDate.
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			}
		}
		// Any id other than DATE_DIALOG_ID creates no dialog.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date;
				date = sf.parse(dateI == 0 ? startDTv.getText().toString().trim() : endDTv.getText().toString()
						.trim());
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				int year_t = c.get(Calendar.YEAR);
				int month_t = c.get(Calendar.MONTH);
				int day_t = c.get(Calendar.DAY_OF_MONTH);
				((DatePickerDialog) dialog).updateDate(year_t, month_t, day_t);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public MReceiver receiver = null;
	
	/**
	 * The receiver and filter are built once, but registration happens on every call; onDestroy
	 * unregisters it.
	 */
	public void getReceiver() {
		if (receiver == null) {
			receiver = new MReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.guoliuguzhang");
			intentFil.addAction("com.android.intest.https.fou_action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFil);
	}

	
	class MReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Replies carry JSON under the Msg_From_Https extra, and the fault array sits under
			// the TermianalFaultSix key.
			if ("com.android.intest.https.guoliuguzhang".equals(action)) {
				String msg = intent
						.getStringExtra("Msg_From_Https");
					Log.e("==msg==", msg);
					JSONObject object;
					try {
						object = new JSONObject(msg);
						String jsonstr = object.optString("TermianalFaultSix");
						gmodels = JsonUtils.convertJsonToList(jsonstr, GuzModel.class);
						// Message 2000 at 100 ms merges the page before 3000 or 4000 at 500 ms
						// stops the refresh view, so the list changes before the spinner closes.
						handler.sendEmptyMessageDelayed(2000, 100);
						if (gmodels != null && gmodels.size() > 0) {
							handler.sendEmptyMessageDelayed(3000, 500);
						} else {
							// An empty or missing page still clears the list on page 1 through
							// message 2000, then ends the refresh as a failure with a "no more"
							// toast.
							handler.sendEmptyMessageDelayed(4000, 500);
							ToastUtil.getShortToastByString(GuoLiuGuZActivity.this, "没有更多了");
						}
					} catch (JSONException e) {
						CreateDialog.dismissTheDialog();
						handler.sendEmptyMessageDelayed(4000, 500);
						e.printStackTrace();
					}
			} else if ("com.android.intest.https.fou_action".equals(action)) {
				// This action restarts the initial load only while no page has been parsed yet.
				if (gmodels == null) {
					initDate();
					CreateDialog.showRunningDialog(GuoLiuGuZActivity.this, "load...");
					handler.sendEmptyMessageDelayed(1020, 200);
				}
			}

		}
	}
	
	/**
	 * Runs on the main thread and does every list and refresh-view update for the broadcast
	 * replies; 1020 sends the first request.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3000:
				setRefreshResultIcon(true);
				break;
			case 2000:
						
				// Page 1 replaces the list and any later page is appended to it. This works
				// because onRefresh, the confirm button and a car change reset pageIndex to 1 before requesting.
				if (pageIndex == 1 && models != null) {
					models.clear();
				}
				if (gmodels != null && gmodels.size() > 0) {
					models.addAll(gmodels);
				}

				adapter.notifyDataSetChanged();
				CreateDialog.dismissTheDialog();
				break;
			case 4000:
				setRefreshResultIcon(false);
				break;
			case 1020:// 首次进入时请求数据
				getGuZ();
				break;
			}
		};
	};
	/**
	 * Both branches end load-more with true; only the pull-down result and its icon depend on
	 * success.
	 */
	private void setRefreshResultIcon(boolean success) {
		if (success) {
			customView.stopRefresh(true);
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
		} else {
			customView.stopRefresh(false);
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
		}
	}
	/**
	 * True only when the text is non-null, non-empty and not the literal string "null".
	 */
	public static boolean isNoEmpty(String input) {
		if (input != null && !"".equals(input) && !TextUtils.isEmpty(input) && !"null".equals(input)) {
			return true;
		} else {
			return false;
		}
	}
	
	
	public void gotoActivity(Class<?> clazz) {
	}
	
	@Override
	public void onDestroy() {
		// Unregisters the receiver before teardown, so replies that arrive later never reach this
		// finished activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
