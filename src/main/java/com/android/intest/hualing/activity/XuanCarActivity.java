/*
 * Lets the user pick a vehicle from a paged, searchable list fetched from a server, and keeps a
 * short history of search terms in a local SQLite table named records. Requests go out through
 * HttpConnectService tagged with a broadcast action. CarChoReceiver gets the reply broadcast,
 * parses it into carXinxiModelList, and posts delayed handler messages that merge the rows into
 * models and stop the refresh animations. pageIndex and searchKeyword are read when each request
 * is built, so callers set them before sending. The history is loaded into datass at start, edited
 * in memory, and written back to the table in onStop and onDestroy; picking a car copies its
 * fields into Content statics, broadcasts a change and finishes.
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.listview.MysuosuAdapter.SearchInterface;
import com.android.intest.hualing.listview.XuancarAdapter;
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

/**
 * The activity is passed to MysuosuAdapter as its SearchInterface, so selecting or deleting a
 * history row lands in searchSeleteItem or searchDeleteItem.
 */
public class XuanCarActivity extends BasicActivity implements OnClickListener, SearchInterface {

	private LinearLayout backLin, title_search_ll,titleTop_nom_ll, titleTop_search_ll;
	private ClearEditTextC queryET;
	private TextView sureTv, titleTv, cancel_tv, clean_tv;
	private ListView carListview, listViews;
	private List<XuancarModel> carXinxiModelList;
	private XRefreshView customView;
	List<XuancarModel> carDataModels = new ArrayList<XuancarModel>();
	/**
	 * Backing list given to the car adapter; handleMessage changes it in place with clear and
	 * addAll and then notifies the adapter.
	 */
	List<XuancarModel> models = new ArrayList<XuancarModel>();
	private XuancarAdapter carsListAdapter;
	private View imgEntryView;
	private PopupWindow popup2;
	private MysuosuAdapter mysuosuAdapter;
	/**
	 * One-based page sent with each request: page 1 replaces the shown list, higher pages append
	 * to it.
	 */
	private int pageIndex = 1;
	private String searchKeyword = new String();
	/**
	 * datas holds only the latest queryData result (null until then); datass is the history shown
	 * in the popup, newest term first.
	 */
	private ArrayList<String> datas,datass = new ArrayList<String>();
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	private SQLiteDatabase db;
	/**
	 * Set when a new search starts so that its first result scrolls the list back to row 0 exactly
	 * once.
	 */
	private boolean isListTop = false;
	public CarChoReceiver carChoReceiver = null;
    private IntentFilter intentFil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuancar);
		CreateDialog.showRunningDialog(XuanCarActivity.this, "load...");
		initView();
		initRefresh();
		// The receiver is registered before any request is sent, so the first reply broadcast has
		// a listener.
		getCarCReceiver();
		// An empty tag gives the pattern "%%", which matches every stored name, so the full
		// history is loaded.
		queryData("");
		// Message 1000 reaches handleMessage after 200 ms and sends the first page request.
		handler.sendEmptyMessageDelayed(1000, 200);
	}

	public void initView() {
		backLin = (LinearLayout)findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("选择车辆");
		queryET = (ClearEditTextC) findViewById(R.id.query_et);
		sureTv = (TextView) findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);
		carListview = (ListView) findViewById(R.id.list_cars);
		carListview.setDivider(null);
		carsListAdapter = new XuancarAdapter(XuanCarActivity.this, models);
		carListview.setAdapter(carsListAdapter);
		carListview.setOnItemClickListener(new ItemClickEvent());
		title_search_ll = (LinearLayout) findViewById(R.id.title_search_ll);
		title_search_ll.setOnClickListener(this);
		title_search_ll.setVisibility(View.VISIBLE);

		titleTop_nom_ll = (LinearLayout)findViewById(R.id.titleTop_nom_ll);
		titleTop_search_ll = (LinearLayout)findViewById(R.id.titleTop_search_ll);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(this);
		mysuosuAdapter = new MysuosuAdapter(XuanCarActivity.this, datass, this);
    	queryET.addTextChangedListener(new TextWatcher() {
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before,int count)
    		{
    		}

    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,int after){

    		}

    		@Override
    		public void afterTextChanged(Editable s) {

    		}
    	});
		queryET.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{

				// The keyboard's search key runs the same path as the sure button; other actions
				// return false and keep default handling.
				if(actionId ==EditorInfo.IME_ACTION_SEARCH ){
					searchCar();
					return true;
				}
				return false;
			}

		});
	}

    /**
     * Animated scroll where the platform supports it, otherwise an immediate jump to the row.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            carListview.smoothScrollToPosition(pos);
        } else {
        	carListview.setSelection(pos);
        }
    }

    public void showSoftInputFromWindow(ClearEditTextC editText ) {
        // The field must be focusable in touch mode and hold focus before showSoftInput can attach
        // the keyboard to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Reads stored names that contain tag, newest id first; for tag "A1" the pattern is "%A1%".
     */
    private void queryData(String tag) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tag + "%"});

        datas = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                datas.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // datass is replaced only when at least one row matched, so a query with no matches keeps
        // the earlier history in place.
        if(datas!=null&&datas.size()>0){
        	datass.clear();
        	datass.addAll(datas);
        }
    }

    /**
     * Builds a fresh popup on each call, showing the history list under the search field.
     */
    public void showPop() {
		imgEntryView = LayoutInflater.from(this).inflate(R.layout.sousulist_item, null);
	    listViews = (ListView) imgEntryView.findViewById(R.id.list_lv);
	    clean_tv = (TextView) imgEntryView.findViewById(R.id.clean_tv);
        listViews.setAdapter(mysuosuAdapter);
        mysuosuAdapter.notifyDataSetChanged();
        clean_tv.setOnClickListener(this);
        listViews.setDivider(null);
        listViews.setVerticalScrollBarEnabled(false);
        popup2 = null;
	    popup2 = new PopupWindow(imgEntryView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
        popup2.setWidth(LayoutParams.MATCH_PARENT);
        // Height is the screen height minus the status bar; for a 1920 px screen with a 72 px bar
        // the popup is 1848 px tall.
        popup2.setHeight(getResources().getDisplayMetrics().heightPixels - getStatusBarHeight());
        popup2.setTouchable(true);
        popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popup2.setOutsideTouchable(false);
        final BitmapDrawable dw = new BitmapDrawable();
        popup2.setBackgroundDrawable(dw);
        popup2.setBackgroundDrawable(null);
        // The drop-down sits 12 px below the field on API 23 and later, 10 px on older versions.
        if (Build.VERSION.SDK_INT >= 23) {
            popup2.showAsDropDown(queryET, 0, 12);
        } else {
            popup2.showAsDropDown(queryET, 0, 10);
        }
	}

	@Override
	public void searchSeleteItem(int pos) {
		if(datass!=null&&datass.size()>0){
			String name = datass.get(pos);
			queryET.setText(name);
			searchKeyword = name;
			if (popup2 != null) {
				popup2.dismiss();
			}
			titleTop_nom_ll.setVisibility(View.VISIBLE);
			titleTop_search_ll.setVisibility(View.GONE);
			CreateDialog.showRunningDialog(XuanCarActivity.this, "load...");
			pageIndex = 1;
			isListTop = true;
			getQuery();
		}
	}

	@Override
	public void searchDeleteItem(int pos) {
		if(datass!=null&&datass.size()>0){
			datass.remove(pos);
			mysuosuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tells local listeners that the booked vehicle changed, then closes this screen.
	 */
	public void handlerChaMsg() {//通知预约车辆已更改
    	Intent intent = new Intent();
    	intent.setAction("com.android.intest.https.ChangeYuyue_Action");
  	    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  	  finish();
    }

	/**
	 * Stores carid under key "carid" in the private preferences file "hualing_carid"; commit
	 * writes synchronously.
	 */
	public void setShareP(String carid){
		SharedPreferences shareP = getSharedPreferences("hualing_carid", Context.MODE_PRIVATE);
        Editor editor = shareP.edit();
        editor.putString("carid", carid);
        editor.commit();
	}

	private void initRefresh(){
		customView=(XRefreshView)findViewById(R.id.custom_view);
		customView.setPinnedTime(1000);
		customView.setPullLoadEnable(true);
	    customView.setMoveFootWhenDisablePullLoadMore(false);
	    customView.setAutoLoadMore(false);
	    customView.setPullRefreshEnable(true);
	    customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
	    // Pull-to-refresh restarts at page 1; load-more asks for the next page with the same
	    // keyword.
	    customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                try {
					pageIndex = 1;
					getCarListInfo();
				} catch (Exception e) {

				}
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                try {
                		// After page 1 a load-more asks for page 2, and handleMessage appends its
                		// rows because pageIndex is no longer 1.
                		pageIndex += 1;
					getCarListInfo();
				} catch (Exception e) {

				}
            }
        });
	}

    public void getCarCReceiver(){//注册车辆列表结果广播
		// Receiver and filter are built only on the first call; registration runs on every call.
		if (carChoReceiver == null) {
			carChoReceiver = new CarChoReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.CarStatisticsnew_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(carChoReceiver, intentFil);
	}

	@Override
	public void handlerTheMsg(Message msg) {
		handleMessage(msg);
	}

	public void handleMessage(Message msg) {
		// Codes: 1000 sends the first request, 2000 merges the latest reply, 3000 ends refresh
		// after data arrived, 4000 ends it after failure or an empty page.
		switch (msg.what) {
		case 1000:
			getCarListInfo();
			break;
		case 2000:
			// Page 1 clears old rows so a new search or refresh replaces the list instead of
			// adding to it.
			if(pageIndex == 1){//若果是第一次请求数据
				if(models!=null) models.clear();
			}
			if (carXinxiModelList != null && carXinxiModelList.size() > 0) {//请求接口返回数据
				models.addAll(carXinxiModelList);
			}
			carsListAdapter.notifyDataSetChanged();
			// Scrolls to the top only for the first result of a new search; later pages keep the
			// scroll position.
			if (carListview != null && isListTop){
				setListViewPos(0);
				isListTop = false;
			}
			CreateDialog.dismissTheDialog();
			break;
		case 3000:
			// A successful refresh and a failed one differ in the stopRefresh flag and the result
			// icon; load-more is stopped with true in both.
			customView.stopRefresh(true);
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
			break;
		case 4000://获取数据失败或没有更多数据
			customView.stopRefresh(false);
			customView.stopLoadMore(true);
			customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
			break;
		default:
			break;
		}
	}

	/**
	 * The user id is parsed from Content.userId as an int, and 10 rows per page are requested; the
	 * reply comes back as a local broadcast carrying the action CarChoReceiver listens for.
	 */
	public void getCarListInfo() {
        HttpConnectService.startHttpService(HttpsTool.NewLogApi,"GetUserCarInfo.ashx",
                HttpsSendMsgTool.getTool().getCarStatisticsnew(Integer.parseInt(Content.userId),searchKeyword, pageIndex,10),
                "com.android.intest.https.CarStatisticsnew_Action",this);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_lin://返回
			finish();
			break;
		case R.id.sure_tv:
			searchCar();
			break;
		// Entering search mode: opens the history popup, clears the field, swaps the title bars
		// and shows the keyboard.
		case R.id.title_search_ll:
			showPop();
			queryET.setText("");
			titleTop_search_ll.setVisibility(View.VISIBLE);
			titleTop_nom_ll.setVisibility(View.GONE);
			showSoftInputFromWindow(queryET);
			break;
		case R.id.cancel_tv:
			if (popup2 != null) {
				popup2.dismiss();
			}
			hideKeyboard(this);
			titleTop_nom_ll.setVisibility(View.VISIBLE);
			titleTop_search_ll.setVisibility(View.GONE);
			break;
		// Clears history both in memory and in the records table immediately.
		case R.id.clean_tv:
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
	private void searchCar(){
		if (popup2 != null) {
			popup2.dismiss();
		}
		titleTop_nom_ll.setVisibility(View.VISIBLE);
		titleTop_search_ll.setVisibility(View.GONE);
		searchKeyword = queryET.getText().toString().trim();
		// A blank keyword shows a toast and stops after the popup is closed, so no request is sent
		// and history is unchanged.
		if ("".equals(searchKeyword)) {
			ToastUtil.getLongToastByString(XuanCarActivity.this, "请输入车牌号或者底盘号");
			return;
		}
		pageIndex = 1;
		isListTop = true;
		CreateDialog.showRunningDialog(XuanCarActivity.this, "load...");
		getQuery();
		// Uses the trimmed text read again from the field, which equals searchKeyword at this
		// point.
		hasData(queryET.getText().toString().trim());
		String searchString = queryET.getText().toString().trim();
		// Any stored copy of the term is removed before it is put at the front, moving it to the
		// top: ["B","A","C"] searched with "A" becomes ["A","B","C"].
		if(datass!=null&&datass.size()>0){
			for(int i=0;i<datass.size();i++){
				if(searchString.equals(datass.get(i))){
					datass.remove(i);
				}
			}
		}
		datass.add(0,searchString);
		if(datass!=null&&datass.size()>0) {
			// Since each search adds one entry, the list reaches 6 only right after an add, and
			// dropping the last keeps at most 5 terms.
			if (datass.size() == 6) {
				datass.remove(datass.size() - 1);
			}
		}
	}

	/**
	 * Same request as getCarListInfo, but it also shows the loading dialog itself.
	 */
	public void getQuery(){
		CreateDialog.showRunningDialog(XuanCarActivity.this, "load...");
        HttpConnectService.startHttpService(HttpsTool.NewLogApi,"GetUserCarInfo.ashx",
                HttpsSendMsgTool.getTool().getCarStatisticsnew(Integer.parseInt(Content.userId),searchKeyword, pageIndex,10),
                "com.android.intest.https.CarStatisticsnew_Action",this);
    }

	/**
	 * Returns whether a row with exactly this name exists.
	 */
	private boolean hasData(String tempName){
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name =?", new String[]{tempName} );
        return cursor.moveToNext();
    }

	private void insertData(String tempName){
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }

    @Override
    protected void onStop() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        if(datass!=null&&datass.size()>0) {
            for (int i = datass.size(); i > 0; i--) {
                db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i - 1)});
            }
        }
        db.close();
        super.onStop();
    }

	@Override
	protected void onDestroy() {
		// Saves history the same way as onStop, then unregisters the receiver; any exception there
		// is printed.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		if(datass!=null&&datass.size()>0) {
            for (int i = datass.size(); i > 0; i--) {
                db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i - 1)});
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
	class CarChoReceiver extends BroadcastReceiver {

		@Override
		 public void onReceive(Context context, Intent intent) {
			// Only the car-list action is handled; the JSON reply arrives in the "Msg_From_Https"
			// extra.
			if ("com.android.intest.https.CarStatisticsnew_Action".equals(intent.getAction())) {
				String httpsJsonStr = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(httpsJsonStr);
				if (tool.isSuccess()) {
					try {
						JSONObject jobj = new JSONObject(httpsJsonStr);
						// The rows are read from the "CarInfos" field of the reply.
						carXinxiModelList= JsonUtils.convertJsonToList(jobj.getString("CarInfos"), XuancarModel.class);
						// 2000 is posted for every parsed reply, even an empty one, so an empty
						// page-1 result still clears the list.
						handler.sendEmptyMessageDelayed(2000, 100);
						// An empty page means no more data: the refresh ends with the failure icon
						// and a toast is shown.
						if(carXinxiModelList!=null&&carXinxiModelList.size()>0){
							handler.sendEmptyMessageDelayed(3000, 500);
						}else{
							handler.sendEmptyMessageDelayed(4000, 500);
							ToastUtil.getShortToastByString(XuanCarActivity.this, "没有更多了");
						}
					} catch (JSONException e) {
						handler.sendEmptyMessageDelayed(4000, 500);
						e.printStackTrace();
					}
				} else {
					ToastUtil.getShortToastByString(XuanCarActivity.this, tool.getMsg());
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
				}
			}
		}
	}
    /**
     * Maps null or whitespace-only text to "0"; for "  " the result is "0", any other text is
     * returned unchanged.
     */
    public String getNullStr(String string) {
        if (string == null || string.trim().length() == 0) {
            return "0";
        } else {
            return string;
        }
    }

	private final class ItemClickEvent implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			Content.yuyuecarId =getNullStr(models.get(pos).getCarId());
			Content.LicensePlate = models.get(pos).getPlate();
			Content.CarType = models.get(pos).getCarType();
			Content.ChassisNumber = getNullStr(models.get(pos).getChassisNumber());
			Content.TerminalCodexuan = getNullStr(models.get(pos).getTerminalCode());
			Content.BarCode = getNullStr(models.get(pos).getBarCode());
			carsListAdapter.notifyDataSetChanged();
			handlerChaMsg();
		}
	}

	private final class ItemClickEventsousu implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			String name = ((TextView) view.findViewById(R.id.textView)).getText().toString();
			queryET.setText(name);
			searchKeyword = name;
			popup2.dismiss();
			CreateDialog.showRunningDialog(XuanCarActivity.this, "load...");
			getQuery();
		}
	}
}
