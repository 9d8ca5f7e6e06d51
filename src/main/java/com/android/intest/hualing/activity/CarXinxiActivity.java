/*
 * Shows a paged list of vehicles from the remote CarStatistics service and lets the user search it
 * by plate or chassis number and pick one vehicle. onCreate shows a loading dialog, registers a
 * local broadcast receiver and loads saved search history, then posts message 1000, which requests
 * the first page. The HTTP service reports back through a local broadcast. CarChoReceiver parses
 * the reply into carXinxiModelList and posts what codes 2000, 3000 and 4000, which handleMessage
 * uses to merge the page into models and to stop the refresh view. Search history lives in datass
 * while the screen is open and is rewritten to the records table on stop and destroy.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.CarsXinxiAdapter;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.model.CarInfoModel;
import com.android.intest.hualing.model.CarXinxiModel;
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
 * 车信息列表
 */
public class CarXinxiActivity extends BasicActivity implements View.OnClickListener, MysuosuAdapter.SearchInterface {
    private LinearLayout backLin;
    private TextView titleTv;
    private ClearEditTextC queryET;
    private ListView carListview;
    private CarsXinxiAdapter carsListAdapter;
    private XRefreshView customView;
    private LinearLayout title_search_ll;
    /**
     * Not read or written anywhere below; the list view is backed by models instead.
     */
    List<CarInfoModel> carDataModels = new ArrayList<CarInfoModel>();
    /**
     * Backing list of CarsXinxiAdapter. Case 2000 in handleMessage clears it for page 1 and
     * appends every later page.
     */
    List<CarXinxiModel> models = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1. New searches and pull-to-refresh reset it
     * to 1, and load-more increments it.
     */
    private int pageIndex = 1;
    /**
     * Latest page parsed by CarChoReceiver. Case 2000 copies it into models, so it must be set
     * before that message is handled.
     */
    List<CarXinxiModel> carXinxiModelList;
    private LinearLayout titleTop_nom_ll, titleTop_search_ll;
    /**
     * Keyword that getQuery sends. It is the last submitted search, not the live text of queryET.
     */
    private String str = "";
    public CarChoReceiver carChoReceiver = null;
    private IntentFilter intentFil;
    private ArrayList<String> datas;
    private PopupWindow popup2;
    private TextView cancel_tv, sureTv;
    /**
     * In-memory search history, newest first, capped at five entries by searchCar. It is shared
     * with mysuosuAdapter, so changes show after notifyDataSetChanged.
     */
    private ArrayList<String> datass = new ArrayList<>();
    private MysuosuAdapter mysuosuAdapter;
    private ListView listViews, listView;
    private TextView clean_tv;
    private SQLiteDatabase db;
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
    /**
     * Set by a new search so the next page-1 result scrolls the list back to the top. Case 2000
     * clears it after scrolling once.
     */
    private boolean isListTop = false;
    private SimpleCursorAdapter adapter;
    private int scrolledX = 0;
    private int scrolledY = 0;
    private View imgEntryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Message 1000 is posted after 200 ms, once views, refresh listener and receiver are in
        // place, so the first reply has a receiver waiting for it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carxinxiine);
        CreateDialog.showRunningDialog(this, "load...");
        initView();
        initRefresh();
        getCarCReceiver();
        queryData("");
        handler.sendEmptyMessageDelayed(1000, 200);
    }


    public void initView() {
        backLin = (LinearLayout) findViewById(R.id.title_back_lin);
        backLin.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("车辆列表");
        queryET = (ClearEditTextC) findViewById(R.id.query_et);
        sureTv = (TextView) findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(this);
        carListview = (ListView) findViewById(R.id.list_cars);
        carListview.setDivider(null);
        carsListAdapter = new CarsXinxiAdapter(CarXinxiActivity.this, models);
        carListview.setAdapter(carsListAdapter);
        carListview.setOnItemClickListener(new CarXinxiActivity.ItemClickEvent());
        queryET.setOnClickListener(this);
        title_search_ll = (LinearLayout) findViewById(R.id.title_search_ll);
        title_search_ll.setOnClickListener(this);
        title_search_ll.setVisibility(View.VISIBLE);
        titleTop_nom_ll = (LinearLayout) findViewById(R.id.titleTop_nom_ll);
        titleTop_search_ll = (LinearLayout) findViewById(R.id.titleTop_search_ll);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(this);
        mysuosuAdapter = new MysuosuAdapter(this, datass, this);
        queryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        queryET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCar();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs when the user submits a search from the keyboard or the confirm button. It closes the
     * history popup, validates the keyword, requests page 1 filtered by it and moves the keyword
     * to the front of the history.
     */
    private void searchCar() {
        if (popup2 != null) {
            popup2.dismiss();
        }
        titleTop_nom_ll.setVisibility(View.VISIBLE);
        titleTop_search_ll.setVisibility(View.GONE);
        str = queryET.getText().toString().trim();
        // An empty or blank keyword only shows a toast; no request is sent and the history is left
        // unchanged.
        if ("".equals(str)) {
            ToastUtil.getLongToastByString(CarXinxiActivity.this, "请输入车牌号或者底盘号");
            return;
        }
        pageIndex = 1;
        isListTop = true;
        CreateDialog.showRunningDialog(CarXinxiActivity.this, "load...");
        getQuery();
        hasData(queryET.getText().toString().trim());
        String qStr = queryET.getText().toString().trim();
        // Removes an existing copy of the keyword so that re-adding it at index 0 moves it to the
        // front instead of storing it twice.
        if (datass != null && datass.size() > 0) {
            for (int i = 0; i < datass.size(); i++) {
                if (qStr.equals(datass.get(i))) {
                    datass.remove(i);
                }
            }
        }
        datass.add(0, qStr);
        // Adding at the front can grow the list from 5 to 6, and the oldest (last) entry is then
        // dropped. For example [B,C,D,E,F] plus A becomes [A,B,C,D,E].
        if (datass != null && datass.size() > 0) {
            if (datass.size() == 6) {
                datass.remove((datass.size() - 1));
            }
        }
    }

    /**
     * Makes the field focusable and focused before asking InputMethodManager to show the keyboard,
     * because showSoftInput acts on the view that has focus.
     */
    public void showSoftInputFromWindow(ClearEditTextC queryET) {
        queryET.setFocusable(true);
        queryET.setFocusableInTouchMode(true);
        queryET.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) queryET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(queryET, 0);
    }

    /**
     * Loads history names whose text contains tempName, newest id first. With an empty tempName
     * the pattern is "%%", which matches every row. datass is replaced only when at least one row
     * came back, so an empty table leaves the in-memory list as it was.
     */
    private void queryData(String tempName) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
        datas = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                datas.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (datas != null && datas.size() > 0) {
            datass.clear();
            datass.addAll(datas);
        }
    }

    /**
     * Scrolls the car list to the given row, animated on API 8 and above and as a jump on older
     * versions.
     */
    private void setListViewPos(int index) {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            carListview.smoothScrollToPosition(index);
        } else {
            carListview.setSelection(index);
        }
    }


    /**
     * Builds a new popup each time it is called, showing the history list under the search field.
     * Its height is the screen height minus the status bar height, so it fills the area below the
     * status bar.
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
        popup2 = new PopupWindow(imgEntryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setHeight(getResources().getDisplayMetrics().heightPixels - getStatusBarHeight());
        popup2.setTouchable(true);
        popup2.setClippingEnabled(true);
        popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popup2.setOutsideTouchable(false);
        popup2.setBackgroundDrawable(new BitmapDrawable());
        popup2.setBackgroundDrawable(null);
        // Drop-down vertical offset is 12 px on Android 6.0 and above and 10 px below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup2.showAsDropDown(queryET, 0, 12);
        } else {
            popup2.showAsDropDown(queryET, 0, 10);
        }
    }

    /**
     * Callback from MysuosuAdapter when a history entry is tapped. The position indexes datass.
     * The entry becomes the keyword in both the field and str, and page 1 is requested with
     * scroll-to-top.
     */
    @Override
    public void searchSeleteItem(int position) {
        if (datass != null && datass.size() > 0) {
            String stringExtra = datass.get(position);
            queryET.setText(stringExtra);
            str = stringExtra;
            if (popup2 != null) {
                popup2.dismiss();
            }
            titleTop_nom_ll.setVisibility(View.VISIBLE);
            titleTop_search_ll.setVisibility(View.GONE);
            CreateDialog.showRunningDialog(this, "load...");
            pageIndex = 1;
            isListTop = true;
            getQuery();
        }
    }

    /**
     * Deletes the entry only from datass. The records table catches up when onStop or onDestroy
     * rewrites it.
     */
    @Override
    public void searchDeleteItem(int position) {
        if (datass != null && datass.size() > 0) {
            datass.remove(position);
            mysuosuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the search field from the tapped row's text and requests results for it. Unlike
     * searchSeleteItem, it leaves pageIndex unchanged.
     */
    private final class ItemClickEventsousu implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv = (TextView) view.findViewById(R.id.textView);
            String string = tv.getText().toString();
            queryET.setText(string);
            str = string;
            popup2.dismiss();
            CreateDialog.showRunningDialog(CarXinxiActivity.this, "load...");
            getQuery();
        }
    }


    /**
     * Sends the car-change action through LocalBroadcastManager, so only receivers registered in
     * this process get it.
     */
    public void handlerChaMsg() {
        Intent intent = new Intent();
        intent.setAction("com.android.intest.https.change.car");
        LocalBroadcastManager.getInstance(CarXinxiActivity.this).sendBroadcast(intent);
    }

    /**
     * Saves the selected car id under "carid" in the private "hualing_carid" preferences. commit
     * writes synchronously before returning.
     */
    public void setShareP(String carId) {
        SharedPreferences preferences = getSharedPreferences("hualing_carid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("carid", carId);
        editor.commit();
    }


    /**
     * True when the records table holds a row whose name equals tempName exactly. The first
     * moveToNext on a fresh cursor succeeds only if the result has at least one row.
     */
    private boolean hasData(String tempName) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        //判断是否有下一个
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    /**
     * Appends one history name and closes the database straight away.
     */
    private void insertData(String tempName) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }


    /**
     * Sets up pull-to-refresh and pull-to-load-more. Loading more starts only when the user pulls,
     * because auto load-more is off.
     */
    private void initRefresh() {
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
                try {
                    // The search field is cleared before the check below, so a refresh always
                    // reloads the unfiltered first page.
                    pageIndex = 1;
                    queryET.setText("");
                    if (!"".equals(queryET.getText().toString())) {
                        getQuery();
                    } else {
                        getCarListInfo();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                try {
                    // Requests the next page with the same filter. A non-empty field uses
                    // getQuery, whose keyword comes from str.
                    pageIndex = pageIndex + 1;
                    if (!"".equals(queryET.getText().toString())) {
                        getQuery();
                    } else {
                        getCarListInfo();
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The receiver and its filter are created only once, but registration runs on every call. It
     * listens for the action that both request methods pass to HttpConnectService.
     */
    public void getCarCReceiver() {
        if (carChoReceiver == null) {
            carChoReceiver = new CarXinxiActivity.CarChoReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.CarStatistics_Action");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(carChoReceiver, intentFil);
    }

    @Override
    public void handlerTheMsg(Message msg) {
        handleMessage(msg);
    }

    /**
     * Dispatches the what codes posted by onCreate (1000) and CarChoReceiver (2000, 3000, 4000).
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                getCarListInfo();
                break;
            case 2000:
                // Page 1 replaces the list and later pages append to it. For example page 1 with
                // 10 cars, then page 2 with 4 cars, shows 14 rows.
                if (pageIndex == 1) {
                    if (models != null) {
                        models.clear();
                    }
                }
                if (carXinxiModelList != null && carXinxiModelList.size() > 0) {
                    models.addAll(carXinxiModelList);
                }
                carsListAdapter.notifyDataSetChanged();
                if (carListview != null) {
                    if (isListTop) {
                        setListViewPos(0);
                        isListTop = false;
                    }
                }
                // Closes the loading dialog opened by onCreate, searchCar or searchSeleteItem once
                // the rows are shown.
                CreateDialog.dismissTheDialog();
                break;
            case 3000:
                // Success: refresh and load-more stop as successful, and the first icon is shown.
                customView.stopRefresh(true);
                customView.stopLoadMore(true);
                customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
                break;
            case 4000:
                // Empty page or failure: refresh stops as unsuccessful, and a different icon is
                // shown.
                customView.stopRefresh(false);
                customView.stopLoadMore(true);
                customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
                break;
        }
    }


    /**
     * Requests one page of 10 cars for the current user with an empty keyword. The reply arrives
     * as a broadcast with the CarStatistics action. Integer.parseInt throws NumberFormatException
     * if Content.userId is not numeric.
     */
    public void getCarListInfo() {
        HttpConnectService.startHttpService(HttpsTool.NewLogApi, "CarStatistics.ashx",
                HttpsSendMsgTool.getTool().getCarStatistics(Integer.parseInt(Content.userId), "", pageIndex, 10), "com.android.intest.https.CarStatistics_Action", CarXinxiActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_lin:
                finish();
                break;
            case R.id.sure_tv:
                searchCar();
                break;
            case R.id.cancel_tv:
                if (popup2 != null) {
                    popup2.dismiss();
                }
                hideKeyboard(this);
                titleTop_nom_ll.setVisibility(View.VISIBLE);
                titleTop_search_ll.setVisibility(View.GONE);
                break;
            // Opens search mode: it shows the history popup, empties the field, swaps the normal
            // title bar for the search bar and raises the keyboard.
            case R.id.title_search_ll:
                showPop();
                queryET.setText("");
                titleTop_search_ll.setVisibility(View.VISIBLE);
                titleTop_nom_ll.setVisibility(View.GONE);
                showSoftInputFromWindow(queryET);
                break;
            // Clears the history both in memory and in the records table, so it stays empty even
            // if onStop runs next.
            case R.id.clean_tv:
                datass.clear();
                mysuosuAdapter.notifyDataSetChanged();
                db = helper.getWritableDatabase();
                db.execSQL("delete from records");
                db.close();
                break;
        }

    }

    /**
     * Same request as getCarListInfo but filtered by str, with the current pageIndex and a page
     * size of 10.
     */
    public void getQuery() {
        HttpConnectService.startHttpService(HttpsTool.NewLogApi, "CarStatistics.ashx",
                HttpsSendMsgTool.getTool().getCarStatistics(Integer.parseInt(Content.userId), str, pageIndex, 10), "com.android.intest.https.CarStatistics_Action", CarXinxiActivity.this);
    }


    @Override
    protected void onStop() {
        // Rewrites the table from datass in reverse, so the newest entry gets the highest id.
        // queryData orders by id descending and so reloads [A,B,C] in the same order.
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        if (datass != null && datass.size() > 0) {
            for (int i = datass.size(); i > 0; i--) {
                db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i - 1)});
            }
        }
        db.close();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Persists the history the same way as onStop, then unregisters the receiver registered in
        // getCarCReceiver. The unregister call is wrapped in a try block so an exception there is
        // caught and printed before super.onDestroy.
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        if (datass != null && datass.size() > 0) {
            for (int i = datass.size(); i > 0; i--) {
                db.execSQL("insert into records(name) values(?)", new Object[]{datass.get(i - 1)});
            }
        }
        db.close();
        try {
            LocalBroadcastManager.getInstance(CarXinxiActivity.this).unregisterReceiver(carChoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Handles replies from the CarStatistics request. Text in "Msg_From_Https" is checked with
     * HttpsReceiverMsgTool, and on success the "CarInfoData" field is parsed into CarXinxiModel
     * objects.
     */
    class CarChoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.intest.https.CarStatistics_Action".equals(intent.getAction())) {
                String getMsg = intent.getStringExtra("Msg_From_Https");
                HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(getMsg);
                if (tool.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(getMsg);
                        String CarInfoData = object.getString("CarInfoData");
                        carXinxiModelList = JsonUtils.convertJsonToList(CarInfoData, CarXinxiModel.class);
                        // Message 2000 (100 ms) is posted before 3000 or 4000 (500 ms), so rows
                        // are merged before the refresh indicator stops.
                        handler.sendEmptyMessageDelayed(2000, 100);
                        if (carXinxiModelList != null && carXinxiModelList.size() > 0) {
                            handler.sendEmptyMessageDelayed(3000, 500);
                        } else {
                            handler.sendEmptyMessageDelayed(4000, 500);
                            // A page with no cars counts as the end of the list. Case 2000 still
                            // runs, so an empty first page clears the shown list.
                            ToastUtil.getShortToastByString(CarXinxiActivity.this, "没有更多了");
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessageDelayed(4000, 500);
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getShortToastByString(CarXinxiActivity.this, tool.getMsg());
                    // A failed reply never posts 2000, so the loading dialog is closed here
                    // instead.
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000, 500);
                }
            }
        }
    }

    /**
     * Stores the tapped car as the current selection in Content's static fields and in
     * preferences, then closes the screen.
     */
    private final class ItemClickEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CreateDialog.showRunningDialog(CarXinxiActivity.this, "load...");
            Content.carId = models.get(position).getCarId();
            Content.chonseCarId = models.get(position).getCarId();
            Content.LicensePlate = models.get(position).getPlate();
            Content.CarType = models.get(position).getCarType();
            Content.gearBoxName = models.get(position).getGEARBOX_NAME();
            // In "longUserid" the key is the user id and the value is the chosen car id, so each
            // user's last choice is stored separately.
            SharedPreferences user_longSp = getSharedPreferences("longUserid", MODE_PRIVATE);
            SharedPreferences.Editor user_longEd = user_longSp.edit();
            user_longEd.putString(Content.userId, Content.chonseCarId);
            Log.e("yangwu", Content.chonseCarId + " Content.chonseCarId");
            user_longEd.commit();
            setShareP(Content.carId);
            carsListAdapter.notifyDataSetChanged();
            Intent intent = getIntent();
            if (intent != null) {
                // When opened with fromType "GuoLiuGuZActivity" the choice goes back only as
                // result code 1011. Every other caller is told through the car-change broadcast.
                if ("GuoLiuGuZActivity".equals(intent.getStringExtra("fromType"))) {
                    setResult(1011);
                } else {
                    handlerChaMsg();
                }
            } else {
                handlerChaMsg();
            }
            CreateDialog.dismissTheDialog();
            finish();
        }
    }
}
