/*
 * Shows the current user's lock-command history as a paged list fetched over HTTPS, with
 * pull-to-refresh, load-more and a search by vehicle or chassis number. Requests go out through
 * HttpConnectService and come back as local broadcasts to CarChoReceiver, which parses them and
 * posts message codes that handleMessage turns into list, footer and dialog updates. pageIndex and
 * searchText are shared by every request path and decide whether a reply replaces or extends the
 * list. Recent search terms live in datass, loaded from the records table at start and written
 * back on stop and destroy.
 */
package com.android.intest.hualing.activity;

import android.app.Dialog;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.dialog.DialogTool;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.listview.SuocheminninAdapter;
import com.android.intest.hualing.model.SuocheliShiModel;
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

public class SuochezhilingActivity extends BasicActivity implements View.OnClickListener,MysuosuAdapter.SearchInterface{

	private XRefreshView customView;
	private ListView list_lv;
	private  IntentFilter intentFil;
	public CarChoReceiver carChoReceiver = null;
	/**
	 * Set before a new first-page query so that the 2000 message scrolls the list back to the top
	 * once, then clears it.
	 */
	private boolean isListTop = false;
	private SuocheminninAdapter carsListAdapter;
	/**
	 * Rows shown by carsListAdapter; pages are appended to this same list instance, so it must be
	 * mutated in place, never reassigned.
	 */
	List<SuocheliShiModel> models = new ArrayList<SuocheliShiModel>();
	/**
	 * Last page parsed by CarChoReceiver, handed to the UI through message 2000.
	 */
	private List<SuocheliShiModel> carXinxiModelList;
	/**
	 * One-based page number sent with every history request; 1 means the reply replaces the list
	 * instead of extending it.
	 */
	private int pageIndex = 1;
	private RecordSQLiteOpenHelper helper =new RecordSQLiteOpenHelper(this);
	private SQLiteDatabase db;
	/**
	 * Lock ID from the latest pasSuoche broadcast, sent when the user confirms the cancel dialog.
	 */
	private String lockID;
	private Dialog quRenDialog;
	private TextView sureQuery_tv;//确定

