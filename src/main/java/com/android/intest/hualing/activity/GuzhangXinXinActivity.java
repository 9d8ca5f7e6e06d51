/*
 * Lists one car's faults page by page, but the first request comes only when a fou_action
 * broadcast arrives while gmodels is still null. The confirm button turns the date fields into the
 * static startStr and endStr, checks them, then calls getGuZ for page 1. Pull-to-refresh and
 * load-more call getGuZ directly. A reply broadcast is parsed by MReceiver into gmodels, which
 * then goes to the activity's own handler: 2000 merges the page into models and 3000 or 4000
 * closes the refresh indicators. The date bounds are static, so every instance of this activity
 * shares the last confirmed range.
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
import android.util.Log;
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

public class GuzhangXinXinActivity extends BasicActivity implements View.OnClickListener {
    private LinearLayout backLin;
    private GuzAdapter adapter;
    /**
     * The last parsed page. A non-null value stops fou_action from starting another first load.
     */
    public List<GuzModel> gmodels;
    /**
     * The adapter holds this same object, so message 2000 changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<GuzModel> models = new ArrayList<GuzModel>();
    private TextView titleTv;
    private ListView listView;
    private TextView sureTv;
    /**
     * startStr and endStr are set only by the confirm button, and getGuZ sends them unchanged.
     */
    public TextView startDTv;
    public TextView endDTv;

    /**
     * One-based page number: set to 1 by refresh and confirm, raised by load-more, and read by
     * message 2000 to choose between replace and append.
     */
    private int pageIndex = 1;
    /**
     * Static fields are shared by all instances and stay empty until the first confirm, so a load
     * started by fou_action before that sends empty bounds.
     */
    public static String startStr = "";
    public static String endStr = "";

    private XRefreshView customView;
    private View headerView;

    private IntentFilter intentFil;

    /**
     * Built while the activity is constructed on the main thread, so its messages run there and
     * may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1020:
                    getGuZ();
                    break;
                case 2000:
                    // Page 1 replaces the rows and other pages append, so a load-more after ten
                    // rows that returns ten more shows twenty.
                    if (pageIndex == 1 && models != null) {
                        models.clear();
                    }
                    if (gmodels != null && gmodels.size() > 0) {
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
                    // Used for an empty page or a JSON error: refresh is shown as failed, and
                    // load-more is closed with true as on success.
                    customView.stopRefresh(false);
                    customView.stopLoadMore(true);
                    customView.setRefreshResultIcon(getResources().getDrawable(R.drawable.get_msg_icon1));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.guz_fragment);
        initView();
        initRefresh();
        getReceiver();
        // initDate only fills the picker and two-years-back fields and does not set any text, so
        // the date fields show the layout's text until a date is picked.
        initDate();
        initDate();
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
        // The adapter is given models itself, which is why later changes clear and refill that
        // list rather than replace it.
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
                    // The page rises before the request and stays raised even if that page returns
                    // nothing.
                    pageIndex++;
                    getGuZ();
                } catch (Exception e) {
                }

            }
        });
    }


    /**
     * Nothing is checked here: the request sends the stored static bounds and the current page,
     * and its action string must match the one MReceiver filters on.
     */
    public void getGuZ() {
        HttpConnectService.startHttpService(HttpsTool.NewLogApi
                , "GetTermianalFault.ashx"
                , HttpsSendMsgTool.getTool().getGuZ(Content.carId, String.valueOf(pageIndex), startStr, endStr, Content.userId)
                , "com.android.intest.https.guzhang", GuzhangXinXinActivity.this);
    }


    public MReceiver receiver = null;

    /**
     * Listens both for fault replies and for fou_action, which starts the first load. Each call
     * registers once more.
     */
    public void getReceiver() {
        if (receiver == null) {
            receiver = new MReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.guzhang");
            intentFil.addAction("com.android.intest.https.fou_action");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFil);
    }

    public void onDestroy() {
        // Unregistering before teardown stops late broadcasts from reaching views of a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_back_lin:
                this.finish();
                break;
            case R.id.sure_tv:
                // The static strings are stored before any check, so a range that fails a check
                // stays stored, and a later refresh or load-more sends it.
                startStr = startDTv.getText().toString().trim();
                if (startStr.length() > 0) {
                    startStr = startStr.replace("-", "/") + " 00:00:00";
                }
                endStr = endDTv.getText().toString().trim();
                if (endStr.length() > 0) {
                    // The end day gets 23:59:59 and the start day 00:00:00, so both days count in
                    // full.
                    endStr = endStr.replace("-", "/") + " 23:59:59";
                }
                Log.e("devlog", startStr + "startStrstartStrstartStr");
                Log.e("devlog", endStr + "endStrendStrendStrendStr");
                // A filled field has already gained a time suffix, so a length under 2 means the
                // field was empty.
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
                // parse reads only the leading yyyy/MM/dd HH:mm and ignores the seconds, so the
                // two bounds compare as 00:00 and 23:59.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                try {
                    long endD = sdf.parse(endStr).getTime();
                    long startD = sdf.parse(startStr).getTime();
                    // A start later than end returns after a toast and does not post a message to
                    // the refresh indicators.
                    if (startD > endD) {
                        ToastUtil.getShortToastByString(this, "开始时间大于结束时间！");
                        CreateDialog.dismissTheDialog();
                        return;
                    }
                } catch (Exception ex) {
                    // When parsing fails, only the dialog is closed, and the code goes on to the
                    // request below.
                    CreateDialog.dismissTheDialog();
                    ex.printStackTrace();
                }
                // The running dialog opens only after all checks pass; message 2000 closes it.
                CreateDialog.showRunningDialog(this, "load...");
                pageIndex = 1;
                getGuZ();
                break;
            case R.id.startd_tv:
                dateI = 0;
                // Calling onCreateDialog directly builds a new DatePickerDialog on each tap, set
                // to mYear/mMonth/mDay, without using showDialog or onPrepareDialog.
                onCreateDialog(DATE_DIALOG_ID).show();
                break;
            case R.id.endd_tv:
                dateI = 1;
                // Here dateI is 1, the same value as DATE_DIALOG_ID, so this takes the same branch
                // as the start field.
                onCreateDialog(dateI).show();
                break;
        }
    }


    public void gotoActivity(Class<?> cls) {

    }

    /**
     * Sets the picker date to today; the fou_action path calls this again, so the picker opens on
     * today after the first load starts.
     */
    public void initDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        setDateTime();
    }

    /**
     * Works out the date two years back into lastY, lastM and lastD without writing either date
     * field.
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

    // 更新日期显示
    private void updateDateDisplay() {
        // Months are stored zero-based and printed plus one with zero padding, so month index 0
        // and day 9 give -01-09.
        if (dateI == 0) {
            startDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay));
        } else if (dateI == 1) {
            endDTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay));
        }
        ;
    }

    private static final int DATE_DIALOG_ID = 1;
    /**
     * The picker date is shared by both fields, so opening the end picker just after choosing a
     * start shows that start date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int lastY;
    private int lastM;
    private int lastD;
    /**
     * 0 sends the picked date to the start field and 1 to the end field.
     */
    private int dateI = 0;
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            updateDateDisplay();
        }
    };

    /**
     * Only DATE_DIALOG_ID builds a picker, and any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Runs only for dialogs shown through showDialog, where it resets the reused picker to the
     * current date.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
        }
    }

    class MReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            if ("com.android.intest.https.guzhang".equals(action)) {
                String comString = arg1.getStringExtra("Msg_From_Https");
                JSONObject jObject;
                try {
                    jObject = new JSONObject(comString);
                    // Each reply replaces gmodels, and its being non-null afterwards blocks later
                    // fou_action loads.
                    gmodels = JsonUtils.convertJsonToList(jObject.optString("TermianalFaul"), GuzModel.class);
                    handler.sendEmptyMessageDelayed(2000, 100);
                    if (gmodels != null && gmodels.size() > 0) {
                        handler.sendEmptyMessageDelayed(3000, 500);
                    } else {
                        // An empty or unparsable list closes refresh as failed and shows a no-more
                        // toast. pageIndex is not lowered.
                        handler.sendEmptyMessageDelayed(4000, 500);
                        ToastUtil.getShortToastByString(GuzhangXinXinActivity.this, "没有更多了");
                    }

                } catch (JSONException e) {
                    // On a JSON error models is left as it was, and only the dialog and indicators
                    // are closed.
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000, 500);
                    e.printStackTrace();
                }
            } else if ("com.android.intest.https.fou_action".equals(action)) {
                // First load only: nothing fetched yet
                if (gmodels == null) {
                    // Resets the picker to today, then message 1020 runs getGuZ 200 ms later with
                    // the current pageIndex and the stored bounds.
                    initDate();
                    CreateDialog.showRunningDialog(GuzhangXinXinActivity.this, "load...");
                    handler.sendEmptyMessageDelayed(1020, 200);
                }
            }
        }
    }

}
