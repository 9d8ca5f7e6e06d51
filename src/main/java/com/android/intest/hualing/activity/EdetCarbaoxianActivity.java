/*
 * Collects a vehicle insurance record from seven form fields, checks that each is filled, and
 * posts it to CarInsuranceAdd.ashx through HttpConnectService. A submit click runs initCommin,
 * which copies the trimmed text into the String fields and queues handler message 1000. getMile
 * then builds the request from those String fields. The reply returns as a local broadcast that
 * MileReceiver shows as a toast; on success it queues message 2000 to close the screen. Both date
 * fields share one DatePickerDialog, and dateI tells updateDateDisplay which field receives the
 * picked date.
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
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.listview.BaojingistAdapter;
import com.android.intest.hualing.model.BaoJinModel;
import com.android.intest.hualing.model.MileModel;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.ClearEditText;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**新增车辆保险信息*/
public class EdetCarbaoxianActivity  extends BasicActivity  implements View.OnClickListener{

    private ListView mileListView;
    private BaojingistAdapter mileListAdapter;
    private List<BaoJinModel> youHaoModelList;

    List<MileModel> mileModels = null;

    private ClearEditText bianhao_et    ;//车辆编号
    private ClearEditText vin_et          ;//底盘号
    private ClearEditText toubaoGs_et     ;//投保公司
    private ClearEditText toubaoFs_et     ;//投保方式claty
    private ClearEditText shengxiao_time_et   ;//合同生效时间
    private ClearEditText shixiao_time_et  ;//合同失效时间
    private ClearEditText zongjine_et  ;//总金额

    private Button commin_lin;

    /**
     * Snapshot of the form taken by initCommin. getMile sends these values, not the live widget
     * text, so an edit made after the snapshot is taken and before message 1000 runs is not sent.
     */
    private String bianhaoet    ;//车辆编号
    private String vinet          ;//底盘号
    private String toubaoGset     ;//投保公司
    private String toubaoFset     ;//投保方式claty
    private String shengxiao_time   ;//合同生效时间
    private String shixiao_time  ;//合同失效时间
    private String zongjineet  ;//总金额


    /**
     * Runs deferred steps on the main thread: 1000 sends the request built from the snapshot
     * fields, and 2000 closes the activity after a successful save. Any other message code is
     * ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000:
                    getMile();
                    break;
                case 2000:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edetcarbaoxian);
        // The order matters: views are bound before anything uses them, the picker date is seeded
        // before a date field can open the dialog, and the receiver is registered before a
        // submission can produce a reply broadcast.
        initView();
        initDate();
        getMileReceiver();
    }

    private void initView(){
        LinearLayout back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
        back_lin.setOnClickListener(this);

        TextView title_tv  = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("新增车辆保险信息");

        bianhao_et  = (ClearEditText) findViewById(R.id.bianhao_et);//车辆编号
        vin_et    = (ClearEditText) findViewById(R.id.vin_et);//底盘号
        toubaoGs_et   = (ClearEditText) findViewById(R.id.toubaoGs_et);//投保公司
        toubaoFs_et   = (ClearEditText) findViewById(R.id.toubaoFs_et);//投保方式claty
        shengxiao_time_et= (ClearEditText) findViewById(R.id.shengxiao_time_et);//合同生效时间
        shengxiao_time_et.setOnClickListener(this);
        // With no cursor and no focus the field opens no keyboard, so its text can only come from
        // updateDateDisplay after a click opens the picker.
        shengxiao_time_et.setCursorVisible(false);
        shengxiao_time_et.setFocusable(false);
        shengxiao_time_et.setFocusableInTouchMode(false);

        shixiao_time_et  = (ClearEditText) findViewById(R.id.shixiao_time_et);//合同失效时间
        shixiao_time_et.setOnClickListener(this);
        shixiao_time_et.setCursorVisible(false);
        shixiao_time_et.setFocusable(false);
        shixiao_time_et.setFocusableInTouchMode(false);

        zongjine_et = (ClearEditText) findViewById(R.id.zongjine_et );//总金额

        commin_lin = (Button) findViewById(R.id.commin_lin);
        commin_lin.setOnClickListener(this);
    }
    /**
     * Hands the user id and the seven snapshot strings to HttpsSendMsgTool to build the request,
     * then asks HttpConnectService to send it to CarInsuranceAdd.ashx. The action string passed
     * last matches the one MileReceiver is registered for.
     */
    public void getMile(){
        HttpConnectService.startHttpService(HttpsTool.NewLogApi,"CarInsuranceAdd.ashx", HttpsSendMsgTool.getTool().getEdetbaoxian(
                Content.userId,bianhaoet,vinet,toubaoGset,toubaoFset,shengxiao_time,shixiao_time,zongjineet),
                "com.android.intest.https.Edetbaoxian_Action",EdetCarbaoxianActivity.this);
    }

