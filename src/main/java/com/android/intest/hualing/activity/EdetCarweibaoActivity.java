/*
 * Collects a vehicle maintenance record from thirteen form fields, checks that all but the last
 * are filled, and posts it to CarMaintenAdd.ashx through HttpConnectService. A submit click runs
 * initCommin, which copies the trimmed text into the String fields and queues handler message
 * 1000. getMile then sends those snapshot values. The reply returns as a local broadcast that
 * MileReceiver shows as a toast; on success it queues message 2000 to close the screen. The type
 * field is filled from a list dialog, and the date field is filled from a DatePickerDialog.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.dialog.WorkWriteOneAdapter;
import com.android.intest.hualing.listview.BaojingistAdapter;
import com.android.intest.hualing.model.BaoJinModel;
import com.android.intest.hualing.model.MileModel;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.ClearEditText;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**新增车辆维保信息*/
public class EdetCarweibaoActivity   extends BasicActivity implements View.OnClickListener{

    private ListView mileListView;
    private BaojingistAdapter mileListAdapter;
    private List<BaoJinModel> youHaoModelList;

    List<MileModel> mileModels = null;

    private Button commin_but;
    private ClearEditText 	bianhao_et	;//车辆编号
    private ClearEditText vin_et;//底盘号
    private ClearEditText weihuneixiing_et;//维护类型
    private ClearEditText weihuren_et;//维护人
    private ClearEditText weihu_time_et;//维护日期
    private ClearEditText weihuxiangmu_et;//维护项目内容
    private ClearEditText weihudanwei_et;//维护单位
    private ClearEditText weihudanwei_dizhi_et;//维护单位地址
    private ClearEditText gongshi_et	;//工时
    private ClearEditText weibaolicheng_et;//维保里程
    private ClearEditText sunhuayuanyi_et;//损坏原因
    private ClearEditText jinge_et;//金额
    private ClearEditText beizhu_et	;//备注

    /**
     * Snapshot of the form taken by initCommin. getMile sends these values rather than the widget
     * text, so edits made after the snapshot are not sent until the next submit.
     */
    private String bianhaoet	;//车辆编号
    private String vinet;//底盘号
    private String weihuneixiinget;//维护类型
    private String weihurenet;//维护人
    private String weihu_timeet;//维护日期
    private String weihuxiangmuet;//维护项目内容
    private String weihudanweiet;//维护单位
    private String weihudanwei_dizhiet;//维护单位地址
    private String gongshiet	;//工时
    private String weibaolichenget;//维保里程
    private String sunhuayuanyiet;//损坏原因
    private String jingeet;//金额
    private String beizhuet	;//备注

    /**
     * The two choices offered by the type dialog. The chosen text ends up in weihuneixiing_et, and
     * initCommin then reads it like any typed field.
     */
    private String[]  neixings= new String[]{"日常维修","定期保养"};


