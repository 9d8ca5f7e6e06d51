/*
 * Lets the user pick a vehicle from a paged server list and send an offline lock time, in days,
 * for it, while keeping a short search history in a local SQLite table. onCreate loads the history
 * into datass, registers CarChoReceiver and posts message 1000, which requests page 1. Every list
 * request sends pageIndex and str through HttpConnectService, and the reply comes back as a local
 * broadcast. CarChoReceiver parses the reply into carXinxiModelList and posts messages that
 * handleMessage uses to merge the rows into models and close the refresh header. The chosen car
 * lives in static Content fields, and the history is written back to the table in onStop and
 * onDestroy.
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.listview.SuocheshijianAdapter;
import com.android.intest.hualing.model.XuancarModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.RecordSQLiteOpenHelper;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.ClearEditTextC;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuocheshijianActivity  extends BasicActivity implements View.OnClickListener,MysuosuAdapter.SearchInterface {
	private ListView list_lv;
	private SuocheshijianAdapter carsListAdapter;
	private ClearEditTextC tianshu_et;
	private TextView sureSuoche_tv;
	private TextView clean_tv;
	private TextView cancel_tv;
	private String tianshuet;
	private   XRefreshView customView;
	/**
	 * One-based page number of the next list request. Pull-to-refresh and new searches reset it to
	 * 1 and load-more adds 1; message 2000 clears models only while it is 1.
	 */
	private int pageIndex=1;
	/**
	 * This same list instance is handed to SuocheshijianAdapter, so it is changed in place
	 * (clear/addAll) and never reassigned.
	 */
	List<XuancarModel> models = new ArrayList<XuancarModel>();
	private ClearEditTextC query_et;
	private TextView sureQuery_tv;
	/**
	 * Search term sent with every list request, including refresh and load-more, so paging stays
	 * inside the current search.
	 */
	private String str = new String();

	private PopupWindow popup2;
	private MysuosuAdapter mysuosuAdapter;
	/**
	 * Search history shown in the popup, newest first. It is the list instance mysuosuAdapter was
	 * built with, so it must be mutated rather than replaced.
	 */
	private ArrayList<String> datass = new ArrayList<String>();
	private ArrayList<String> datas;
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	private SQLiteDatabase db;
	private View imgEntryView;
	private ListView listViews;

	private LinearLayout title_search_ll;

	private LinearLayout titleTop_nom_ll;
	private LinearLayout titleTop_search_ll;
	/**
	 * Set by a new search so the next list update (message 2000) scrolls back to row 0, then
	 * cleared.
	 */
	private boolean isListTop=false;

	public CarChoReceiver carChoReceiver = null;
	private IntentFilter intentFil;
	/**
	 * Last page parsed by the receiver; handler message 2000 reads it after the 100 ms delay.
	 */
	private List<XuancarModel> carXinxiModelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suocheshijian);
		CreateDialog.showRunningDialog(SuocheshijianActivity.this,"load...");
		initView();
		initRefresh();
		getCarCReceiver();
		// An empty name gives the pattern "%%", which matches every stored history row.
		queryData("");
		// Message 1000 comes back through handlerTheMsg to handleMessage, which calls
		// getCarListInfo for page 1 with an empty search term.
		handler.sendEmptyMessageDelayed(1000,200);
	}

	private void initView() {
		LinearLayout title_back_lin=(LinearLayout)findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		TextView title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("离线锁车时间");

		list_lv=(ListView)findViewById(R.id.list_lv);
		list_lv.setDivider(null);
		carsListAdapter=new SuocheshijianAdapter(SuocheshijianActivity.this,models);
		list_lv.setAdapter(carsListAdapter);

		tianshu_et=(ClearEditTextC)findViewById(R.id.tianshu_et);

		sureSuoche_tv=(TextView)findViewById(R.id.sureSuoche_tv);

		query_et =(ClearEditTextC) findViewById(R.id.query_et);

		sureQuery_tv = (TextView) findViewById(R.id.sureQuery_tv);
		sureQuery_tv.setOnClickListener(this);
		sureSuoche_tv.setOnClickListener(this);

		list_lv.setOnItemClickListener(new ItemClickEvent());
		title_search_ll = (LinearLayout) this.findViewById(R.id.title_search_ll);
		title_search_ll.setOnClickListener(this);
		title_search_ll.setVisibility(View.VISIBLE);

		titleTop_nom_ll=(LinearLayout)findViewById(R.id.titleTop_nom_ll);
		titleTop_search_ll=(LinearLayout)findViewById(R.id.titleTop_search_ll);

		cancel_tv = (TextView) findViewById(R.id.cancel_tv);

		cancel_tv.setOnClickListener(this);

		// Passing this as the SearchInterface routes taps on history rows to searchSeleteItem and
		// searchDeleteItem.
		mysuosuAdapter = new MysuosuAdapter(SuocheshijianActivity.this, datass,this);

		query_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		query_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v,
												  int actionId, KeyEvent event) {
						boolean flag = false;
						// Only the keyboard search action is consumed; returning false for other
						// actions leaves them to the default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// 监听键盘搜搜索键
							searchCar();
							flag = true;
						}

						return flag;
					}
				});
	}

	private void setListViewPos(int pos) {
		// Smooth scrolling is used from API 8 up; older versions jump straight to the row.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			this.list_lv.smoothScrollToPosition(pos);
		} else {
			list_lv.setSelection(pos);
		}
	}

	public void showSoftInputFromWindow(final ClearEditTextC clearEditTextC) {
		clearEditTextC.setFocusable(true);
		clearEditTextC.setFocusableInTouchMode(true);
		clearEditTextC.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) clearEditTextC
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(clearEditTextC, 0);
	}

	private void queryData(String tempName) {
		// 模糊搜索
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name like ? order by id desc ",
				new String[] { "%" + tempName + "%" });
		datas = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				datas.add(name);
			} while (cursor.moveToNext());
		}

		// datass is replaced only when the query found rows, so an empty result leaves the earlier
		// history in place.
		if (datas != null && datas.size() > 0) {

			datass.clear();
			datass.addAll(datas);

		}

	}

	public void showPop() {

		// A new popup view is inflated on each open, but it reuses the shared mysuosuAdapter, so
		// the history shown is whatever datass holds now.
		imgEntryView = LayoutInflater.from(this).inflate(
				R.layout.sousulist_item, null);
		listViews = (ListView) imgEntryView.findViewById(R.id.list_lv);
		clean_tv = (TextView) imgEntryView.findViewById(R.id.clean_tv);
		listViews.setAdapter(mysuosuAdapter);
		mysuosuAdapter.notifyDataSetChanged();
		clean_tv.setOnClickListener(this);


		listViews.setDivider(null);
		listViews.setVerticalScrollBarEnabled(false);

		popup2 = null;
		popup2 = new PopupWindow(imgEntryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup2.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		// The height is the screen height minus the status bar, so the popup fills the area below
		// the status bar.
		popup2.setHeight(getResources().getDisplayMetrics().heightPixels - getStatusBarHeight());
		// 让popupwindow获取事件
		popup2.setTouchable(true);
		popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup2.setOutsideTouchable(false);
		popup2.setBackgroundDrawable(new BitmapDrawable());

		popup2.setBackgroundDrawable(null);
		if (Build.VERSION.SDK_INT >= 23) {
			// The drop-down sits 12 px below the search box on API 23 and up and 10 px below it on
			// older versions.
			popup2.showAsDropDown(query_et, 0, 12);
		} else {
			popup2.showAsDropDown(query_et, 0, 10);
		}
	}


	@Override
	public void searchSeleteItem(int position) {

		if(datass!=null&&datass.size()>0){

			// position indexes datass directly, so it must match the adapter rows, which are built
			// from the same list.
			String name  = datass.get(position);
			query_et.setText(name);
			str=name;
			if (popup2 != null) {
				popup2.dismiss();
			}

			titleTop_nom_ll.setVisibility(View.VISIBLE);
			titleTop_search_ll.setVisibility(View.GONE);
			CreateDialog.showRunningDialog(SuocheshijianActivity.this,"load...");
			// Picking a history entry starts a fresh search: page 1, scroll to top, and str set to
			// the chosen name.
			pageIndex=1;
			isListTop=true;
			getQuery();

		}
	}


	@Override
	public void searchDeleteItem(int position) {

		if(datass!=null&&datass.size()>0){

			// Only the in-memory list changes here; the records table is rewritten from datass in
			// onStop and onDestroy.
			datass.remove(position);
			mysuosuAdapter.notifyDataSetChanged();

		}
	}


	public void getCarCReceiver() {

		// The receiver and filter are created once, so a repeat call registers the same receiver
		// object again for the two reply actions.
		if (carChoReceiver == null) {
			carChoReceiver = new CarChoReceiver();

			intentFil = new IntentFilter();

			intentFil.addAction("com.android.intest.https.CarStatisticsShijian_Action");

			intentFil.addAction("com.android.intest.https.LixianTime_Action");

		}

		LocalBroadcastManager.getInstance(this).registerReceiver(carChoReceiver, intentFil);

	}

	private void initRefresh(){
		customView =  (XRefreshView) findViewById(R.id.custom_view);
		// 设置刷新完成以后，headerview固定的时间
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {


				try{

					// A pull-down reloads from page 1; message 2000 then replaces models instead
					// of appending.
					pageIndex = 1;
					getCarListInfo();
				}catch (Exception e){

				}
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				try {
					// A pull-up asks for the next page of ten rows; message 2000 appends it to
					// models.
					pageIndex +=1;
					getCarListInfo();
				}catch (Exception e){

				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_lin:

				this.finish();
				break;
			case R.id.sureSuoche_tv:
				tianshuet=tianshu_et.getText().toString().trim();

				if("".equals(tianshuet)){
					ToastUtil.getLongToastByString(SuocheshijianActivity.this,"请输入天数");
					return;
				}

				// Content.xuanLixianCid is set by tapping a list row. A row with a blank car id is
				// stored as "0" by getNullStr, so it passes this check.
				if("".equals(Content.xuanLixianCid)){
					ToastUtil.getLongToastByString(SuocheshijianActivity.this,"请选择车辆");
					return;
				}
				setLixian();

				break;
			case R.id.title_search_ll:

				showPop();
				query_et.setText("");
				// Switches the title bar to the search layout; cancel_tv and searchCar switch it
				// back.
				titleTop_search_ll.setVisibility(View.VISIBLE);
				titleTop_nom_ll.setVisibility(View.GONE);

				showSoftInputFromWindow(query_et);
				break;
			// Clears the history in memory and in the records table, so a later queryData finds
			// nothing.
			case R.id.clean_tv:
				datass.clear();
				mysuosuAdapter.notifyDataSetChanged();
				db = helper.getWritableDatabase();
				db.execSQL("delete from records");
				db.close();
				break;
			case R.id.cancel_tv:
				if (popup2 != null) {
					popup2.dismiss();
				}
				hideKeyboard(SuocheshijianActivity.this);
				titleTop_nom_ll.setVisibility(View.VISIBLE);
				titleTop_search_ll.setVisibility(View.GONE);

				break;
			case R.id.sureQuery_tv:
				searchCar();
				break;
		}
	}


	private void searchCar() {
		if (popup2 != null) {
			popup2.dismiss();
		}

		titleTop_nom_ll.setVisibility(View.VISIBLE);
		titleTop_search_ll.setVisibility(View.GONE);

		// The trimmed box text becomes the term for this and every later page request.
		str = query_et.getText().toString().trim();
		if ("".equals(str)) {
			ToastUtil.getLongToastByString(SuocheshijianActivity.this,"请输入车牌号或者底盘号");
			return;
		} else {
			pageIndex = 1;
			isListTop=true;
			CreateDialog.showRunningDialog(SuocheshijianActivity.this,"load...");
			getQuery();

			hasData(query_et
					.getText().toString().trim());

			String name = query_et.getText().toString().trim();

			// Moves the searched name to the front of the history. Example: [c,a,b,d,e] and a
			// search for "a" gives [a,c,b,d,e].
			if (datass != null && datass.size() > 0) {
				for (int i = 0; i < datass.size(); i++) {
					if(name.equals(datass.get(i))){
						datass.remove(i);
					}
				}
			}
			datass.add(0, name);

			// Caps the history at five. Example: [a,b,c,d,e] and a new search "f" gives
			// [f,a,b,c,d,e] of size 6, then e is dropped.
			if (datass != null && datass.size() > 0 && datass.size() == 6) {
				datass.remove(datass.size() - 1);
			}
		}
	}

	private void setLixian() {
		// The user id, car id, terminal code and typed day count all go through Integer.parseInt,
		// so a non-numeric value throws NumberFormatException here. The reply arrives on
		// LixianTime_Action.
		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
				"SetLockTime.ashx", HttpsSendMsgTool.getTool().setLixianTime(Integer.parseInt(Content.userId),
						Integer.parseInt(Content.xuanLixianCid), Integer.parseInt(Content.TerminalCodexuanLixian), Integer.parseInt(tianshuet)),
				"com.android.intest.https.LixianTime_Action", SuocheshijianActivity.this);
	}

	private boolean hasData(String tempName) {
		// 从Record这个表里找到name=tempName的id
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name =?",
				new String[] { tempName });

		return cursor.moveToNext();

	}

	private void insertData(String tempName) {
		db = helper.getWritableDatabase();
		db.execSQL("insert into records(name) values(?)", new Object[] { tempName });
		db.close();
	}


	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				getCarListInfo();
				break;
			case 2000://展示刷新头部数据的
				// Page 1 replaces the rows; later pages append. Example: page 1 with 10 rows gives
				// 10, then page 2 with 4 rows gives 14.
				if(pageIndex==1){
					if(models!=null){
						models.clear();
					}

				}
				if (carXinxiModelList != null &&carXinxiModelList.size() > 0) {
					models.addAll(carXinxiModelList);
				}
				carsListAdapter.notifyDataSetChanged();
				// Only a new search scrolls to the top; refresh and load-more keep the current
				// scroll position.
				if(list_lv!=null&isListTop==true){
					setListViewPos(0);
					isListTop=false;
				}

				CreateDialog.dismissTheDialog();

				break;
			case 3000:

				// A non-empty page closes the header as successful with the get_msg_icon2 result
				// icon.
				customView.stopRefresh(true);
				customView.stopLoadMore(true);
				customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
				break;
			case 4000:
				// An empty, failed or unparsable reply closes the header as unsuccessful with
				// get_msg_icon1.
				customView.stopRefresh(false);
				customView.stopLoadMore(true);
				customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
				break;
		}

	}

	/**
	 * Requests page pageIndex with ten rows and the last search string (empty before any search).
	 * The reply comes back on the same action as getQuery, so both are handled alike.
	 */
	public void getCarListInfo() {
		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
				"GetUserCarInfo.ashx", HttpsSendMsgTool.getTool().getCarStatisticsnew(Integer.parseInt(Content.userId),str,pageIndex,10),
				"com.android.intest.https.CarStatisticsShijian_Action",  SuocheshijianActivity.this);
	}

	/**
	 * Same request as getCarListInfo, with the loading dialog.
	 */
	public void getQuery() {
		CreateDialog.showRunningDialog(SuocheshijianActivity.this,"load...");
		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
				"GetUserCarInfo.ashx", HttpsSendMsgTool.getTool().getCarStatisticsnew(Integer.parseInt(Content.userId),str,pageIndex,10),
				"com.android.intest.https.CarStatisticsShijian_Action",  SuocheshijianActivity.this);
	}


	@Override
	protected void onStop() {
		// Rewrites the whole table from datass. Inserting from last to first gives the newest
		// entry the highest id, and queryData orders by id desc, so the order comes back the same.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		if (datass != null && datass.size() > 0) {
			for (int i = datass.size(); i > 0; i--) {
				db.execSQL("insert into records(name) values(?)",
						new Object[] { datass.get(i - 1) });
			}
		}
		db.close();
		super.onStop();

	}
	@Override
	protected void onDestroy() {
		// Same history write-back as onStop, then the receiver is unregistered. An error from
		// unregistering is only printed.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		if (datass != null && datass.size() > 0) {
			for (int i = datass.size(); i > 0; i--) {
				db.execSQL("insert into records(name) values(?)",
						new Object[] { datass.get(i - 1) });
			}
		}
		db.close();

		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(carChoReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}



	@Override
	public void handlerTheMsg(Message msg) {
		handleMessage(msg);
	}

	public String getNullStr(String value) {
		String newValue = "0";
		// Null, empty and whitespace-only values all become "0". Example: a car id of "  " gives
		// "0", while "12" is returned unchanged.
		if (value == null || value.trim().length() == 0) {
			return newValue;
		} else {
			return value;
		}
	}

	/**
	 * Handles both reply actions. List replies go through the handler and lock-time replies are
	 * handled inline.
	 */
	class CarChoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actions = intent.getAction();

			if ("com.android.intest.https.CarStatisticsShijian_Action".equals(actions)) {

				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool hrmt = new HttpsReceiverMsgTool(msg);
				// The reply is checked with HttpsReceiverMsgTool first and is parsed into JSON
				// only on success; the rows are read from the "CarInfos" field.
				if(hrmt.isSuccess()){
					//成功
					JSONObject jobj = null;
					try {
						jobj = new JSONObject(msg);
						String carListInfo=jobj.getString("CarInfos");
						carXinxiModelList = JsonUtils.convertJsonToList(carListInfo, XuancarModel.class);
						// Message 2000 at 100 ms updates the list before 3000 or 4000 at 500 ms
						// closes the refresh header.
						handler.sendEmptyMessageDelayed(2000,100);
						if(carXinxiModelList!=null&&carXinxiModelList.size()>0){
							handler.sendEmptyMessageDelayed(3000,500);
						}else{
							handler.sendEmptyMessageDelayed(4000,500);
						}
					} catch (JSONException e) {
						// A parse error closes the header as failed without posting 2000, so
						// models keeps its previous rows.
						handler.sendEmptyMessageDelayed(4000,500);
						e.printStackTrace();
					}
				}else{
					// A server failure dismisses the loading dialog here because message 2000,
					// which normally dismisses it, is not posted.
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000,500);
				}
			}else if("com.android.intest.https.LixianTime_Action".equals(actions)){
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool hrmt = new HttpsReceiverMsgTool(msg);
				// On success the server message is shown and the screen closes; on failure it
				// stays open with the message so the user can retry.
				if(hrmt.isSuccess()){
					ToastUtil.getShortToastByString(SuocheshijianActivity.this,hrmt.getMsg());
					SuocheshijianActivity.this.finish();
				}else{
					ToastUtil.getShortToastByString(SuocheshijianActivity.this,hrmt.getMsg());

				}

			}
		}
	}

	private final class ItemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The selected car's id and terminal code are kept in static Content fields, and
			// setLixian reads them when the lock time is sent.
			Content.xuanLixianCid=getNullStr(models.get(position).getCarId());

			Content.TerminalCodexuanLixian=getNullStr(models.get(position).getTerminalCode());

			carsListAdapter.notifyDataSetChanged();
		}

	}
	private final class ItemClickEventsousu implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			TextView textView = (TextView) view.findViewById(R.id.textView);
			String name = textView.getText().toString();

			query_et.setText(name);
			str=name;
			popup2.dismiss();
			CreateDialog.showRunningDialog(SuocheshijianActivity.this,"load...");
			getQuery();
		}

	}
}
