/*
 * Shows a paged list of vehicle insurance records fetched from a server, with keyword search and a
 * popup of recent search terms. Requests go out through HttpConnectService tagged with the
 * CarInsurance action, and CarChoReceiver picks up the reply broadcast, parses the records into
 * carBaoxianModelList and posts numbered messages that handleMessage turns into list updates and
 * refresh-header state. pageIndex is shared by search, pull-to-refresh and load-more: page 1
 * replaces the shown rows and later pages append to them. Search history lives in the in-memory
 * datass list while the screen is open and is loaded from, and written back to, the SQLite records
 * table.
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
import com.android.intest.hualing.listview.CarbaoxianAdapter;
import com.android.intest.hualing.listview.MysuosuAdapter;
import com.android.intest.hualing.model.CarBaoxianModel;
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

/**
 * 车辆保险的界面
 */
public class CarBaoxianActivity extends BasicActivity implements View.OnClickListener, MysuosuAdapter.SearchInterface {
    private LinearLayout backLin;//返回键
    private TextView titleTv;//标题
    private ClearEditTextC queryET;
    private TextView sureTv;
    private ListView carListview;
    private LinearLayout edet_lin;
    private LinearLayout title_search_ll,titleTop_search_ll,titleTop_nom_ll;
    private CarbaoxianAdapter carbaoxianAdapter;
    private MysuosuAdapter mysuosuAdapter;
    private PopupWindow popup2;
    private ListView listViews;
    private TextView cancel_tv;
    private TextView clean_tv;
    List<CarInfoModel> carDataModels = new ArrayList<CarInfoModel>();
    /**
     * Backing list of carbaoxianAdapter; message 2000 clears it for page 1 and appends every
     * received page to it.
     */
    List<CarBaoxianModel> models = new ArrayList<CarBaoxianModel>();
    /**
     * Holds only the most recently parsed page; handleMessage copies it into models.
     */
    private List<CarBaoxianModel> carBaoxianModelList;//车辆保险的集合
    /**
     * 1-based page number sent with each request (page size 10); search and pull-down reset it to
     * 1, load-more increments it.
     */
    private int pageIndex = 1;//页数1
    private XRefreshView customView;
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);//数据库的操作
    private SQLiteDatabase db;
    private String str = "";
    /**
     * Recent search terms shown in the popup, newest first; searchCar caps it at five by dropping
     * a sixth entry.
     */
    private ArrayList<String> datass = new ArrayList<String>();//存放搜索记录
    private ArrayList<String> datas;
    /**
     * Set when a new search starts so the next result scrolls the list back to row 0; message 2000
     * clears it after scrolling.
     */
    private boolean isListTop = false;//listview的滑动
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_carxinxi);
        // The dialog is dismissed by message 2000 or by the receiver's error paths.
        CreateDialog.showRunningDialog(this, "load...");//加载框
        initView();//初始化view
        initRefresh();//初始化下拉刷新
        // The receiver has to be registered before the first request goes out, which happens 200
        // ms later through message 1000.
        getCarCReceiver();
        // An empty filter makes the LIKE pattern "%%", which matches every stored name, so the
        // whole history is loaded.
        queryData("");//数据库中的历史数据
        // Message 1000 runs getCarListInfo, an unfiltered request for page 1.
        handler.sendEmptyMessageDelayed(1000, 200);
    }

    public void initView(){
        backLin = (LinearLayout) findViewById(R.id.title_back_lin);//返回键
        backLin.setOnClickListener(this);//点击事件
        titleTv = (TextView) findViewById(R.id.title_tv);//标题
        titleTv.setText("车辆保险信息管理");
        queryET = (ClearEditTextC) findViewById(R.id.query_et);//查询输入框
        sureTv = (TextView) findViewById(R.id.sure_tv);//右键搜索
        sureTv.setOnClickListener(this);
        carListview = (ListView) findViewById(R.id.list_cars);//车辆保险的listview集合
        carListview.setDivider(null);//去除分割点
        // The adapter shares the models list, so changing models and calling notifyDataSetChanged
        // redraws the rows.
        carbaoxianAdapter = new CarbaoxianAdapter(this, models);
        carListview.setAdapter(carbaoxianAdapter);
        edet_lin = (LinearLayout) findViewById(R.id.edet_lin);
        edet_lin.setOnClickListener(this);

        title_search_ll = (LinearLayout) findViewById(R.id.title_search_ll);//搜索的小键
        title_search_ll.setOnClickListener(this);
        title_search_ll.setVisibility(View.VISIBLE);
        titleTop_nom_ll = (LinearLayout) findViewById(R.id.titleTop_nom_ll);//正常的标题
        titleTop_search_ll = (LinearLayout) findViewById(R.id.titleTop_search_ll);//搜索的标题
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);//取消
        cancel_tv.setOnClickListener(this);
        // The popup adapter shares datass and calls back into searchSeleteItem and
        // searchDeleteItem of this activity.
        mysuosuAdapter = new MysuosuAdapter(this, datass, this);

        queryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        queryET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search key behaves the same as tapping sure_tv; other actions
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCar();
                    return true;
                }
                return false;
            }
        });
    }


    private void setListViewPos(int pos) {
        // smoothScrollToPosition needs API level 8; older devices jump straight to the row.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            carListview.smoothScrollToPosition(pos);
        } else {
            carListview.setSelection(pos);
        }
    }

    /**
     * Runs a search on the trimmed input and records the term at the front of the history.
     */
    private void searchCar() {
        if (popup2 != null) {
            popup2.dismiss();
        }
        titleTop_nom_ll.setVisibility(View.VISIBLE);
        titleTop_search_ll.setVisibility(View.GONE);
        str = queryET.getText().toString().trim();//获取文本框的数据
        // Empty input only shows a toast: no request is sent and the history is left unchanged.
        if ("".equals(str)) {
            ToastUtil.getLongToastByString(this, "请输入车牌号或者底盘号");
        } else {
            pageIndex = 1;//页数从一开始
            isListTop = true;//listview的滑动
            CreateDialog.showRunningDialog(this, "load...");//滚动框
            getQuery();//获取保险数据
            hasData(queryET.getText().toString().trim());//查询记录是否存在
            String s = queryET.getText().toString().trim();//获取输入框的数据
            // Removing any earlier copy and then inserting at index 0 moves a repeated term to the
            // front: with [A,B,C,D,E], searching C gives [C,A,B,D,E] and nothing is dropped.
            if (datass != null && datass.size() > 0) {
                for (int i = 0; i < datass.size(); i++) {
                    if (s.equals(datass.get(i))) {//判断记录中是否存在这条记录
                        datass.remove(i);
                    }
                }
            }
            datass.add(0, s);//将此数据移动到记录的第一位
            // A new term grows the list to six, e.g. [A,B,C,D,E] plus F becomes [F,A,B,C,D,E], and
            // the last entry E is removed to leave five.
            if (datass != null && datass.size() > 0 && datass.size() == 6) {
                datass.remove(datass.size() - 1);//去除第六条数据
            }
        }
    }

    /**
     * 获取焦点，打开键盘
     */
    public void showSoftInputFromWindow(ClearEditTextC editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The view must hold focus before showSoftInput, because the input method attaches to the
        // focused view.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    private void queryData(String tempName) {
        // Rows come back newest id first; onStop writes datass in reverse, so this order rebuilds
        // the list as it was.
        Cursor c = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
        datas = new ArrayList<String>();
        if (c.moveToFirst()) {
            do {
                int nameColumnIndex = c.getColumnIndex("name");
                String name = c.getString(nameColumnIndex);
                datas.add(name);
            } while (c.moveToNext());
        }
        // When no row matches, datass keeps its current contents instead of being cleared.
        if (datas != null && datas.size() > 0) {
            datass.clear();
            datass.addAll(datas);
        }

    }

    /**
     * Builds a new history popup on each call, anchored below the search box and sized to the
     * screen height minus the status bar height.
     */
    public  void showPop() {

        View vPopupWindow = LayoutInflater.from(this).inflate(R.layout.sousulist_item, null);//列表类型在下方
        listViews = (ListView) vPopupWindow.findViewById(R.id.list_lv);
        clean_tv = (TextView) vPopupWindow.findViewById(R.id.clean_tv);
        clean_tv.setOnClickListener(this);
        listViews.setDivider(null);
        listViews.setVerticalScrollBarEnabled(false);
        listViews.setAdapter(mysuosuAdapter);
        mysuosuAdapter.notifyDataSetChanged();
        // Each call replaces the previous reference, so later dismiss calls act only on the newest
        // popup.
        popup2 = null;
        popup2 = new PopupWindow(vPopupWindow,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setHeight(getResources().getDisplayMetrics().heightPixels - getStatusBarHeight());
        popup2.setTouchable(true);
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable for the search box while the popup is
        // open.
        popup2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popup2.setOutsideTouchable(false);
        popup2.setBackgroundDrawable(new BitmapDrawable());
        popup2.setBackgroundDrawable(null);
        // The popup sits 12 px below the search box on Android M and later, 10 px on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup2.showAsDropDown(queryET, 0, 12);

        } else {
            popup2.showAsDropDown(queryET, 0, 10);
        }
    }

    @Override
    public void searchSeleteItem(int position) {
        // position indexes datass, the same list the popup shows; the chosen term starts a fresh
        // page-1 query but its place in the history is not changed.
        if(datass!=null && datass.size()>0){
            String s = datass.get(position);
            queryET.setText(s);
            str = s ;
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

    @Override
    public void searchDeleteItem(int position) {
        // Removes the term only from memory; the table is rewritten from datass in onStop and
        // onDestroy.
        if(datass!=null && datass.size()>0){
            datass.remove(position);
            mysuosuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 车辆保险的下拉刷新
     */
    private void initRefresh(){
        customView = (XRefreshView) findViewById(R.id.custom_view);//下拉刷新的自定义布局
        //上拉刷新的时间间隔
        customView.setPinnedTime(1000);
        //设置是否可以上拉
        customView.setPullLoadEnable(true);
        customView.setMoveFootWhenDisablePullLoadMore(false);
        //设置是否可以自动上拉加载
        customView.setAutoLoadMore(false);
        //设置是否可以下拉刷新
        customView.setPullRefreshEnable(true);
        customView.setBackGroundColor(getResources().getColor(android.R.color.transparent));
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                // Pull-down reloads page 1 using the current input text as filter; any exception
                // from building or sending the request is caught here.
                try {
                    pageIndex = 1;
                    getQuery();
                }catch (Exception e){

                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                try {
                    // Load-more requests the next page; since pageIndex is no longer 1, message
                    // 2000 appends rows instead of replacing them. After two load-mores the
                    // request is for page 3.
                    pageIndex = pageIndex  + 1;
                    getQuery();
                }catch (Exception e){

                }
            }
        });
    }

    public void  getCarCReceiver(){
        // Receiver and filter are created once; each call registers the receiver, and onDestroy
        // unregisters it.
        if (carChoReceiver == null) {
            carChoReceiver = new CarChoReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.CarInsurance_Action");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(carChoReceiver, intentFil);
    }

    /**
     * Carries out the numbered steps posted from onCreate and CarChoReceiver; handlerTheMsg
     * forwards here.
     */
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1000:
                getCarListInfo();//获取车辆保险数据
                break;
            case 2000:
                // For page 1 the rows are replaced, so an empty first page leaves the list empty;
                // an empty later page leaves the shown rows as they are.
                if(pageIndex == 1  && models!=null){
                    models.clear();
                }
                if(carBaoxianModelList!=null && carBaoxianModelList.size()>0){
                    models.addAll(carBaoxianModelList);
                }
                carbaoxianAdapter.notifyDataSetChanged();
                if(carListview!=null && isListTop){
                    setListViewPos(0);//将listview的数据置顶
                    isListTop = false;
                }
                CreateDialog.dismissTheDialog();//解散提示弹窗
                break;
            case 3000://成功
                // Posted 500 ms after message 2000 when the page had data; ends both refresh and
                // load-more with the success icon.
                customView.stopRefresh(true);
                customView.stopLoadMore(true);
                customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
                break;
            case 4000://失败
                // Posted for an empty page, a rejected reply or unparsable JSON; marks the
                // pull-down as failed and shows the other icon.
                customView.stopRefresh(false);
                customView.stopLoadMore(true);
                customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
                break;
        }
    }

    public void getCarListInfo(){
        // Always sends an empty search string, so the initial load is unfiltered; the page is the
        // current pageIndex.
        HttpConnectService.startHttpService(HttpsTool.NewLogApi, "GetCarInsurance.ashx",
                HttpsSendMsgTool.getTool().getCarInsurance(Integer.parseInt(Content.userId), "", pageIndex, 10),
                "com.android.intest.https.CarInsurance_Action", this);
    }

    @Override
    public void handlerTheMsg(Message msg) {
        handleMessage(msg);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_lin://返回
                this.finish();
                break;
            case R.id.edet_lin://添加车辆信息
                Intent inteni = new Intent(CarBaoxianActivity.this, EdetCarbaoxianActivity.class);
                startActivity(inteni);
                break;
            case R.id.title_search_ll:
                // Enters search mode: shows the history popup, clears the input, swaps the title
                // bars and opens the keyboard.
                showPop();
                queryET.setText("");
                titleTop_search_ll.setVisibility(View.VISIBLE);
                titleTop_nom_ll.setVisibility(View.GONE);
                showSoftInputFromWindow(queryET);
                break;
            case R.id.sure_tv: //搜索框
                searchCar();
                break;
            case R.id.clean_tv://清除记录搜索
                // Clears the history in memory and in the records table, so onStop then writes
                // nothing back.
                datass.clear();
                mysuosuAdapter.notifyDataSetChanged();
                db = helper.getWritableDatabase();
                db.execSQL("delete from records");
                db.close();
                break;
            case R.id.cancel_tv: //取消
                // Leaves search mode without running a query; the list keeps its current rows.
                if (popup2 != null) {
                    popup2.dismiss();
                }
                hideKeyboard(this);
                titleTop_nom_ll.setVisibility(View.VISIBLE);
                titleTop_search_ll.setVisibility(View.GONE);
                break;
        }
    }


    public void getQuery() {
        // The filter comes from the input box, not from str, so a pull-down after editing the box
        // uses the edited text even if it was never searched.
        String searchStr = queryET.getText().toString().trim();//获取输入框的数据
        HttpConnectService.startHttpService(HttpsTool.NewLogApi, "GetCarInsurance.ashx",
                HttpsSendMsgTool.getTool().getCarInsurance(Integer.parseInt(Content.userId), searchStr,pageIndex,10),
                "com.android.intest.https.CarInsurance_Action", this);
    }


    /**
     * Row-click handler that searches for the text in the row's textView, keeping the current
     * pageIndex.
     */
    private final class ItemClickEventsousu implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String s = ((TextView) view.findViewById(R.id.textView)).getText().toString();
            queryET.setText(s);
            str = s;

            popup2.dismiss();
            CreateDialog.showRunningDialog(CarBaoxianActivity.this, "load...");
            getQuery();
        }

    }


    /**
     * 数据库中插入某条数据
     **/
    private void insertData(String tempName) {
        // Opens, writes a single row and closes the database on each call.
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }
    /**
     * 查询数据库中是否添加过某条记录
     * */
    private boolean hasData(String tempName) {
        // True when at least one row has exactly this name; unlike queryData, no wildcard matching
        // is used.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name =?",
                new String[]{tempName} );
        //判断是否有下一个
        return cursor.moveToNext();
    }

    @Override
    protected void onStop() {
        // Replaces the whole table with datass, inserting from last to first so datass[0] gets the
        // highest id. For [X,Y,Z] the inserts are Z, Y, X, and queryData's id-descending order
        // returns X, Y, Z.
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        if (datass != null && datass.size() > 0) {
            for (int i = datass.size(); i > 0; i--) {
                db.execSQL("insert into records(name) values(?)",
                        new Object[]{datass.get(i - 1)});
            }
        }
        db.close();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Saves the history the same way as onStop, then unregisters the receiver; a failed
        // unregister is only logged.
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        if (datass != null && datass.size() > 0) {
            for (int i = datass.size(); i > 0; i--) {
                db.execSQL("insert into records(name) values(?)",
                        new Object[]{datass.get(i - 1)});
            }
        }
        db.close();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    carChoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public CarChoReceiver carChoReceiver = null;
    private IntentFilter intentFil;

    /**
     * Handles reply broadcasts; the "Msg_From_Https" extra carries the JSON text and
     * HttpsReceiverMsgTool decides whether the reply counts as success.
     */
    class CarChoReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.intest.https.CarInsurance_Action".equals(intent.getAction())) {
                String result = intent.getStringExtra("Msg_From_Https");
                HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(result);
                if (tool.isSuccess()) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        // The CarInsurData field is converted into the model list for the page
                        // just received.
                        carBaoxianModelList = JsonUtils.convertJsonToList(object.getString("CarInsurData"), CarBaoxianModel.class);
                        // Message 2000 updates the rows after 100 ms, and 3000 or 4000 follow at
                        // 500 ms, so the refresh header stops after the rows are in place.
                        handler.sendEmptyMessageDelayed(2000, 100);
                        if(carBaoxianModelList!=null && carBaoxianModelList.size()>0){
                            handler.sendEmptyMessageDelayed(3000, 500);
                        }else{
                            handler.sendEmptyMessageDelayed(4000, 500);
                            ToastUtil.getShortToastByString(CarBaoxianActivity.this,"没有更多了");
                        }
                    } catch (JSONException e) {
                        // Message 2000 is not posted on a parse error, so the loading dialog is
                        // dismissed here instead.
                        CreateDialog.dismissTheDialog();
                        handler.sendEmptyMessageDelayed(4000, 500);
                        e.printStackTrace();
                    }
                } else {
                    // A rejected reply shows the server's message, closes the dialog and ends the
                    // refresh as failed.
                    ToastUtil.getShortToastByString(CarBaoxianActivity.this, tool.getMsg());
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000, 500);
                }

            }
        }
    }

}