    /**
     * Deferred steps on the main thread: 1000 sends the request and 2000 closes the activity after
     * a successful save. Any other message code is ignored.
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
        setContentView(R.layout.activity_edetcarweibao);
        // Views are bound first, the picker date is then seeded, and the receiver is registered
        // before any submission can trigger a reply broadcast.
        initView();
        initDate();
        getMileReceiver();
    }

    private void initView(){
        LinearLayout back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
        back_lin.setOnClickListener(this);

        TextView title_tv  = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("新增车辆维保信息");

        bianhao_et  = (ClearEditText) findViewById(R.id.bianhao_et);//车辆编号
        vin_et    = (ClearEditText) findViewById(R.id.vin_et);
        weihuneixiing_et= (ClearEditText) findViewById(R.id.weihuneixiing_et);//维护类型
        weihuneixiing_et.setOnClickListener(this);
        // With no focus or cursor the type field opens no keyboard, so its text can only come from
        // the choice dialog.
        weihuneixiing_et.setCursorVisible(false);
        weihuneixiing_et.setFocusable(false);
        weihuneixiing_et.setFocusableInTouchMode(false);

        weihuren_et   = (ClearEditText) findViewById(R.id.weihuren_et);//维护人
        weihu_time_et   = (ClearEditText) findViewById(R.id.weihu_time_et);//维护日期
        weihu_time_et.setOnClickListener(this);
        // Same setup for the date field: it takes no typing and gets its text only from
        // updateDateDisplay after a click opens the picker.
        weihu_time_et.setCursorVisible(false);
        weihu_time_et.setFocusable(false);
        weihu_time_et.setFocusableInTouchMode(false);

        weihuxiangmu_et= (ClearEditText) findViewById(R.id.weihuxiangmu_et);//维护项目内容


        weihudanwei_et  = (ClearEditText) findViewById(R.id.weihudanwei_et);//维护单位
        weihudanwei_dizhi_et  = (ClearEditText) findViewById(R.id.weihudanwei_dizhi_et);//维护单位地址
        gongshi_et  = (ClearEditText) findViewById(R.id.gongshi_et);//工时
        weibaolicheng_et = (ClearEditText) findViewById(R.id.weibaolicheng_et);//维保里程
        sunhuayuanyi_et   = (ClearEditText) findViewById(R.id.sunhuayuanyi_et);//损坏原因
        jinge_et = (ClearEditText) findViewById(R.id.jinge_et ); //金额
        beizhu_et = (ClearEditText) findViewById(R.id.beizhu_et);    //备注

        commin_but = (Button) findViewById(R.id.commin_but );
        commin_but.setOnClickListener(this);
    }
    /**
     * Hands the user id and the thirteen snapshot strings to HttpsSendMsgTool to build the
     * request, then asks HttpConnectService to send it to CarMaintenAdd.ashx. The action string
     * passed last matches the one MileReceiver listens for.
     */
    public void getMile(){
        HttpConnectService.startHttpService(HttpsTool.NewLogApi,"CarMaintenAdd.ashx", HttpsSendMsgTool.getTool().getEdetweibao(
                Content.userId,	bianhaoet,vinet,weihuneixiinget,weihurenet,weihu_timeet,weihuxiangmuet,weihudanweiet,
                weihudanwei_dizhiet,gongshiet,weibaolichenget,sunhuayuanyiet,jingeet,beizhuet),
                "com.android.intest.https.Edetweibao_Action",EdetCarweibaoActivity.this);
    }

