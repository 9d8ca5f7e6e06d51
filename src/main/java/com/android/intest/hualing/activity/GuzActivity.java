/*
 * Lists one car's faults page by page for a chosen date range. The request first goes out 200 ms
 * after onCreate, and again on pull-to-refresh, pull-up load-more or the confirm button. getGuZ
 * turns the two date fields into whole-day bounds, checks them and sends the request with an
 * action string that MReceiver listens for. MReceiver parses each reply into gmodels and posts
 * 2000, which merges gmodels into the shown list, then 3000 or 4000, which close the refresh
 * indicators. pageIndex and the mYear/mMonth/mDay picker date are shared between these paths.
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
import com.android.intest.hualing.listview.GuzAdapter;
import com.android.intest.hualing.model.GuzModel;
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

public class GuzActivity extends BasicActivity implements View.OnClickListener {
    private LinearLayout backLin;
    private GuzAdapter adapter;
    /**
     * gmodels holds only the page from the latest reply, while models gathers every page shown;
     * message 2000 copies the former into the latter.
     */
    List<GuzModel> gmodels = new ArrayList<GuzModel>();
    List<GuzModel> models = new ArrayList<GuzModel>();
    private TextView titleTv;
    private ListView listView;
    private TextView sureTv;
    private TextView startDTv;
    private TextView endDTv;

    /**
     * One-based page sent with each request: refresh and confirm reset it to 1, load-more raises
     * it, and message 2000 reads 1 as replace rather than append.
     */
    private int pageIndex = 1;
    private String startStr = "";
    private String endStr = "";

    private XRefreshView customView;

    private IntentFilter intentFil;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_guz);
        // This dialog is closed by message 2000 after a reply, or by a failed check in getGuZ.
        CreateDialog.showRunningDialog(this, "load...");
        initView();
        initRefresh();
        getReceiver();
        initDate();
        // Message 1000 runs the first getGuZ; initDate has already run, so that request carries
        // the preset range from two years ago to today.
        handler.sendEmptyMessageDelayed(1000,200);
    }

    public void initView() {
        backLin = (LinearLayout) this.findViewById(R.id.title_back_lin);
        backLin.setOnClickListener(this);
        titleTv = (TextView) this.findViewById(R.id.title_tv);
        titleTv.setText("故障显示");
        sureTv = (TextView) this.findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(this);
        startDTv = (TextView) this.findViewById(R.id.startd_tv);
        startDTv.setOnClickListener(this);
        endDTv = (TextView) this.findViewById(R.id.endd_tv);
        endDTv.setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.list_news);
        listView.setDivider(null);
        // The adapter gets this same models object, so message 2000 changes it in place with clear
        // and addAll rather than assigning a new list.
        adapter = new GuzAdapter(this, models, false);
        listView.setAdapter(adapter);
    }

    private void initRefresh() {
        customView = (XRefreshView) findViewById(R.id.custom_view);
        customView.setPinnedTime(1000);
        customView.setPullLoadEnable(true);
        customView.setMoveFootWhenDisablePullLoadMore(false);
        customView.setAutoLoadMore(false);
        customView.setPullRefreshEnable(true);
        customView.setBackGroundColor(this.getResources().getColor(android.R.color.transparent));
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                customView.setPullLoadEnable(true);
                customView.setMoveFootWhenDisablePullLoadMore(false);
                try {
                    pageIndex = 1;
                    getGuZ();
                } catch (Exception e) {
                }
            }

            public void onLoadMore(boolean isSilence) {
                try {
                    // The page number rises before the request and is not lowered again when that
                    // page comes back empty.
                    pageIndex++;
                    getGuZ();
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Codes: 1000 fetches, 2000 merges the last page into the list, 3000 closes the indicators
     * after a non-empty page, and 4000 closes them after an empty page, a JSON error or a start
     * later than end.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                getGuZ();
                break;
            case 2000:
                // Example: a refresh with 10 rows and then a load-more with 10 rows gives 20 rows,
                // and a later refresh leaves only its own 10.
                if(pageIndex==1&&models!=null){
                    models.clear();
                }
                if(gmodels!=null&&gmodels.size()>0){
                    models.addAll(gmodels);
                }
                adapter.notifyDataSetChanged();
                CreateDialog.dismissTheDialog();
                break;
            case 3000:
                customView.stopRefresh(true);
                customView.stopLoadMore(true);
                customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon2));
                break;
            case 4000:
                // Refresh is closed as failed, but load-more is still closed with true, the same
                // as in the success case.
                customView.stopRefresh(false);
                customView.stopLoadMore(true);
                customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
                break;

        }
    }

    /**
     * Reads the field text fresh on each call, so refresh and load-more always use whatever dates
     * are shown at that moment.
     */
    public void getGuZ() {
        startStr = startDTv.getText().toString().trim();
        if (startStr.length() > 0) {
            // A field reading YYYY-MM-DD becomes YYYY/MM/DD 00:00:00, and the end field gets
            // 23:59:59, so both end days count in full.
            startStr = startStr.replace("-", "/") + " 00:00:00";
        }
        endStr = endDTv.getText().toString().trim();
        if (endStr.length() > 0) {
            endStr = endStr.replace("-", "/") + " 23:59:59";
        }

        // A non-empty field has already gained a time suffix, so a length under 2 here in effect
        // means the field was empty.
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
        // SimpleDateFormat.parse(String) reads only the leading text it needs, so the trailing
        // seconds are ignored and the comparison uses 00:00 and 23:59.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            long endD = sdf.parse(endStr).getTime();
            long startD = sdf.parse(startStr).getTime();
            // Choosing the same day for both ends passes, because 00:00 comes before 23:59.
            if (startD > endD) {
                ToastUtil.getShortToastByString(this, "开始时间大于结束时间！");
                CreateDialog.dismissTheDialog();
                handler.sendEmptyMessage(4000);
                return;
            }
        } catch (Exception ex) {
            // If either text cannot be parsed, only the dialog is closed, and the code goes on to
            // send the request below.
            CreateDialog.dismissTheDialog();
            ex.printStackTrace();
        }

        // The last argument is the broadcast action that MReceiver filters on, so the two strings
        // must match.
        HttpConnectService.startHttpService(HttpsTool.MobileApi
                , "GetTermianalFault.ashx"
                , HttpsSendMsgTool.getTool().getGuZ(Content.carId, String.valueOf(pageIndex), startStr, endStr, Content.userId)
                , "com.android.intest.https.guzhang", GuzActivity.this);
    }

    public MReceiver receiver = null;

    /**
     * The receiver and filter are built once, but each call registers again, and onDestroy
     * unregisters once.
     */
    public void getReceiver() {
        if (receiver == null) {
            receiver = new MReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.guzhang");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFil);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops later replies from reaching views of a finished
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }


    @Override
    public void handlerTheMsg(Message msg) {
        this.handleMessage(msg);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_back_lin:
                this.finish();
                break;
            case R.id.sure_tv:
                CreateDialog.showRunningDialog(this, "load...");
                // Confirming always starts over at page 1, so message 2000 replaces the list
                // instead of appending to it.
                pageIndex = 1;
                getGuZ();
                break;
            case R.id.startd_tv:
                // dateI tells updateDateDisplay which field gets the picked date: 0 for start, 1
                // for end.
                dateI = 0;
                // showDialog builds the picker once through onCreateDialog and then calls
                // onPrepareDialog on every later showing.
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.endd_tv:
                dateI = 1;
                showDialog(DATE_DIALOG_ID);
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
    /**
     * Date the picker opens on: today at first, then the last date picked. Both fields share it,
     * so opening the end picker just after picking a start shows that start date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Date two years before today, used only to preset the start field.
     */
    private int lastY;
    private int lastM;
    private int lastD;

    /**
     * Loads today into mYear/mMonth/mDay before setDateTime. setDateTime does not set mMonth, so
     * the end text depends on this step.
     */
    public void initDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        setDateTime();
    }

    // Preset the range: from two years ago up to today
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        lastM = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Moves the calendar back two years, so the last* fields read that earlier date.
        c.add(Calendar.YEAR, -2);
        lastY = c.get(Calendar.YEAR);
        lastM = c.get(Calendar.MONTH);
        lastD = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added. Values under 10 get a leading zero:
        // month index 2 and day 5 give -03-05.
        startDTv.setText(new StringBuilder().append(lastY).append("-").append((lastM + 1) < 10 ? "0" + (lastM + 1) : (lastM + 1)).append("-").append(lastD < 10 ? "0" + lastD : lastD));
        endDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay));
    }

    // 更新日期显示
    private void updateDateDisplay() {
        if (dateI == 0) {
            startDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay));
        } else if (dateI == 1) {
            endDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay));
        }
        ;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // The picker gives a zero-based month. It is stored as is, and updateDateDisplay adds one
        // when it formats the text.
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            updateDateDisplay();
        }
    };

    private int dateI = 0;

    /**
     * Only DATE_DIALOG_ID makes a dialog, and any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Resets the reused picker to the current mYear/mMonth/mDay before each showing.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
        }
    }

    /**
     * Local broadcasts are delivered on the main thread, so this code posts handler messages
     * rather than changing the list itself.
     */
    class MReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            if ("com.android.intest.https.guzhang".equals(action)) {
                String comString = arg1.getStringExtra("Msg_From_Https");
                JSONObject jObject;
                try {
                    jObject = new JSONObject(comString);
                    // The 2000 merge is posted at 100 ms and the indicator message at 500 ms, so
                    // the list updates before the indicators close.
                    gmodels = JsonUtils.convertJsonToList(jObject.optString("TermianalFaul"), GuzModel.class);
                    handler.sendEmptyMessageDelayed(2000, 100);
                    if(gmodels!=null&&gmodels.size()>0){
                        handler.sendEmptyMessageDelayed(3000,500);
                    }else{
                        handler.sendEmptyMessageDelayed(4000,500);
                        ToastUtil.getShortToastByString(GuzActivity.this, "没有更多了");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON leaves models as it was and closes refresh as
                    // failed.
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000,500);
                    e.printStackTrace();
                }
            }
        }
    }

}
