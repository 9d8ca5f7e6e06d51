/*
 * Confirms receipt of a scanned vehicle and, after success, offers to go on to the next one. The
 * screen shows the scanned code from Content.saoMao and the chassis number and distributor from
 * the "msg" JSON extra, and the user picks a receipt time. The confirm button checks that time,
 * then sends a CollectCar request whose reply arrives through ChartIReceiver, which posts 8500 on
 * success or 9000 on failure. After 8500 the dianj flag turns the same button into a way back to
 * MainActivity.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.util.DateTimeUtil;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.DateTimeDialogUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouCheQuerenActivity extends BasicActivity implements
        View.OnClickListener {

    private TextView title_tv;
    private LinearLayout title_back_lin;
    private TextView erweima_tv;
    private String erweima;
    private TextView dipanhao_tv;
    private String chassisNumber;
    private TextView jinxiaoshang_tv;
    private String distributor;
    private TextView comeet_tv;
    private TextView shouTime_tv;
    private String facheTime;
    private TextView time_tv;
    private DateTimeUtil dateU;
    private LinearLayout facequren_lin;
    private LinearLayout faceChengChong_lin;
    /**
     * Holds 0 until a receipt succeeds, then 1; onClick uses it to choose between sending the
     * request and returning to MainActivity.
     */
    private int dianj = 0;
    private IntentFilter intentFil;
    public ChartIReceiver itemReceiver = null;
    private String inputMessage;
    private DateTimeDialogUtil dateTimePickDialogUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucheruren);
        initView();
        chartIReceiver();
        dianj = 0;
    }

    public void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("信息确认");

        title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
        title_back_lin.setOnClickListener(this);
        comeet_tv = (TextView) findViewById(R.id.comeet_tv);
        comeet_tv.setText("确认收车");
        comeet_tv.setOnClickListener(this);
        facequren_lin = (LinearLayout) findViewById(R.id.facequren_lin);
        faceChengChong_lin = (LinearLayout) findViewById(R.id.faceChengChong_lin);
        erweima_tv = (TextView) findViewById(R.id.erweima_tv);
        erweima_tv.setText("二维码编码：" + Content.saoMao);

        dipanhao_tv = (TextView) findViewById(R.id.dipanhao_tv);
        jinxiaoshang_tv = (TextView) findViewById(R.id.jinxiaoshang_tv);
        shouTime_tv = (TextView) findViewById(R.id.shouTime_tv);

        LinearLayout time_Lin = (LinearLayout) findViewById(R.id.time_Lin);
        time_Lin.setVisibility(View.VISIBLE);
        time_Lin.setOnClickListener(this);

        time_tv = (TextView) findViewById(R.id.time_tv);
        Intent i = getIntent();
        String json = i.getStringExtra("msg");
        try {
            // optString gives "" for a missing key, so that view is set to empty text.
            JSONObject jo = new JSONObject(json);
            String dipan = jo.optString("ChassisNumber");
            String jinxiao = jo.optString("Distributor");
            dipanhao_tv.setText(dipan);
            jinxiaoshang_tv.setText(jinxiao);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void chartIReceiver() {
        if (itemReceiver == null) {
            itemReceiver = new ChartIReceiver();
            intentFil = new IntentFilter();
            intentFil
                    .addAction("com.android.intest.https.To_qurenShouche_Action");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(itemReceiver,
                intentFil);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back_lin:
                finish();
                break;

            case R.id.time_Lin:
                // The date helper is created on the first tap and reused after that; it is given
                // time_tv, which the confirm branch later reads.
                if (dateU == null)
                    dateU = new DateTimeUtil(this);
                dateU.textDateDialog(time_tv, "开始时间");
                break;


            case R.id.comeet_tv:
                // An empty time stops the submission with a toast before any request is made.
                if (TextUtils.isEmpty(time_tv.getText().toString())) {
                    ToastUtil.getShortToastByString(this.getApplicationContext(), "请选择收车时间!");
                    return;
                } else {
                    try {
                        // Both sides go through the same pattern, so the current time is cut to
                        // whole seconds before comparing, and a time picked within the current
                        // second still passes.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String data = sdf.format(new Date());
                        if (sdf.parse(time_tv.getText().toString()).getTime() > sdf.parse(data).getTime()) {
                            ToastUtil.getShortToastByString(this.getApplicationContext(), "收车时间大于当前时间!");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // After a successful receipt the button reads 继续收车 and leads to MainActivity
                // instead of posting again.
                if (dianj == 1) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    // Kept in a field so that the success message shows the same time that was
                    // sent.
                    facheTime = time_tv.getText().toString();
                    // The running dialog stays up until the receiver reports a result; both result
                    // paths dismiss it.
                    CreateDialog.showRunningDialog(this, "load...");
                    HttpConnectService
                            .startHttpService(
                                    HttpsTool.TestchuyuApi,
                                    "CollectCar.ashx",
                                    HttpsSendMsgTool.getTool().setShouche(
                                            Content.saoMao, Content.userId,
                                            facheTime),
                                    "com.android.intest.https.To_qurenShouche_Action",
                                    this);
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    public void gotoActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);

        startActivity(intent);

        this.finish();
    }


    class ChartIReceiver extends BroadcastReceiver {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if ("com.android.intest.https.To_qurenShouche_Action".equals(action)) {
                String message = intent.getStringExtra("Msg_From_Https");
                HttpsReceiverMsgTool msgTool = new HttpsReceiverMsgTool(message);
                // Success waits 600 ms before updating the screen; failure closes the dialog at
                // once and shows its toast after 800 ms.
                if (msgTool.isSuccess()) {
                    handler.sendEmptyMessageDelayed(8500, 600);
                } else {
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(9000, 800);
                }
            }

        }

    }

    private Handler handler = new Handler() {
        //收车返回
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Switches from the confirm layout to the success layout, shows the submitted time
                // and sets dianj, so the next tap on comeet_tv goes to MainActivity.
                case 8500:

                    CreateDialog.dismissTheDialog();
                    facequren_lin.setVisibility(View.GONE);
                    faceChengChong_lin.setVisibility(View.VISIBLE);
                    CreateDialog.dismissTheDialog();
                    title_tv.setText("收车成功");
                    shouTime_tv.setText("收车时间" + facheTime);
                    comeet_tv.setText("继续收车");
                    dianj = 1;
                    Toast t = Toast.makeText(ShouCheQuerenActivity.this.getApplicationContext(),
                            "车辆已经收车成功请扫描其他车辆二维码进行收车", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();

                    break;
                // Only the failure toast is shown, and dianj stays 0, so tapping confirm again
                // resends the request.
                case 9000:
                    Toast toast = Toast.makeText(ShouCheQuerenActivity.this.getApplicationContext(),
                            "网络异常收车失败，请稍稍后重试！或联系华菱储运部工作人员", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {

        // Removes the receiver registered in chartIReceiver, so replies no longer reach the
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(itemReceiver);
        super.onDestroy();
    }


}