    private IntentFilter intentFil;
    /**
     * The receiver and its one-action filter are created only on the first call, so any later call
     * registers the same receiver object with the same filter again.
     */
    public void getMileReceiver(){
        if(mileReceiver == null) {
            mileReceiver = new MileReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.Edetbaoxian_Action");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mileReceiver, intentFil);
    }
    public MileReceiver mileReceiver = null;
    /**
     * Reads the reply from the Msg_From_Https extra and lets HttpsReceiverMsgTool decide whether
     * it succeeded. On failure the tool's message is shown as a long toast. On success the reply
     * must also parse as a JSON object: if parsing throws, only the stack trace is printed, and
     * neither the toast nor the close happens.
     */
    class MileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.android.intest.https.Edetbaoxian_Action".equals(intent.getAction())) {
                String result = intent.getStringExtra("Msg_From_Https");
                HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(result);
                if (tool.isSuccess()) {
                    try {
                        new JSONObject(result);
                        ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,tool.getMsg());
                        // Closes the screen 100 ms later through the handler's 2000 case.
                        handler.sendEmptyMessageDelayed(2000,100);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,tool.getMsg());
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_lin:
                finish();
                break;

            case R.id.shengxiao_time_et:
                // dateI must be set before showDialog because onDateSet reads it later to pick the
                // target. The value 0 targets shengxiao_time_et and 1 targets shixiao_time_et.
                dateI = 0;
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.shixiao_time_et:
                dateI = 1;
                showDialog(DATE_DIALOG_ID);
                break;


            case R.id.commin_lin:
                initCommin();
                break;

        }
    }
    /**
     * Fields are checked in form order, and only the first empty one is reported, as a long toast,
     * before the method returns. Because of trim, text made only of spaces counts as empty. Only
     * emptiness is checked, so any non-empty total or date text passes. When all seven fields are
     * filled, the request is queued as message 1000 to run 200 ms later.
     */
    private void initCommin() {
        bianhaoet    = bianhao_et.getText().toString().trim();
        vinet = vin_et.getText().toString().trim();
        toubaoGset= toubaoGs_et.getText().toString().trim();
        toubaoFset= toubaoFs_et.getText().toString().trim();
        shengxiao_time = shengxiao_time_et.getText().toString().trim();
        shixiao_time = shixiao_time_et.getText().toString().trim();
        zongjineet = zongjine_et.getText().toString().trim();
        if ("".equals(bianhaoet)) {
            ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,"请填写车辆编号");
            return;
        }
        if ("".equals(vinet))
        {
            ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,"请填写车辆底盘号");
            return;
        }
        if ("".equals(toubaoGset)) {
            ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,"请填写投保公司");
            return;
        }
        if ("".equals(toubaoFset))
        {
            ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,"请填写投保方式");
            return;
        }
        if ("".equals(shengxiao_time)) {
            ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,"请填写合同生效时间");
            return;
        }
        if ("".equals(shixiao_time))
        {
            ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,"请填写合同失效时间");
            return;
        }
        if ("".equals(zongjineet)) {
            ToastUtil.getLongToastByString(EdetCarbaoxianActivity.this,"请填写总金额");
            return;
        }

        handler.sendEmptyMessageDelayed(1000,200);
    }

    /**
     * 对话框日期
     */
    private int mYear;
    /**
     * Picker date shared by both date fields. mMonth is zero-based, as Calendar.MONTH and
     * DatePicker use it, so January is 0.
     */
    private int mMonth;
    private int mDay;
    /**
     * Target for the next picked date: 0 is the start field and 1 is the end field. Any other
     * value leaves both fields unchanged.
     */
    private int dateI = 0;
    private int lastY, lastM, lastD;
    /**
     * Id passed to the Activity's managed showDialog, which calls onCreateDialog once and
     * onPrepareDialog before every showing.
     */
    private static final int DATE_DIALOG_ID = 1;
    /**
     * Seeds mYear, mMonth and mDay with today's date, so the picker first opens on the current
     * day.
     */
    public  void initDate(){

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        setDateTime();

    }

    /**
     * Re-reads today's year and day into mYear and mDay. It then moves the calendar back two years
     * and stores that date in lastY, lastM and lastD. Calendar.add turns a 29 February start into
     * 28 February two years earlier.
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        lastM = c.get(Calendar.MONTH) ;// 获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

        c.add(Calendar.YEAR, -2);
        lastY = c.get(Calendar.YEAR);
        lastM = c.get(Calendar.MONTH);
        lastD = c.get(Calendar.DAY_OF_MONTH);
    }

    // 月视图控件
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Runs when the user confirms a date. Storing the choice makes the next opening of the
        // picker start from it, and updateDateDisplay then writes the date into the field chosen
        // by dateI.
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // 修改日历控件的年，月，日
            // 这里的年，月，日都是使用者选择好之后确定的，所以直接赋值就行
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay();
        }
    };

    /**
     * Writes the date as year-month-day, with month and day padded to two digits. The month is
     * shifted from zero-based to one-based before padding, so month 2 and day 5 in year Y give
     * "Y-03-05".
     */
    private void updateDateDisplay()
    {
        if(dateI ==0)
            shengxiao_time_et
                    .setText(new StringBuilder()
                            .append(mYear)
                            .append("-")
                            .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                            .append((mDay < 10) ? "0" + mDay : mDay));
        else if(dateI ==1)
            shixiao_time_et
                    .setText(new StringBuilder()
                            .append(mYear)
                            .append("-")
                            .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                            .append((mDay < 10) ? "0" + mDay : mDay));

    }
    // 当Activity调用showDialog函数时会触发该函数的调用：
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // Built only on the first showDialog for DATE_DIALOG_ID and reused after that. Any
                // other id gets null.
                return new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Resets the reused picker to the stored date before each showing, because the values
        // given in onCreateDialog apply only when the dialog is first built.
        switch (id) {
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the local-broadcast registration, so that no reply arriving after destruction
        // reaches this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mileReceiver);
        super.onDestroy();
    }
}
