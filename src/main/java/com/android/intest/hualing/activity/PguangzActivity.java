/*
 * Shows the fault details for one vehicle and lets the user open the linked PDF. onCreate reads
 * the fault code, car number and source type from the intent, registers a local broadcast
 * receiver, and posts message 2001 after 200 ms. That message sends a request through
 * HttpConnectService, passing the action string the receiver listens for. The receiver parses the
 * reply into GeCarStates and posts 2005, which fills the text views from the first entry. Tapping
 * the PDF row hands the text shown in url_tv to PdfActivity.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.GeCarStateModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障详情界面
 */

public class PguangzActivity extends BasicActivity implements View.OnClickListener {

    private String pcode;
    private String carNumber;
    private String carFromType;
    private TextView nubmer_tv;
    private TextView guz_tv;
    private TextView yuanyi_tv;
    private TextView xianxiang_tv;
    private TextView zhengduan_tv;
    private TextView url_tv;
    /**
     * Written by the receiver and read by initXiangQing through the handler; only index 0 is ever
     * displayed.
     */
    private List<GeCarStateModel> GeCarStates;
    private String nourl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pguangz);
        initView();
        getReceiver();
        handler.sendEmptyMessageDelayed(2001, 200);
    }

    /**
     * Both messages come from this activity: 2001 is posted by onCreate, and 2005 is posted by the
     * receiver once a reply has parsed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2001:
                    initguangz();
                    break;
                case 2005:
                    initXiangQing();
                    break;
            }
        }
    };
    private IntentFilter intentFil;
    public MReceiver receiver = null;

    /**
     * The receiver and filter are built only once, but registration happens on every call;
     * onDestroy unregisters that same receiver object.
     */
    public void getReceiver() {
        if (receiver == null) {
            receiver = new MReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.guzpcode_action");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFil);
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        LinearLayout pdf_li = (LinearLayout) findViewById(R.id.pdf_li);
        title_tv.setText("故障详情");
        LinearLayout title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
        title_back_lin.setOnClickListener(PguangzActivity.this);
        nubmer_tv = (TextView) findViewById(R.id.nubmer_tv);
        guz_tv = (TextView) findViewById(R.id.guz_tv);
        yuanyi_tv = (TextView) findViewById(R.id.yuanyi_tv);
        xianxiang_tv = (TextView) findViewById(R.id.xianxiang_tv);
        zhengduan_tv = (TextView) findViewById(R.id.zhengduan_tv);
        url_tv = (TextView) findViewById(R.id.url_tv);
        pdf_li.setOnClickListener(this);
        //获取intent
        Intent intent = this.getIntent();
        // Any missing extra stays null; a null carFromType falls through to the GeCarState.ashx
        // request in initguangz.
        if (intent != null) {
            pcode = intent.getStringExtra("pcode");
            carNumber = intent.getStringExtra("carNumnber");
            carFromType = intent.getStringExtra("CARFROMTYPEGUOLIUORWU");
        }
    }

    protected void initguangz() {
        // Only the exact value "CARFROMTYPEGUOLIU" selects GetCarStateGV.ashx with the GuoLiu
        // request body; any other value, null included, uses GeCarState.ashx. Both requests reply
        // under the same action, so one receiver handles either.
        if ("CARFROMTYPEGUOLIU".equals(carFromType)) {
            HttpConnectService.startHttpService(HttpsTool.MobileApi,
                    "GetCarStateGV.ashx",
                    HttpsSendMsgTool.getTool().GeCarStateGuoLiu(pcode),
                    "com.android.intest.https.guzpcode_action",
                    this);
        } else {

            HttpConnectService.startHttpService(HttpsTool.MobileApi,
                    "GeCarState.ashx",
                    HttpsSendMsgTool.getTool().GeCarState(pcode),
                    "com.android.intest.https.guzpcode_action",
                    this);
        }
    }

    protected void initXiangQing() {
        // An empty or missing list still shows the car number, so the number is set in every
        // branch below.
        if (GeCarStates != null && GeCarStates.size() > 0) {
            GeCarStateModel carState = GeCarStates.get(0);
            if (carState != null) {
                nubmer_tv.setText(carNumber);
                // Each text view keeps its layout text unless the matching field is non-empty; for
                // example, an empty WHEREFORE leaves yuanyi_tv unchanged.
                if (!TextUtils.isEmpty(carState.getDESCRITIONCHINESE())) {
                    guz_tv.setText(carState.getDESCRITIONCHINESE());
                }
                if (!TextUtils.isEmpty(carState.getWHEREFORE())) {
                    yuanyi_tv.setText(carState.getWHEREFORE());
                }
                if (!TextUtils.isEmpty(carState.getCAUSEDPHENOMENON())) {
                    xianxiang_tv.setText(carState.getCAUSEDPHENOMENON());
                }
                if (!TextUtils.isEmpty(carState.getDIAGNOSISMETHOD())) {
                    zhengduan_tv.setText(carState.getDIAGNOSISMETHOD());
                }

                if (!TextUtils.isEmpty(carState.getNOURL())) {
                    url_tv.setText(carState.getNOURL());
                }
            } else {
                nubmer_tv.setText(carNumber);
            }
        } else {
            nubmer_tv.setText(carNumber);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_lin:
                finish();
                break;

            case R.id.pdf_li:
                // The link comes from what url_tv currently shows, so it is a real address only
                // after initXiangQing has written NOURL into it.
                nourl = url_tv.getText().toString();
                // The text "- -" counts as no link and shows a toast instead of opening
                // PdfActivity.
                if (!nourl.equals("- -")) {
                    Intent intent = new Intent(PguangzActivity.this, PdfActivity.class);
                    intent.putExtra("nourl", nourl);
                    startActivity(intent);
                } else {
                    ToastUtil.getShortToastByString(getApplicationContext(), "没有相关故障详情");
                }

                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in getReceiver, so replies stop being delivered to this
        // finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    class MReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ACTIONString = intent.getAction();
            if ("com.android.intest.https.guzpcode_action".equals(ACTIONString)) {
                String fromHttp_jsonMsg = intent.getStringExtra("Msg_From_Https");
                HttpsReceiverMsgTool receiverTool = new HttpsReceiverMsgTool(fromHttp_jsonMsg);
                // On failure the server's message is toasted and the views keep their layout text.
                if (receiverTool.isSuccess()) {
                    try {
                        JSONObject obj = new JSONObject(fromHttp_jsonMsg);
                        // optString returns "" when the key is absent, and that empty string is
                        // what reaches convertJsonToList.
                        String jsonGeCarState = obj.optString("GeCarState");
                        GeCarStates = JsonUtils.convertJsonToList(jsonGeCarState,
                                GeCarStateModel.class);
                        handler.sendEmptyMessageDelayed(2005, 100);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.getShortToastByString(PguangzActivity.this, receiverTool.getMsg());
                }
            }
        }

    }
}
