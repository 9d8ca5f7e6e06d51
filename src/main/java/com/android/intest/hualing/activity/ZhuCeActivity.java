/*
 * Registration screen for a vehicle owner: it collects account, owner, vehicle, company,
 * cargo-type and region details, checks them in a fixed order, then hands a request to
 * HttpConnectService. The reply comes back as a local broadcast with the userReg action, which the
 * inner receiver registered in onCreate handles. On success the receiver copies the username and
 * password into LoginActivity's static fields, broadcasts the ToLogin action and closes this
 * screen. On failure it only removes the loading dialog, so the user can correct the form. The
 * receiver is unregistered in onDestroy.
 */
package com.android.intest.hualing.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.util.ChooseCityInterface;
import com.android.intest.hualing.util.ChooseCityUtil;
import com.android.intest.hualing.util.IDCardValidate;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.util.ValidatorUtil;
import com.android.intest.hualing.widget.ClearEditText;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

public class ZhuCeActivity extends BasicActivity implements View.OnClickListener {
    //车主姓名 身份证号 底盘号 发动机号 手机号 运输公司
    private LinearLayout backLin, modeCLin;
    /**
     * Username and login password inputs; geZhuce reads them, and their trimmed values stay in
     * yhmStr and dlmmStr so the receiver can copy them to the login screen later.
     */
    private ClearEditText yhmEt, dlmmEt;// 用户名和密码输入框
    private ClearEditText czxmEt, sfzhEt, diPanEt, fdjhEt, phoneEt, ysgsEt;
    private LinearLayout yshwzl_li, sscatiy_li;
    private TextView yshwzl_tv, sscatiy_tv;
    private Button zhuCBtn;
    private IntentFilter intentFil;

