/*
 * Shows a paged list of vehicle maintenance records fetched from a remote service, with a
 * searchable title bar and a saved search history. Each request goes through HttpConnectService,
 * and the reply comes back as a local broadcast. CarChoReceiver parses the reply into
 * carWeibaoModelList and posts message codes to handler. handleMessage then merges the page into
 * models and updates the pull-to-refresh view. Search history is kept in datass while the screen
 * is open, loaded from the SQLite records table at start, and written back in onStop and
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
import com.android.intest.hualing.listview.CarweibaoAdapter;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.model.CarInfoModel;
import com.android.intest.hualing.model.CarWeibaoModel;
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

public class CarWeiBaoActivity extends BasicActivity implements View.OnClickListener, MysuosuAdapter.SearchInterface{
    private ListView carListview;
	List<CarInfoModel> carDataModels=new ArrayList<CarInfoModel>();
	/**
	 * Backing list shared with carweibaoAdapter; message 2000 modifies it in place and then
	 * notifies the adapter.
	 */
	List<CarWeibaoModel> models=new ArrayList<CarWeibaoModel>();
	private LinearLayout title_search_ll;
	private View imgEntryView;
	private ClearEditTextC queryET;
	private PopupWindow popup2;
	private MysuosuAdapter mysuosuAdapter;
	private XRefreshView customView;
	private CarweibaoAdapter carweibaoAdapter;
	/**
	 * One-based page number sent with each request; a new search or a refresh resets it to 1, and
	 * load-more increments it.
	 */
	private int pageIndex=1;
	private TextView sureTv;
	private ListView listViews;
	/**
	 * In-memory search history shown by mysuosuAdapter, newest first; searchCar keeps it to five
	 * entries.
	 */
	private ArrayList<String> datass=new ArrayList<String>() ;
	private ArrayList<String> datas;
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	private SQLiteDatabase db;
	private TextView clean_tv;
	private IntentFilter intentFil;
	/**
	 * Filter sent by getQuery; it changes only when a search is confirmed or a history entry is
	 * picked.
	 */
	private String searchText="";
    
	//标题顶部导航
	private TextView titleTv;
	//扩展标题栏
	private LinearLayout titleTop_nom_ll;
	private LinearLayout titleTop_search_ll;
	
	private TextView cancel_tv;
	
	private LinearLayout backLin;
	
	//记录是否是新的查询结果。如果是，数据加载后列表会跳到顶部
	private boolean isListTop=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carxinxi);	
		CreateDialog.showRunningDialog(this, "load...");
	    initView();
	    initRefresh();
	    // The receiver is registered before the first request is sent, so the reply has a
	    // listener.
	    getCarCReceiver();
		queryData("");
		// The first page is loaded 200 ms later through message code 1000, which calls
		// getCarListInfo with an empty filter.
		handler.sendEmptyMessageDelayed(1000, 200);

	}
	
	public void initView(){
		backLin=(LinearLayout)findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		LinearLayout edit_lin=(LinearLayout)findViewById(R.id.edet_lin);
		edit_lin.setOnClickListener(this);
		
	    
		titleTv=(TextView)findViewById(R.id.title_tv);
		titleTv.setText("车辆维保信息管理");
		
		queryET = (ClearEditTextC) findViewById(R.id.query_et);
		sureTv=(TextView)findViewById(R.id.sure_tv);
		
		sureTv.setOnClickListener(this);
		
		title_search_ll=(LinearLayout)findViewById(R.id.title_search_ll);
		title_search_ll.setOnClickListener(this);
		title_search_ll.setVisibility(View.VISIBLE);
		
		titleTop_nom_ll=(LinearLayout)findViewById(R.id.titleTop_nom_ll);
		titleTop_search_ll=(LinearLayout)findViewById(R.id.titleTop_search_ll);
		cancel_tv=(TextView)findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);
		
		carListview=(ListView)findViewById(R.id.list_cars);
		carListview.setDivider(null);
		carweibaoAdapter=new CarweibaoAdapter(this,models);
		carListview.setAdapter(carweibaoAdapter);
		
		// The adapter shares datass, and this activity receives its select and delete callbacks
		// through SearchInterface.
		mysuosuAdapter = new MysuosuAdapter(this, datass,this);
		queryET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		queryET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; returning false for other
                // actions leaves them to the default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                	searchCar();
					return true;
                }
                return false;
            }
        });
		
	}
	
	/**
	 * Confirms a search: closes the history popup, restores the normal title bar, loads page 1 for
	 * the entered text and moves that text to the front of the history.
	 */
	private void searchCar(){
		if(popup2!=null){
			popup2.dismiss();
		}
		titleTop_nom_ll.setVisibility(View.VISIBLE);
		titleTop_search_ll.setVisibility(View.GONE);
		searchText= queryET.getText().toString().trim();
		// Blank or whitespace-only input shows a hint and sends no request.
		if("".equals(searchText)){
			ToastUtil.getLongToastByString(CarWeiBaoActivity.this,"请输入车牌号或者底盘号");
			return;
		}else{
			pageIndex=1;
			// isListTop makes message 2000 scroll the list back to the top once the new results
			// arrive.
			isListTop=true;
			CreateDialog.showRunningDialog(CarWeiBaoActivity.this, "load...");
			getQuery();
			hasData(queryET.getText().toString().trim());
			//把查询内容移到搜索记录的最前面
			String s = queryET.getText().toString().trim();
			// Removes an existing copy of the text so it appears only once after it is inserted at
			// index 0.
			if(datass!=null&&datass.size()>0){
				for (int i = 0; i < datass.size(); i++) {
					if ((s.equals(datass.get(i)))){
						datass.remove(i);
					}
				}
			}
			datass.add(0, s);

			if(datass!=null&&datass.size()>0){
				// With five entries, adding a new text makes six, and the oldest entry at the end
				// is dropped, leaving five.
				if (datass.size() == 6) {
					datass.remove(datass.size() - 1);
				}
			}

		}
	}
	
	
	   /**
     * 得到焦点并显示软键盘
     * @param editText
     */
    public void showSoftInputFromWindow(ClearEditTextC editText) {
		// The field must be focusable and hold focus before showSoftInput, otherwise the keyboard
		// is not shown for it.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
	
	// 搜索列表
		private void queryData(String tempName) {
			// Loads history names whose text contains tempName, newest id first; an empty tempName
			// gives the pattern "%%", which matches every row.
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
			datas = new ArrayList<String>();
			// 存入数据
			if (cursor.moveToFirst()) {
				do {
					String s=cursor.getString(cursor.getColumnIndex("name"));
					datas.add(s);
				} while (cursor.moveToNext());
			}
			cursor.close();
			// datass is replaced only when the query returns rows, so an empty table leaves the
			// in-memory history unchanged.
			if(datas!=null&&datas.size()>0){
				datass.clear();
				datass.addAll(datas);
			}
		}
	
	public void showPop() {
		// Each call inflates a new history layout and builds a new PopupWindow; the shared
		// mysuosuAdapter is attached to the new list.
		imgEntryView = LayoutInflater.from(this).inflate(R.layout.sousulist_item, null);
		listViews = (ListView) imgEntryView.findViewById(R.id.list_lv);
		clean_tv = (TextView) imgEntryView.findViewById(R.id.clean_tv);//清除记录
		listViews.setAdapter(mysuosuAdapter);
		mysuosuAdapter.notifyDataSetChanged();
		clean_tv.setOnClickListener(this);
		listViews.setDivider(null);
		listViews.setVerticalScrollBarEnabled(false);//隐藏滚动条
		popup2 = null;
        popup2 = new PopupWindow(imgEntryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup height is the screen height minus the status bar height, so it covers the area
        // below the status bar.
        popup2.setHeight(getResources().getDisplayMetrics().heightPixels - getStatusBarHeight());
        popup2.setTouchable(true);
        popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //调用属性setSoftInputMode（WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN）则表示被设置的PopupWindow要主动适应覆盖虚拟键盘
        popup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popup2.setOutsideTouchable(false);// 触摸窗口以外的区域不会消失
        popup2.setBackgroundDrawable(new BitmapDrawable());
		popup2.setBackgroundDrawable(null);
        // On API 23 and above the popup is offset 12 px below the search field, and 10 px on older
        // versions.
        if (Build.VERSION.SDK_INT >=23) {
        	popup2.showAsDropDown(queryET, 0, 12);
        }else {
        	popup2.showAsDropDown(queryET, 0, 10);
		}
	}


	@Override
	public void searchSeleteItem(int position) {
		// Runs a search with the picked history entry; it also sets searchText, because getQuery
		// reads that field and not the text box.
		if(datass!=null&&datass.size()>0){
			String s=datass.get(position);
			queryET.setText(s);
			searchText=s;
			if(popup2!=null){
				popup2.dismiss();
			}
			titleTop_nom_ll.setVisibility(View.VISIBLE);
			titleTop_search_ll.setVisibility(View.GONE);
			CreateDialog.showRunningDialog(CarWeiBaoActivity.this, "load...");
			pageIndex=1;
			isListTop=true;
			getQuery();
		}
		
	}

	@Override
	public void searchDeleteItem(int position) {
		// Removes the entry from memory only; the records table is rewritten from datass when the
		// activity stops.
		if(datass!=null&&datass.size()>0){
			datass.remove(position);
			mysuosuAdapter.notifyDataSetChanged();
		}
	
	}
	
	
	private void initRefresh(){
		customView=(XRefreshView)findViewById(R.id.custom_view);
		// The refresh result stays pinned for 1000 ms. Pull-to-load is enabled but does not load
		// automatically.
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
		customView.setMoveFootWhenDisablePullLoadMore(false);
		customView.setAutoLoadMore(false);
		customView.setPullRefreshEnable(true);
		customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// Pull-to-refresh reloads from page 1 and keeps the last search as the filter.
					pageIndex = 1;
					getQuery();
				} catch (Exception e) {

				}
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				try {
					// Asks for the next page of 10 with the current filter; message 2000 appends
					// that page because pageIndex is no longer 1.
					pageIndex++;
					getQuery();
				} catch (Exception e) {

				}
			}
		});	
	}

	@Override
	public void handlerTheMsg(Message msg) {
		handleMessage(msg);
	}
	
	/**
	 * Handles the codes this activity posts: 1000 loads the first page, 2000 merges received
	 * records, 3000 ends refresh and load-more with a success icon, and 4000 ends refresh as
	 * failed.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			getCarListInfo();
			break;
		case 2000:
			// Page 1 replaces the list; later pages are appended to it.
			if(pageIndex==1){
				if(models!=null){
					models.clear();
				}			
			}
			if(carWeibaoModelList!=null&&carWeibaoModelList.size()>0){
				models.addAll(carWeibaoModelList);
			}
			carweibaoAdapter.notifyDataSetChanged();
			// The jump to the top happens once, for the first result set after a new search.
			if(carListview!=null&&isListTop){
				setListViewPos(0);
				isListTop=false;
			}
			CreateDialog.dismissTheDialog();
			break;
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
	
	

	private void setListViewPos(int pos) {
    	// smoothScrollToPosition exists from API 8 (FROYO); older versions jump with setSelection.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
    		carListview.smoothScrollToPosition(pos);
    	} else {
    		carListview.setSelection(pos);
    	}
    }
	
	/**
	 * Result of the latest reply, written by CarChoReceiver and read by message 2000.
	 */
	private List<CarWeibaoModel> carWeibaoModelList;
	public void getCarListInfo() {
		String request = HttpsSendMsgTool.getTool().getCarMainten(Integer.parseInt(Content.userId),"", pageIndex,10);		
		HttpConnectService.startHttpService(HttpsTool.NewLogApi, 
				"GetCarMainten.ashx",request,              
                "com.android.intest.https.GetCarMainten_Action", 
                CarWeiBaoActivity.this);
	}
	
	@Override
	public void onClick(View arg0) {
		// Dispatches title bar, search, history-clear, cancel and edit taps by view id.
		switch (arg0.getId()) {
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.title_search_ll:
			//搜索
			showPop();
         	// Only the text box is cleared here; searchText still holds the last filter used.
         	queryET.setText("");
			titleTop_search_ll.setVisibility(View.VISIBLE);
			titleTop_nom_ll.setVisibility(View.GONE);
          	showSoftInputFromWindow(queryET);//弹出键盘
			break;
		case R.id.sure_tv:
			searchCar();
			break;
		case R.id.clean_tv:
			//删除搜索记录
			datass.clear();
			mysuosuAdapter.notifyDataSetChanged();
			db = helper.getWritableDatabase();
			db.execSQL("delete from records");
			db.close();
			break;

		case R.id.cancel_tv:
			if(popup2!=null){
				popup2.dismiss();
			}
			hideKeyboard(this);//隐藏软键盘 隐藏
			titleTop_nom_ll.setVisibility(View.VISIBLE);
			titleTop_search_ll.setVisibility(View.GONE);
			break;
		case R.id.edet_lin:
			// Opens EdetCarweibaoActivity; this list is not reloaded when that screen returns.
			Intent i=new Intent( this,EdetCarweibaoActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles GetCarMainten_Action replies: it parses the CarMainData array and schedules the list
	 * update and the end of the refresh animation.
	 */
	class CarChoReceiver extends BroadcastReceiver {  
 
		@Override
		public void onReceive(Context context, Intent intent) {  
				if("com.android.intest.https.GetCarMainten_Action".equals(intent.getAction())){
					String msg = intent.getStringExtra("Msg_From_Https");
					HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
					// HttpsReceiverMsgTool decides success from the raw message before the JSON is
					// parsed.
					if(tool.isSuccess()){
						try {
							JSONObject object = new JSONObject(msg);
							carWeibaoModelList = JsonUtils.convertJsonToList(object.getString("CarMainData"),
									CarWeibaoModel.class);
							// The list merge (2000) is posted 100 ms later and the refresh result
							// (3000 or 4000) 500 ms later, so the data is shown before the refresh
							// view closes.
							handler.sendEmptyMessageDelayed(2000, 100);
							if(carWeibaoModelList!=null&&carWeibaoModelList.size()>0){
								handler.sendEmptyMessageDelayed(3000, 500);
							}else{
								handler.sendEmptyMessageDelayed(4000, 500);
								ToastUtil.getShortToastByString(CarWeiBaoActivity.this, "没有更多了");
							}
						} catch (JSONException e) {
							handler.sendEmptyMessageDelayed(4000, 500);
							e.printStackTrace();
						}
					}else{
						ToastUtil.getShortToastByString(CarWeiBaoActivity.this, tool.getMsg());
						CreateDialog.dismissTheDialog();
						handler.sendEmptyMessageDelayed(4000, 500);
					}
				}
		}
	}
	
	public CarChoReceiver carChoReceiver=null;
	/**
	 * Builds the receiver and its filter once, then registers the receiver with
	 * LocalBroadcastManager each time this is called.
	 */
	public void getCarCReceiver() {
		if (carChoReceiver==null) {
			carChoReceiver = new CarChoReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.GetCarMainten_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(carChoReceiver, intentFil);
	}
	
	
	private final class ItemClickEventsousu implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			TextView tv = (TextView) itemView.findViewById(R.id.textView);
			String text=tv.getText().toString();
			queryET.setText(text);
			popup2.dismiss();
			CreateDialog.showRunningDialog(CarWeiBaoActivity.this, "load...");
			getQuery();
		}
	}
	
	public void getQuery() {
		// The filter is the last search, searchText, not the field, which opening the search bar
		// clears.
		String inputText=searchText;	
		// The page size of 10 matches getCarListInfo, so paging stays the same whether or not a
		// filter was set.
		String request = HttpsSendMsgTool.getTool().getCarMainten(Integer.parseInt(Content.userId),inputText, pageIndex,10);		
		HttpConnectService.startHttpService(HttpsTool.NewLogApi, 
				"GetCarMainten.ashx",request,              
                "com.android.intest.https.GetCarMainten_Action", 
                CarWeiBaoActivity.this);
		
	}
	
	  /**
	   * Returns true when at least one history row has exactly this name.
	   */
	  private boolean hasData(String tempName){
	    	SQLiteDatabase db = helper.getReadableDatabase();
	    	Cursor cursor = db.rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
	    	boolean has = cursor.moveToNext();
	    	cursor.close();
	    	return has;
	    }
	 private void insertData(String tempName) {
			// Opens a writable database, inserts one name with a bound parameter, and closes the
			// database again.
			db = helper.getWritableDatabase();
			db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
			db.close();
		}
	@Override
	protected void onStop() {
		// Replaces the whole records table with the current datass.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		if(datass!=null&&datass.size()>0){
			int datacount=datass.size();
			// Inserts from last to first, so the newest entry is written last. If ids grow with
			// each insert, queryData's "order by id desc" reads the list back in the same order;
			// for example, [A, B, C] is written as C, B, A.
			for (int i =datacount; i >0; i--) {
				db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i - 1)});
			}
		}
		db.close();
		super.onStop();
	}
	
    @Override
	protected void onDestroy() {
		// Saves the history the same way onStop does, then unregisters the broadcast receiver.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		if(datass!=null&&datass.size()>0){
			int datacount=datass.size();
			for (int i =datacount; i >0; i--) {
				db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i - 1)});
			}
		}
		db.close();
		try {
			// The unregister call is wrapped in try so that an exception is logged and
			// super.onDestroy still runs.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(carChoReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