	private TextView cancel_tv;//取消
	private ClearEditTextC query_et;//编辑
	private LinearLayout title_search_ll,titleTop_nom_ll,titleTop_search_ll;
	private ListView listViews;
	private ArrayList<String> datas;
	private TextView clean_tv;
	private MysuosuAdapter mysuosuAdapter;
	private PopupWindow popup2;
	private View imgEntryView;
	/**
	 * Empty means the unfiltered history; otherwise the term that load-more keeps sending with
	 * each next page.
	 */
	private String searchText = new String();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suocheminglin);
		// The loading dialog stays up until message 2000 or a failed reply dismisses it.
		CreateDialog.showRunningDialog(this, "load...");
		initView();
		initRefresh();
		// An empty term matches every stored record, so the full search history is loaded.
		queryData("");
		// Message 1000 asks for the first unfiltered page after 200 ms, once the views exist.
		handler.sendEmptyMessageDelayed(1000, 200);
		getCarCReceiver();
	}

	private void initView(){
		LinearLayout title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("锁车命令历史记录");
		list_lv = (ListView) findViewById(R.id.list_lv);
		list_lv.setDivider(null);
		carsListAdapter = new SuocheminninAdapter(SuochezhilingActivity.this, models);
		list_lv.setAdapter(carsListAdapter);
		
		query_et = (ClearEditTextC) findViewById(R.id.query_et);//输入框
		query_et.setHint("请输入车辆编号/底盘号");
		sureQuery_tv = (TextView) findViewById(R.id.sureQuery_tv);
		sureQuery_tv.setOnClickListener(this);
		title_search_ll = (LinearLayout) findViewById(R.id.title_search_ll);//搜索
		title_search_ll.setOnClickListener(this);
		title_search_ll.setVisibility(View.VISIBLE);
		titleTop_nom_ll = (LinearLayout) findViewById(R.id.titleTop_nom_ll);
		titleTop_search_ll = (LinearLayout) findViewById(R.id.titleTop_search_ll);//搜索
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);
		// datass is declared further down, but field initializers all run before onCreate, so the
		// list already exists here.
		mysuosuAdapter=new MysuosuAdapter(SuochezhilingActivity.this,datass,this);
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
		query_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key starts the same search as the confirm button.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchCar();
					return true;
				}
				return false;
			}
		});
		
	}
	/**选择listview*/
	private void setListViewPos(int pos) {
		// Smooth scrolling needs API level 8; older devices jump to the row instead.
		if (Build.VERSION.SDK_INT >= 8) {
			list_lv.smoothScrollToPosition(pos);
		} else {
			list_lv.setSelection(pos);
		}
	}  

	/**
	 * Search history, most recent first; shared with mysuosuAdapter, so it is cleared and refilled
	 * in place and followed by notifyDataSetChanged.
	 */
	private  ArrayList<String> datass = new ArrayList<String>();
	/**
	 * 弹出软键盘
	 * @param ed
	 */
	public void showSoftInputFromWindow(ClearEditTextC ed)
	{
		ed.setFocusable(true);
		ed.setFocusableInTouchMode(true);
		ed.requestFocus();
		InputMethodManager imm =
				(InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(ed, 0);

	}
	/**
	 * Reads records whose name contains tempName, newest id first; "" gives "%%", which matches
	 * every row. datass is replaced only when the query finds at least one row, so an empty result
	 * leaves the previous history in place.
	 */
	private void queryData(String tempName) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ",
                new String[]{"%" + tempName + "%"});
        datas = new ArrayList<String>();
        //监测Cursor是否为空
        if (cursor.moveToFirst()) {

            do {
            	String name = cursor.getString(cursor.getColumnIndex("name"));
                datas.add(name);
            } while (cursor.moveToNext());

        }
        if(null!=datas&&datas.size()>0){
        	datass.clear();
            datass.addAll(datas);
        }
    

	}
	public void showPop() {
		imgEntryView = LayoutInflater.from(this).inflate(R.layout.sousulist_item, null);//PopupWindow()加载布局
		listViews = (ListView) imgEntryView.findViewById(R.id.list_lv);//加载listview的id
		clean_tv = (TextView) imgEntryView.findViewById(R.id.clean_tv);//加载删除的id
		listViews.setAdapter(mysuosuAdapter);//加载adpter
		mysuosuAdapter.notifyDataSetChanged();//加载数据更新
		clean_tv.setOnClickListener(this);//监听点击事件
		listViews.setDivider(null);//去掉分割线
		listViews.setVerticalScrollBarEnabled(false);//隐藏垂直的速度条
		popup2 = null;
		popup2 = new PopupWindow(imgEntryView,
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		popup2.setWidth(ViewGroup.LayoutParams.FILL_PARENT);//popupwindow的宽度
		// The popup fills the screen height below the status bar.
		popup2.setHeight(getResources().getDisplayMetrics().heightPixels - getStatusBarHeight());//popupwindow的高度
		popup2.setTouchable(true);//触摸
		popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup2.setOutsideTouchable(false);//可以用来控制是否相应PopupWindow窗口外部的触摸事件
		popup2.setBackgroundDrawable(new BitmapDrawable());
		popup2.setBackgroundDrawable(null);
		// On API 23 and above the popup is dropped 12 pixels below the input box, otherwise 10.
		if (Build.VERSION.SDK_INT >= 23) {
			popup2.showAsDropDown(query_et, 0, 12);//popup相对输入框偏移
		} else {
			popup2.showAsDropDown(query_et, 0, 10);//popup相对输入框偏移
		}
	}

	@Override
	public void searchSeleteItem(int position) {
		if(null!=datass&&datass.size()>0){
			String textQuery = datass.get(position);
			query_et.setText(textQuery);
			searchText = textQuery;
			if(null!=popup2){
				   popup2.dismiss();
				}
				titleTop_nom_ll.setVisibility(View.VISIBLE);
				titleTop_search_ll.setVisibility(View.GONE);
				CreateDialog.showRunningDialog(SuochezhilingActivity.this, "load...");
			pageIndex=1;
			isListTop = true;
			getQuery();
		}
	}

	@Override
	public void searchDeleteItem(int position) {
		// Removes one history entry from memory only; the records table is rewritten from datass
		// when the activity stops or is destroyed.
		if(null==datass||datass.size()<=0){
			return;
		}
		datass.remove(position);
		mysuosuAdapter.notifyDataSetChanged();
	}
	public void getCarCReceiver() {
		// The receiver and its filter are built once, so a repeated call registers the same
		// receiver object again.
		if (carChoReceiver == null) {
			carChoReceiver = new CarChoReceiver();
			intentFil = new IntentFilter();
			// One receiver handles the history reply, the request to cancel a lock and the cancel
			// reply.
			intentFil.addAction("com.android.intest.https.GetLockHistory_Action");
			intentFil.addAction("com.android.intest.https.pasSuoche_Action");
			intentFil.addAction("com.android.intest.https.CancelLockCar_Action");
		}
		LocalBroadcastManager.getInstance(SuochezhilingActivity.this).registerReceiver(carChoReceiver, intentFil);
	}
	private void initRefresh(){
		customView= (XRefreshView) findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);//Footview滑动时跟着移动
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getResources().getColor(
				android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always drops any search and reloads page 1 of the full history.
				try {
					pageIndex = 1;
					searchText = "";
					getCarListInfo();
				} catch (Exception e) {
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				try {
					pageIndex += 1;
					// Load-more follows the list shown: the last search, or none after a refresh.
					if(!"".equals(searchText)){
						getQuery();
					}else{
						getCarListInfo();
					}

				} catch (Exception e) {
				}
			}
		});
	}

	/**处理点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.title_search_ll://搜索
			showPop();
			query_et.setText("");
			titleTop_search_ll.setVisibility(View.VISIBLE);
			titleTop_nom_ll.setVisibility(View.GONE);
			showSoftInputFromWindow(query_et);
			break;
		case R.id.sureQuery_tv:
			searchCar();
			break;
		case R.id.cancel_tv:
			if(null!=popup2){
			   popup2.dismiss();
			}
			hideKeyboard(this);
			titleTop_nom_ll.setVisibility(View.VISIBLE);
			titleTop_search_ll.setVisibility(View.GONE);
			break;
		case R.id.clean_tv://清空
			// Clears both the in-memory history and every row of the records table at once.
			datass.clear();
			mysuosuAdapter.notifyDataSetChanged();
			db = helper.getWritableDatabase();
			db.execSQL("delete from records");
			db.close();
			break;
		default:
			break;
		}
	}
	/**
	 * Validates the typed term, queries page 1 with it, then moves the term to the front of the
	 * history. An empty or blank term only shows a toast, and the header is still switched back to
	 * its normal mode.
	 */
	private void searchCar() {
		if(null!=popup2){
			popup2.dismiss();
		}
		titleTop_nom_ll.setVisibility(View.VISIBLE);
		titleTop_search_ll.setVisibility(View.GONE);
		searchText = query_et.getText().toString().trim();
		if("".equals(searchText)){
			ToastUtil.getLongToastByString(SuochezhilingActivity.this, "请输入车牌号或者底盘号");
			return;
		}
		pageIndex=1;
		isListTop = true;
		CreateDialog.showRunningDialog(this, "load...");
		
		getQuery();
		hasData(query_et.getText().toString().trim());
		String textQuery = query_et.getText().toString().trim();
		if(null!=datass&&datass.size()>0){
			for(int i=0;i<datass.size();i++){
				if(textQuery.equals(datass.get(i))){
					datass.remove(i);
				}
			}
		}
		// Newest term goes first; when that makes six entries the last, oldest one is dropped, so
		// the list holds five.
		datass.add(0, textQuery);
		if(null!=datass&&datass.size()>0&&datass.size() == 6){
			datass.remove(datass.size() - 1);
		}
	}
	@Override
	public void handlerTheMsg(Message msg) {
		handleMessage(msg);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 8700 opens the cancel-lock confirmation dialog; it is posted when a lock ID arrives.
		case 8700:
			initQuRen();
			break;
		case 1000:
			getCarListInfo();
			break;
		case 2000:
			// Page 1 replaces the rows and later pages append: with pageIndex 3 and ten new rows,
			// a list of twenty becomes thirty.
			if(pageIndex == 1 && models != null ){
				models.clear();
			}
			if (carXinxiModelList != null && carXinxiModelList.size() > 0) {
				models.addAll(carXinxiModelList);
			}
			carsListAdapter.notifyDataSetChanged();
			if(list_lv != null && isListTop){
				setListViewPos(0);
				isListTop = false;
			}
			CreateDialog.dismissTheDialog();
			break;
		case 3000:
			// 3000 follows a non-empty page and ends refresh and load-more as successful; 4000
			// follows an empty, unparsable or failed reply and ends refresh as failed.
			customView.stopRefresh(true);
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
			break;
		case 4000:
			customView.stopRefresh(false);
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
			break;
		case 5700:
			// 5700 follows a successful cancel: the dialog closes and the unfiltered first page is
			// reloaded.
			quRenDialog.dismiss();
			pageIndex = 1;
			searchText = "";
			CreateDialog.showRunningDialog(SuochezhilingActivity.this, "load...");
			getCarListInfo();
			break;
		}
	}

	/**
	 * Builds a new dialog each time a lock ID arrives; OK only sends the request, and the dialog
	 * stays open until the reply posts 5700 or the user cancels.
	 */
	private void initQuRen() {

		quRenDialog = DialogTool.initAlertDialog(SuochezhilingActivity.this,
				R.layout.licheng_clear_dialog);
		TextView btn_ok = (TextView) quRenDialog
				.findViewById(R.id.btn_licheng_ok_id);
		TextView btn_cancel = (TextView) quRenDialog
				.findViewById(R.id.btn_licheng_cancel_id);


		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				HttpConnectService.startHttpService(
						HttpsTool.NewLogApi, "CancelLockCar.ashx",
						HttpsSendMsgTool.getTool().CancelLockCar(lockID),
						"com.android.intest.https.CancelLockCar_Action",
						SuochezhilingActivity.this);

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				quRenDialog.dismiss();
			}
		});
	}

	/**
	 * Requests ten rows of the given page with an empty filter; Content.userId must hold a decimal
	 * integer, or parseInt throws NumberFormatException.
	 */
	public void getCarListInfo() {
		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
				"GetLockHistory.ashx", HttpsSendMsgTool.getTool()
						.GetLockHistory(Integer.parseInt(Content.userId),"", pageIndex, 10),
						"com.android.intest.https.GetLockHistory_Action", this);
	}
	/**
	 * Same request as getCarListInfo, but filtered by searchText, and it shows the loading dialog
	 * itself.
	 */
	public void getQuery(){
		CreateDialog.showRunningDialog(SuochezhilingActivity.this, "load...");
		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
						"GetLockHistory.ashx", HttpsSendMsgTool.getTool()
								.GetLockHistory(Integer.parseInt(Content.userId), searchText, pageIndex, 10),
								"com.android.intest.https.GetLockHistory_Action", this);
				}
	
	/**
	 * True when a record with exactly this name exists, since moveToNext succeeds only on a first
	 * row.
	 */
	private boolean hasData(String tempName){
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name =?", new String[]{tempName});
		return cursor.moveToNext();
	}  
	//执行插入操作
	private void insertData(String tempString){
		db = helper.getWritableDatabase();
		db.execSQL("insert into records(name) values(?)", new Object[]{tempString});
		db.close();
	}
	@Override
	protected void onStop() {
		// Rewrites the table from datass in reverse so the newest term gets the highest id: for
		// [A, B, C], C, B, A are inserted, and queryData's "order by id desc" reads back A, B, C.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		if(null!=datass&&datass.size()>0){
			int length=datass.size();
			for(int j=length;j>0;j--){
				db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(j-1)});
			}
		}
		db.close();
		super.onStop();
	}
	/*在这里订阅一个广播*/
	class CarChoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			if ("com.android.intest.https.GetLockHistory_Action".equals(act)) {
				String msg = intent
						.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool carsListReceiverMsgTool = new HttpsReceiverMsgTool(
						msg);
				if (carsListReceiverMsgTool.isSuccess()) {
					try {
						JSONObject json = new JSONObject(msg);
						carXinxiModelList = JsonUtils.convertJsonToList(
								json.getString("LockCarData"),
								SuocheliShiModel.class);
						// The list update is posted at 100 ms and the footer result at 500 ms, so
						// the rows are in place before refresh or load-more is stopped.
						handler.sendEmptyMessageDelayed(2000, 100);
						
						if (carXinxiModelList != null && carXinxiModelList.size() > 0) {
							handler.sendEmptyMessageDelayed(3000, 500);
						} else {
							handler.sendEmptyMessageDelayed(4000, 500);
						}
						
					} catch (JSONException e) {
						handler.sendEmptyMessageDelayed(4000, 500);
						e.printStackTrace();
					}
				} else {
					CreateDialog.dismissTheDialog();
					// The failed page is asked for again by the next load-more.
					if (pageIndex > 1) pageIndex--;
					handler.sendEmptyMessageDelayed(4000, 500);
					ToastUtil.getShortToastByString(
							SuochezhilingActivity.this,
							carsListReceiverMsgTool.getMsg());
				}
			} else if ("com.android.intest.https.pasSuoche_Action".equals(act)) {
				// The lock to cancel comes as a LockID extra; the dialog is shown 350 ms later
				// through message 8700.
				lockID = intent.getStringExtra("LockID");
				handler.sendEmptyMessageDelayed(8700, 350);
			}else if ("com.android.intest.https.CancelLockCar_Action".equals(act)) {
				String msg = intent
						.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool carsListReceiverMsgTool = new HttpsReceiverMsgTool(
						msg);
				if (carsListReceiverMsgTool.isSuccess()) {
					try {
						JSONObject json = new JSONObject(msg);
						// A reply marked successful reloads the list only when its state field is
						// 0; a missing field also reads as 0 with optInt.
						if(0 == json.optInt("state")){
							handler.sendEmptyMessageDelayed(5700, 350);
							ToastUtil.getShortToastByString(
									SuochezhilingActivity.this,
									carsListReceiverMsgTool.getMsg());
							

						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.getShortToastByString(
							SuochezhilingActivity.this,
							carsListReceiverMsgTool.getMsg());
				}
			}
		}
	}

	/**
	 * Runs a search for the tapped popup row, taking the term from its textView.
	 */
	private final class ItemClickEventsousu implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String textQuery = ((TextView) view.findViewById(R.id.textView))
					.getText().toString();
			query_et.setText(textQuery);
			searchText = textQuery;
			popup2.dismiss();
			CreateDialog.showRunningDialog(SuochezhilingActivity.this, "load...");
			getQuery();
		}
	}

	@Override
	protected void onDestroy() {
		// Persists the history the same way as onStop, so the records table matches datass
		// whichever lifecycle callback runs last.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
			if(null!=datass&&datass.size()>0){
				for(int j=datass.size();j>0;j--){
					db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(j-1)});
				}
			}
		db.close();
		// Unregistering is wrapped so that a failure there still lets super.onDestroy run.
		try {
			LocalBroadcastManager.getInstance(SuochezhilingActivity.this).unregisterReceiver(carChoReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	

}
