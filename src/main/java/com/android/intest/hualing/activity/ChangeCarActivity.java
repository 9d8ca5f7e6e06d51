/*
 * Lets the user pick the current car from a paged list fetched over HTTP, with a search box that
 * offers past queries kept in a local SQLite table. onCreate registers a local broadcast receiver,
 * then posts message 1000, which requests page pageIndex. The reply comes back as a "chose.car"
 * broadcast; its parsed cars drive message 2000, which fills the list, then 3000 or 4000, which
 * ends the refresh with a success or failure icon. Pull-to-refresh, load-more and searches all use
 * the same request and reply path, so the receiver must be registered before any request goes out.
 * Picking a row writes the car into the shared Content fields and preferences, then broadcasts
 * "change.car".
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.CarsListAdapter;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.model.CarInfoModel;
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

public class ChangeCarActivity extends BasicActivity implements View.OnClickListener{
	private LinearLayout backLin;
	private TextView titleTv;
	private ListView carListview;

	private CarsListAdapter carsListAdapter;
	/**
	 * Holds the cars parsed from the latest reply only; message 2000 copies them into models.
	 */
	List<CarInfoModel> carDataModels = new ArrayList<CarInfoModel>();
	/**
	 * The list shown on screen. The adapter holds this very list, so it must be changed in place
	 * and never reassigned.
	 */
	List<CarInfoModel> models = new ArrayList<CarInfoModel>();
	private XRefreshView customView;//刷新控件


	//搜索相关控制变量
	private ClearEditTextC queryET;
	private TextView sureTv;
	private IntentFilter intentFil;
	/**
	 * Page number sent with each request, starting at 1: refresh and new searches reset it to 1,
	 * and load-more adds 1.
	 */
	private int pageIndex = 1;
	/**
	 * Backing list of the history popup's adapter, refilled in place whenever an edit finds
	 * matching terms.
	 */
	private ArrayList<String> datass = new ArrayList<String>();
	private MysuosuAdapter mysuosuAdapter;
	private PopupWindow popup2;
	private View imgEntryView;
	private ListView listViews;
	private TextView clean_tv;
	/**
	 * Opens the local database whose records table stores past search terms.
	 */
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	private SQLiteDatabase db;// 用来操作数据库类
	private ArrayList<String> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_car);

		CreateDialog.showRunningDialog(ChangeCarActivity.this, "load...");

		initView();	//初始化

		initRefresh(); //刷新控件

		getCarCReceiver();//注册接收器

		// The delay lets setup finish before the first request; code 1000 runs getCarListInfo.
		handler.sendEmptyMessageDelayed(1000, 200);//获取数据

	}

	public void initView(){

		backLin = (LinearLayout) findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("选择车辆");
		queryET = (ClearEditTextC) findViewById(R.id.query_et);
		sureTv = (TextView) findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);

		carListview = (ListView) findViewById(R.id.list_cars);
		carListview.setDivider(null);

		carsListAdapter = new CarsListAdapter(ChangeCarActivity.this, models);
		carListview.setAdapter(carsListAdapter);
		carListview.setOnItemClickListener(new ItemClickEvent());

		mysuosuAdapter = new MysuosuAdapter(ChangeCarActivity.this, datass);

		queryET.setOnClickListener(this);
		// Each edit reruns the history lookup, so the dropdown follows what is typed.
		queryET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				String number = queryET.getText().toString();
				queryData(number);

			}

		});
	}


	/* 查询数据库数据 */
	private void queryData(String tempName) {
		// Matches stored terms containing the text anywhere, newest id first. For example, typing
		// "A1" lists "XA12" and "A1" but not "B2"; an empty box matches every stored term.
		Cursor cursor = helper
				.getReadableDatabase()
				.rawQuery(
						"select id as _id,name from records where name like ? order by id desc ",
						new String[] { "%" + tempName + "%" });
		datas = new ArrayList<String>();
		// 游标移到第一条记录准备获取数据
		if (cursor.moveToFirst()) {
			// 循环获取数据
			do {
				String name = cursor
						.getString(cursor.getColumnIndex("name"));
				datas.add(name);

			} while (cursor.moveToNext());
		}

		// With no match, nothing is shown and datass keeps its previous contents.
		if (datas != null && datas.size() > 0) {
			datass.clear();
			datass.addAll(datas);

			imgEntryView = LayoutInflater.from(ChangeCarActivity.this).inflate(
					R.layout.sousulist_item, null); // 加载自定义的布局文件
			listViews = (ListView) imgEntryView.findViewById(R.id.list_lv);
			clean_tv = (TextView) imgEntryView.findViewById(R.id.clean_tv);
			listViews.setAdapter(mysuosuAdapter);
			mysuosuAdapter.notifyDataSetChanged();
			clean_tv.setOnClickListener(this);
			listViews.setDivider(null);
			listViews.setVerticalScrollBarEnabled(false);
			// The window is built only on the first match; later matches resize and re-show that
			// same window.
			if (popup2 == null) {
				popup2 = new PopupWindow(imgEntryView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}

			// The width spans the search box plus the confirm button, so the dropdown lines up
			// under both.
			popup2.setWidth(queryET.getWidth() + sureTv.getWidth());
			popup2.setHeight(LayoutParams.WRAP_CONTENT);
			popup2.setTouchable(true);
			popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popup2.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popup2.setOutsideTouchable(true);
			popup2.setBackgroundDrawable(new BitmapDrawable());
			popup2.setBackgroundDrawable(null);
			popup2.showAsDropDown(queryET, 0, 0);
			listViews.setOnItemClickListener(new ItemClickEventsousu());
		}
	}

	//刷新控件的实例化
	private void initRefresh(){
		customView = (XRefreshView) findViewById(R.id.custom_view);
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
					// Refresh restarts at page 1 so that message 2000 clears the list before
					// adding the reply. Exceptions thrown while building the request, such as a
					// non-numeric user id, are dropped here.
					pageIndex = 1;
					//刷新逻辑实现
					getQuery();
				}catch(Exception ex){

				}
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				try{
					// Load-more asks for the next page; message 2000 appends it because pageIndex
					// is no longer 1.
					pageIndex += 1;
					//加载更多逻辑实现
					getQuery();
				}catch(Exception ex){

				}
			}
		});
	}

	/**
	 * 发送车辆切换广播
	 */
	public void handlerChaMsg(){
		// Carries no extras: the chosen car is already in Content and the preferences before this
		// is sent.
		Intent messageIntent = new Intent();
		// 设置Action
		messageIntent.setAction("com.android.intest.https.change.car");
		LocalBroadcastManager.getInstance(ChangeCarActivity.this).sendBroadcast(messageIntent);
	}


	public void setShareP(String carId){
		// Stores the id under "carid" in a private preference file; commit writes it
		// synchronously.
		SharedPreferences sharedPreferences = getSharedPreferences("hualing_carid",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("carid", carId);
		editor.commit();
	}


	/***************************************处理消息************************************/
	public CarChoReceiver carChoReceiver = null;
	public  void getCarCReceiver(){//接收广播的方法
		// The receiver and filter are built once, so later calls reuse them.
		if(carChoReceiver == null){
			carChoReceiver = new CarChoReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.chose.car");
		}
		// 注册广播接收器，接收并处理搜索结果
		LocalBroadcastManager.getInstance(ChangeCarActivity.this).registerReceiver(carChoReceiver,
				intentFil);
	}

	class CarChoReceiver extends BroadcastReceiver{//接收广播
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.android.intest.https.chose.car".equals(intent.getAction())){
				// The reply body is carried in the Msg_From_Https extra and parsed twice: once for
				// its status and once for the CarInfos array.
				String httpMsg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool receiverMsg = new HttpsReceiverMsgTool(httpMsg);
				if(receiverMsg.isSuccess()){
					try {
						JSONObject jo = new JSONObject(httpMsg);
						carDataModels = JsonUtils.convertJsonToList(jo.getString("CarInfos"), CarInfoModel.class);
						// 2000 always runs to update the list. Then, 400 ms later, 3000 (non-empty
						// page) or 4000 (empty page) ends the refresh animation.
						handler.sendEmptyMessageDelayed(2000, 100);
						if(carDataModels != null && carDataModels.size() > 0){
							handler.sendEmptyMessageDelayed(3000, 500);
						}else{
							handler.sendEmptyMessageDelayed(4000, 500);
							ToastUtil.getShortToastByString(ChangeCarActivity.this, "没有更多了");
						}
					} catch (JSONException e) {
						// If parsing fails, message 2000 is not sent, so the dialog has to be
						// closed here.
						CreateDialog.dismissTheDialog();
						handler.sendEmptyMessageDelayed(4000, 500);
						e.printStackTrace();
					}
				}else{
					ToastUtil.getShortToastByString(ChangeCarActivity.this, receiverMsg.getMsg());
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
				}
			}
		}
	}


	private final class ItemClickEvent implements ListView.OnItemClickListener{
		@SuppressWarnings("unused")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int carChoPos, long id) {
			CreateDialog.showRunningDialog(ChangeCarActivity.this, "load...");
			// The row position indexes models, the same list the adapter shows.
			Content.carId = models.get(carChoPos).getCarId();
			Content.LicensePlate = models.get(carChoPos).getPlate();
			Content.CarType = models.get(carChoPos).getCarType();
			Log.e("carlog",Content.CarType+"=======");
			// Preferences are written before the broadcast, so anything reacting to it can already
			// read the new id.
			setShareP(Content.carId);
			carsListAdapter.notifyDataSetChanged();
			handlerChaMsg();
			CreateDialog.dismissTheDialog();
		}
	}

	private final class ItemClickEventsousu implements ListView.OnItemClickListener{
		@SuppressWarnings("unused")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int sousuPos, long id) {
			TextView customeid_tv = (TextView) view.findViewById(R.id.textView);
			String customeid = customeid_tv.getText().toString();
			// setText fires afterTextChanged, which can show the popup again, so the dismiss must
			// come after it.
			queryET.setText(customeid);
			popup2.dismiss();
			CreateDialog.showRunningDialog(ChangeCarActivity.this, "load...");
			// A new search starts from page 1, so the list is replaced rather than appended to.
			pageIndex = 1;
			getQuery();
		}
	}

	/**************************************************************************************/


	@Override
	public void handlerTheMsg(Message msg) {
		// This base-class hook forwards every handler message to handleMessage, which switches on
		// the code.
		handleMessage(msg);
	}

	public void handleMessage(Message msg){
		switch (msg.what) {
			case 1000:
				getCarListInfo();
				break;
			case 2000:
				// Only the first page replaces the list. For example, page 1 with 10 cars leaves
				// 10 rows, and page 2 with 10 more leaves 20.
				if(pageIndex == 1){//第一次请求数据
					if (models!=null){
						models.clear();
					}
				}
				// An empty or missing page adds nothing but still redraws the list and closes the
				// dialog.
				if (carDataModels!=null&&carDataModels.size()>0){
					models.addAll(carDataModels);
				}
				carsListAdapter.notifyDataSetChanged();
				CreateDialog.dismissTheDialog();
				break;
			case 3000:
				// Both stops are called because the same message ends either a pull-refresh or a
				// load-more.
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


	/**************************************************************************************/
	/**获取车辆列表信息**/
	public void getCarListInfo(){
		// Sends an empty search term, unlike getQuery; the reply returns under the chose.car
		// action that CarChoReceiver handles.
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetUserCarInfo.ashx", HttpsSendMsgTool.getTool().getCarInfo(Integer.parseInt(Content.userId),"",String.valueOf(pageIndex)), "com.android.intest.https.chose.car", ChangeCarActivity.this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_lin://退出
				finish();
				break;
			case R.id.sure_tv://执行查询
				if(popup2 != null)popup2.dismiss();
				// Blank input only shows a hint. Otherwise the search starts at page 1, and the
				// term is saved to history unless it is already there.
				if(!"".equals(queryET.getText().toString().trim())){
					pageIndex = 1;
					CreateDialog.showRunningDialog(ChangeCarActivity.this,"load...");
					getQuery();
					if (!hasData(queryET.getText().toString().trim())) {
						insertData(queryET.getText().toString().trim());// 插入数据
					}
				}else{
					ToastUtil.getLongToastByString(ChangeCarActivity.this, "请输入车牌号或者底盘号");
				}
				break;
			case R.id.clean_tv://清空搜索记录
				// Clears the whole history. clean_tv gets its listener only after the popup has
				// been created, so popup2 exists by this point.
				db = helper.getWritableDatabase();
				db.execSQL("delete from records");
				db.close();
				popup2.dismiss();
				break;
		}
	}

	/**
	 * 获取查询到的数据
	 */
	public void getQuery(){
		// The trimmed box text is sent as the search term, together with the current page.
		String queryStr = queryET.getText().toString().trim();
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetUserCarInfo.ashx", HttpsSendMsgTool.getTool().getCarInfo(Integer.parseInt(Content.userId),queryStr,String.valueOf(pageIndex)), "com.android.intest.https.chose.car", ChangeCarActivity.this);
	}



	// 判断是否有添加的数据
	private boolean hasData(String tempName) {
		// 从Sqlite数据库表中查询是否有数据
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name =?",
				new String[] { tempName });
		// 判断是否有下一个
		return cursor.moveToNext();
	}

	// 添加数据
	private void insertData(String tempName) {
		db = helper.getWritableDatabase();
		// Parameter binding keeps the term out of the SQL text; the database is closed after each
		// insert.
		db.execSQL("insert into records(name) values(?)", new Object[] { tempName });
		db.close();
	}


	@Override
	protected void onDestroy() {
		//销毁广播
		try {
			// Kept in a try block so that teardown still reaches super.onDestroy if unregistering
			// throws.
			LocalBroadcastManager.getInstance(ChangeCarActivity.this).unregisterReceiver(carChoReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