    private IntentFilter intentFil;
    /**
     * The receiver and its one-action filter are created only on the first call, so repeated calls
     * register the same object with the same filter.
     */
    public void getMileReceiver(){
        if(mileReceiver == null) {
            mileReceiver = new MileReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.Edetweibao_Action");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mileReceiver, intentFil);
    }
    public MileReceiver mileReceiver = null;
    /**
     * Reads the reply from the Msg_From_Https extra, and HttpsReceiverMsgTool decides whether it
     * succeeded. On failure its message is shown as a long toast. On success the reply must also
     * parse as a JSON object: a JSONException prints the stack trace and skips both the toast and
     * the close.
     */
    class MileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.android.intest.https.Edetweibao_Action".equals(intent.getAction())) {
                String result = intent.getStringExtra("Msg_From_Https");
                HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(result);
                if (tool.isSuccess()) {
                    try {
                        new JSONObject(result);
                        ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,tool.getMsg());
                        // Closes the screen 100 ms later through the handler's 2000 case.
                        handler.sendEmptyMessageDelayed(2000,100);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,tool.getMsg());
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
            case R.id.weihuneixiing_et:
                // Opens the choice list over the neixings options and gives it the type field as
                // the place to put the pick.
                showXuanZe(neixings,weihuneixiing_et);
                break;
            case R.id.weihu_time_et:
                // dateI is set to 0 before showDialog because onDateSet reads it later.
                // updateDateDisplay writes into weihu_time_et only when the value is 0.
                dateI = 0;
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.commin_but:
                initCommin();
                break;

        }
    }

    /**
     * Builds the list dialog from dialog_tianqione and fills its jsy_list with a
     * WorkWriteOneAdapter. The adapter receives the option texts, the target field and the dialog
     * itself.
     */
    private void showXuanZe(String[] paizhao,EditText edt) {
        final Dialog dialog = CreateDialog.initAlertDialog(EdetCarweibaoActivity.this, R.layout.dialog_tianqione, R.style.movedialogcon);
        ListView listView = (ListView)dialog.findViewById(R.id.jsy_list);
        ArrayList<String>  lit = new ArrayList<>();
        // One index string per option, "0" to length-1. With the two neixings entries the list is
        // "0" and "1".
        for (int i=0;i<paizhao.length;i++){
            lit.add(String.valueOf(i));
        }
        WorkWriteOneAdapter adapter = new WorkWriteOneAdapter(this,lit,paizhao,edt,dialog);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        dialog.show();
    }

    /**
     * Takes the snapshot, then checks fields in form order. Only the first empty one is reported,
     * as a long toast, before returning. Because of trim, text of only spaces counts as empty.
     * beizhuet is not checked, so an empty remark is still sent. Only emptiness is tested, so any
     * non-empty hours, mileage or amount text passes. When every checked field is filled, the
     * request is queued as message 1000 to run 200 ms later.
     */
    private void initCommin() {
        bianhaoet = bianhao_et.getText().toString().trim();
        vinet= vin_et.getText().toString().trim();
        weihuneixiinget= weihuneixiing_et.getText().toString().trim();//维护类型
        weihurenet= weihuren_et.getText().toString().trim();//维护人
        weihu_timeet= weihu_time_et.getText().toString().trim();//维护日期
        weihuxiangmuet= weihuxiangmu_et.getText().toString().trim();//维护项目内容
        weihudanweiet= weihudanwei_et.getText().toString().trim();//维护单位
        weihudanwei_dizhiet= weihudanwei_dizhi_et.getText().toString().trim();//维护单位地址
        gongshiet= gongshi_et.getText().toString().trim();//工时
        weibaolichenget= weibaolicheng_et.getText().toString().trim();//维保里程
        sunhuayuanyiet= sunhuayuanyi_et.getText().toString().trim();//损坏原因
        jingeet= jinge_et.getText().toString().trim();//金额
        beizhuet= beizhu_et.getText().toString().trim();//备注

        if ("".equals(bianhaoet)) {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写车辆编号");
            return;
        }
        if ("".equals(vinet))
        {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写车辆底盘号");
            return;
        }
        if ("".equals(weihuneixiinget)) {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写维护类型");
            return;
        }
        if ("".equals(weihurenet))
        {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写维护人");
            return;
        }
        if ("".equals(weihu_timeet)) {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写维护日期");
            return;
        }
        if ("".equals(weihuxiangmuet))
        {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写维护项目");
            return;
        }
        if ("".equals(weihudanweiet)) {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写维护单位");
            return;
        }
        if ("".equals(weihudanwei_dizhiet))
        {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填维护单位地址");
            return;
        }
        if ("".equals(gongshiet)) {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写工时");
            return;
        }
        if ("".equals(weibaolichenget))
        {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写维保时里程");
            return;
        }
        if ("".equals(sunhuayuanyiet)) {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写损坏原因");
            return;
        }
        if ("".equals(jingeet))
        {
            ToastUtil.getLongToastByString(EdetCarweibaoActivity.this,"请填写金额");
            return;
        }

        handler.sendEmptyMessageDelayed(1000,200);
    }

    /**
     * 对话框日期
     */
    private int mYear;
    /**
     * Picker date. mMonth is zero-based, as Calendar.MONTH and DatePicker use it, so January is 0.
     */
    private int mMonth;
    private int mDay;
    /**
     * Target for the next picked date. Only 0 is set here, and only 0 writes into the date field.
     */
    private int dateI = 0;
    private int lastY, lastM, lastD;
    /**
     * Id for the Activity's managed showDialog, which calls onCreateDialog once and
     * onPrepareDialog before each showing.
     */
    private static final int DATE_DIALOG_ID = 1;
    /**
     * Seeds mYear, mMonth and mDay with today, so the picker first opens on the current day.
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
     * 28 February.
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
        // picker start from it, and updateDateDisplay then writes the date into the field.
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
     * Writes year-month-day with month and day padded to two digits. The month is shifted from
     * zero-based to one-based first, so month 11 and day 9 in year Y give "Y-12-09".
     */
    private void updateDateDisplay()
    {
        if(dateI ==0)
            weihu_time_et
                    .setText(new StringBuilder()
                            .append(mYear)
                            .append("-")
                            .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                            .append((mDay < 10) ? "0" + mDay : mDay));


    }
    // 当Activity调用showDialog函数时会触发该函数的调用：
    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker is built only on the first showDialog for DATE_DIALOG_ID and reused after
        // that. Any other id gets null.
        switch (id) {
            case DATE_DIALOG_ID:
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
        // Drops the local-broadcast registration, so no later reply reaches this destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mileReceiver);
        super.onDestroy();
    }
}