    /**
     * Holds the one receiver instance; it is created lazily in userRegReceiver() and must be the
     * same object passed to unregisterReceiver in onDestroy.
     */
    public ZhuCeActivity.userRegReceiver userRegReceiver = null;
    /**
     * Snapshots of the form taken by geZhuce. They are fields rather than locals because onReceive
     * reads yhmStr and dlmmStr after the asynchronous reply arrives.
     */
    private String yhmStr = "", dlmmStr = "", czxmStr = "", phoneStr = "",
            sfzhStr = "", diPanStr = "", fdjhStr = "", ysgsStr, yshwzlStr, sscatiyStr;
    private static final String ClearEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        initView();
        // Registered before any request can be sent, so the broadcast carrying the server reply
        // cannot arrive before a listener exists.
        userRegReceiver();
        handler.sendEmptyMessageDelayed(1000, 200);
    }

    /**
     * 控件初始化
     */
    public void initView() {

        backLin = (LinearLayout) findViewById(R.id.title_back_lin);
        backLin.setOnClickListener(this);
        modeCLin = (LinearLayout) findViewById(R.id.mode_change_lin);
        modeCLin.setOnClickListener(this);
        yhmEt = (ClearEditText) findViewById(R.id.yhm_et);
        dlmmEt = (ClearEditText) findViewById(R.id.dlmm_et);
        czxmEt = (ClearEditText) findViewById(R.id.czxm_et);
        sfzhEt = (ClearEditText) findViewById(R.id.sfzh_et);
        diPanEt = (ClearEditText) findViewById(R.id.cjh_et);
        fdjhEt = (ClearEditText) findViewById(R.id.fdjh_et);
        phoneEt = (ClearEditText) findViewById(R.id.phone_et);
        ysgsEt = (ClearEditText) findViewById(R.id.ysgs_et);
        yshwzl_tv = (TextView) findViewById(R.id.yshwzl_tv);
        yshwzl_li = (LinearLayout) findViewById(R.id.yshwzl_li);
        yshwzl_li.setOnClickListener(this);
        sscatiy_tv = (TextView) findViewById(R.id.sscatiy_tv);
        sscatiy_li = (LinearLayout) findViewById(R.id.sscatiy_li);
        sscatiy_li.setOnClickListener(this);

        zhuCBtn = (Button) findViewById(R.id.btn_zhuce);
        zhuCBtn.setOnClickListener(this);


    }

    /**
     * 注册广播，接收用户注册后 处理后的结果
     */
    public void userRegReceiver() {
        // The receiver and filter are built only on the first call; later calls register the
        // existing objects with the same single action.
        if (userRegReceiver == null) {
            userRegReceiver = new ZhuCeActivity.userRegReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.userReg");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
                userRegReceiver, intentFil);
    }

    /**
     * 发送广播，通知登录界面
     */
    public void handlerToLog() {
        // Local broadcast with the ToLogin action; only receivers registered in this process with
        // LocalBroadcastManager for that action see it.
        Intent intent = new Intent();
        intent.setAction("com.android.intest.https.ToLogin");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void handleMessage(Message msg) {
        // The switch has no cases, so any message routed here through handlerTheMsg causes no
        // action in this class.
        switch (msg.what) {
        }
    }

    @Override
    public void handlerTheMsg(Message msg) {
        handleMessage(msg);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zhuce:
                geZhuce();
                break;
            case R.id.title_back_lin:
                // 关闭注册页面
                this.finish();
                break;
            case R.id.mode_change_lin:
                // 关闭注册页面
                this.finish();
                break;
            case R.id.yshwzl_li:
                // 选择货物种类
                final Dialog dialog_chsonse = CreateDialog.initAlertDialog(this,
                        R.layout.dialog_chsone, R.style.movedialogcon);
                Window window = dialog_chsonse.getWindow();
                window.setGravity(Gravity.BOTTOM);

                dialog_chsonse.show();
                TextView view_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.chsone_pass_tv);
                final TextView jiancai_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.jiancai_tv);
                jiancai_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                        yshwzl_tv.setText(jiancai_tv.getText().toString());
                    }
                });
                final TextView longfu_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.longfu_tv);
                longfu_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                        yshwzl_tv.setText(longfu_tv.getText().toString());
                    }
                });
                final TextView tu_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.tu_tv);
                tu_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                        yshwzl_tv.setText(tu_tv.getText().toString());
                    }
                });
                final TextView meitan_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.meitan_tv);
                meitan_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                        yshwzl_tv.setText(meitan_tv.getText().toString());
                    }
                });
                final TextView jixie_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.jixie_tv);
                jixie_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                        yshwzl_tv.setText(jixie_tv.getText().toString());
                    }
                });
                final TextView huagong_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.huagong_tv);
                huagong_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                        yshwzl_tv.setText(huagong_tv.getText().toString());
                    }
                });
                final TextView qita_tv = (TextView) dialog_chsonse
                        .findViewById(R.id.qita_tv);
                qita_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                        yshwzl_tv.setText(qita_tv.getText().toString());
                    }
                });

                // The cancel view only closes the dialog and leaves the previous cargo selection,
                // or the "请选择" placeholder, in place.
                view_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_chsonse.dismiss();
                    }
                });
                break;

            case R.id.sscatiy_li:
                // 省市区三级区域
                final ChooseCityUtil chooseCityUtil = new ChooseCityUtil();
                chooseCityUtil.createDialog(ZhuCeActivity.this,
                        sscatiy_tv.getText().toString().split("-"), new ChooseCityInterface() {
                            @Override
                            public void sure(String[] temp) {
                                sscatiy_tv.setText(temp[0] + "-" + temp[1] + "-"
                                        + temp[2]);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * 校验注册信息并提交注册请求
     */
    public void geZhuce() {
        // Every field is re-read and trimmed on each attempt, so whitespace-only input counts as
        // empty.
        yhmStr = yhmEt.getText().toString().trim();
        dlmmStr = dlmmEt.getText().toString().trim();
        czxmStr = czxmEt.getText().toString().trim();
        phoneStr = phoneEt.getText().toString().trim();
        sfzhStr = sfzhEt.getText().toString().trim();
        diPanStr = diPanEt.getText().toString().trim();
        fdjhStr = fdjhEt.getText().toString().trim();
        ysgsStr = ysgsEt.getText().toString().trim();
        yshwzlStr = yshwzl_tv.getText().toString().trim();
        sscatiyStr = sscatiy_tv.getText().toString().trim();
        // Checks stop at the first failure, and each one shows a single toast. The order is
        // username, password, owner name, phone (empty, then format), ID number (empty, then
        // validity), chassis, engine, company, cargo type and region.
        if (TextUtils.equals(yhmStr, "")) {
            ToastUtil.getShortToastByString(this, "用户名不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        if (TextUtils.equals(dlmmStr, "")) {
            ToastUtil.getShortToastByString(this, "登录密码不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        if (TextUtils.equals(czxmStr, "")) {
            ToastUtil.getShortToastByString(this, "车主姓名不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        if (TextUtils.equals(phoneStr, "")) {
            ToastUtil.getShortToastByString(this, "手机号不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        // ValidatorUtil decides what counts as a mobile number. A non-empty but rejected value
        // shows a fixed message.
        if (!ValidatorUtil.isMobile(phoneStr)) {
            ToastUtil.getShortToastByString(this, "手机号码不对！");
            return;
        }
        if (TextUtils.equals(sfzhStr, "")) {
            ToastUtil.getShortToastByString(this, "身份证号不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        // validate_effective returns "yes" for an accepted ID number; any other return value is
        // used directly as the toast text explaining the rejection.
        if (!IDCardValidate.validate_effective(sfzhStr).equals("yes")) {
            ToastUtil.getShortToastByString(this, IDCardValidate.validate_effective(sfzhStr));
            return;
        }
        if (TextUtils.equals(diPanStr, "")) {
            ToastUtil.getShortToastByString(this, "底盘号不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        if (TextUtils.equals(fdjhStr, "")) {
            ToastUtil.getShortToastByString(this, "发动机号不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }

        if (TextUtils.equals(ysgsStr, "")) {
            ToastUtil.getShortToastByString(this, "运输公司不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        // "请选择" is the placeholder shown before a cargo type is picked, so matching it means
        // nothing was chosen.
        if (TextUtils.equals(yshwzlStr, "请选择")) {
            ToastUtil.getShortToastByString(this, "货物种类为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        // The region text starting as "安徽-安庆-大观" is treated as not chosen, so submitting with that
        // exact value is rejected.
        if (TextUtils.equals(sscatiyStr, "安徽-安庆-大观")) {
            ToastUtil.getShortToastByString(this, "所属区域不能为空！");
            CreateDialog.dismissTheDialog();
            return;
        }
        // The loading dialog stays up until onReceive dismisses it, on either success or failure.
        CreateDialog.showRunningDialog(this, "load...");
        // The region must have at least three "-" parts. The province is sent alone, while city
        // and district are joined with no separator; for example "安徽-合肥-蜀山" sends "安徽" and "合肥蜀山".
        String[] qy = sscatiyStr.split("-");
        String shen = qy[0];
        String shi = qy[1];
        String sssss = qy[2];
        // The last-but-one argument is the broadcast action for the reply, and it matches the
        // filter built in userRegReceiver(), which is how the result gets back to this screen.
        HttpConnectService.startHttpService(HttpsTool.MobileApi,
                "UserRegiste.ashx",
                HttpsSendMsgTool.getTool().getUserReg(yhmStr, dlmmStr, czxmStr,
                        phoneStr, sfzhStr, diPanStr, fdjhStr, ysgsStr, shen,
                        shi + sssss, yshwzlStr), "com.android.intest.https.userReg", this);


    }

    @Override
    protected void onDestroy() {
        // Wrapped in try/catch so an unregister failure is printed instead of stopping
        // super.onDestroy from running.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    userRegReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Inner class, not static, so onReceive can read the field snapshots and call handlerToLog and
     * finish on this activity.
     */
    class userRegReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again because this receiver only acts on userReg replies.
            if ("com.android.intest.https.userReg".equals(intent.getAction())) {
                // The raw reply under the key "Msg_From_Https" is parsed by HttpsReceiverMsgTool.
                // Its message is shown whether or not the request succeeded.
                String temp = intent.getStringExtra("Msg_From_Https");
                HttpsReceiverMsgTool msgTool = new HttpsReceiverMsgTool(temp);
                boolean ser = msgTool.isSuccess();
                ToastUtil.getShortToastByString(context, msgTool.getMsg());
                if (ser) {
                    // Writes the submitted credentials into LoginActivity's static text views,
                    // which must already be assigned. These are the values captured when the
                    // request was sent.
                    LoginActivity.logEdTv.setText(yhmStr);
                    LoginActivity.passEdTv.setText(dlmmStr);
                    CreateDialog.dismissTheDialog();
                    // The loading dialog is dismissed before ToLogin is broadcast and this screen
                    // finishes, so it does not outlive the activity.
                    handlerToLog();
                    finish();
                } else {
                    // On failure the form and its values stay as they are, and the user can submit
                    // again.
                    CreateDialog.dismissTheDialog();
                }
            }
        }

    }


}
