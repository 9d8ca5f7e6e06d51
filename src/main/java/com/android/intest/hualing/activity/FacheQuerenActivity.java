/*
 * Confirms a vehicle dispatch. It shows the QR code, chassis number and distributor from the
 * starting intent, and on the first tap of comeet_tv sends a start-car request with the current
 * time through HttpConnectService. ChartIReceiver filters on the same action string handed to the
 * service and handles the reply. On success a delayed message switches to the success layout and
 * sets dianj to 1, so the next tap opens MainActivity instead of sending again. On failure the
 * dialog is dismissed and the message is toasted.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FacheQuerenActivity extends BasicActivity implements
		View.OnClickListener {
	private LinearLayout title_back_lin;
	private TextView title_tv;
	private LinearLayout facequren_lin;
	private LinearLayout faceChengChong_lin;
	private TextView erweima_tv;
	private String erweima;
	private IntentFilter intentFil;
	public ChartIReceiver itemReceiver = null;
	private String facheUrl = "StartCar.ashx";
	private TextView dipanhao_tv;
	private TextView jinxiaoshang_tv;
	private TextView fatime_tv;
	private String facheTime;
	private String  inputMessage;
	/**
	 * Stays 0 until a dispatch succeeds and is 1 afterwards; it decides whether comeet_tv submits
	 * or leaves.
	 */
	private int dianj=0;
	private String chassisNumber1;
	private String distributor;
	private TextView comeet_tv;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7500:
				
				break;
			// Runs 600 ms after a successful reply: it hides the confirmation panel, shows the
			// success panel and relabels the button.
			case 8500:
				facequren_lin.setVisibility(View.GONE);
				faceChengChong_lin.setVisibility(View.VISIBLE);
				CreateDialog.dismissTheDialog();
				title_tv.setText("发车成功");
				fatime_tv.setText("发车时间"+facheTime);
				comeet_tv.setText("继续发车");
				dianj=1;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fachequeren);
		initView();
		chartIReceiver();
		dianj=0;
	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("信息确认");
		title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		comeet_tv = (TextView) findViewById(R.id.comeet_tv);
		comeet_tv.setOnClickListener(this);
		facequren_lin = (LinearLayout) findViewById(R.id.facequren_lin);
		faceChengChong_lin = (LinearLayout) findViewById(R.id.faceChengChong_lin);
		erweima_tv = (TextView) findViewById(R.id.erweima_tv);
		Intent mIntent = getIntent();
		erweima = mIntent.getStringExtra("erweima");
		chassisNumber1= mIntent.getStringExtra("chassisNumber");
		distributor= mIntent.getStringExtra("distributor");
		erweima_tv.setText("二维码编码：" + erweima);
		dipanhao_tv=(TextView) findViewById(R.id.dipanhao_tv);
		dipanhao_tv.setText(chassisNumber1);
		jinxiaoshang_tv=(TextView) findViewById(R.id.jinxiaoshang_tv);
		jinxiaoshang_tv.setText(distributor);
        fatime_tv=(TextView) findViewById(R.id.fatime_tv);
	}

	public void chartIReceiver() {
		// Receiver and filter are created once, and the registration pairs with the unregister in
		// onDestroy.
		if (itemReceiver == null) {
			itemReceiver = new ChartIReceiver();
			// 注册接收器
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.To_qurenfache_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(itemReceiver,
				intentFil);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:
			this.finish();
			break;
		case R.id.comeet_tv:
			if(dianj==1)
			{
				this.startActivity(new Intent(FacheQuerenActivity.this, MainActivity.class));
				FacheQuerenActivity.this.finish();
			}else{
			SimpleDateFormat		formatter  = new SimpleDateFormat(); 
			formatter. applyPattern("yyyy/MM/dd HH:mm:ss");
			// The time is captured once per submit in yyyy/MM/dd HH:mm:ss and reused on the
			// success screen, so the shown time matches the one sent.
			facheTime=String.valueOf(formatter.format( new  Date(System.currentTimeMillis())));
			CreateDialog.showRunningDialog(this, "load...");
		    HttpConnectService.startHttpService(HttpsTool.TestchuyuApi, facheUrl, HttpsSendMsgTool.getTool().setTijiao(erweima,chassisNumber1,Content.userId,facheTime),
					"com.android.intest.https.To_qurenfache_Action", this);
			}
			break;
		default:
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
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(itemReceiver);
		super.onDestroy();
	}

	class ChartIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.To_qurenfache_Action".equals(action)) {
				// The raw reply is in the Msg_From_Https extra; HttpsReceiverMsgTool turns it into
				// a success check and a message.
				String responseMsg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool receiverMsgTool = new HttpsReceiverMsgTool(
						responseMsg);
				if (receiverMsgTool.isSuccess()) {
					ToastUtil.getShortToastByString(FacheQuerenActivity.this ,receiverMsgTool.getMsg());
					// On success the dialog is dismissed later by the 8500 handler; on failure it
					// is dismissed at once.
					handler.sendEmptyMessageDelayed(8500, 600);
				} else {
					CreateDialog.dismissTheDialog();
					ToastUtil.getShortToastByString(FacheQuerenActivity.this,receiverMsgTool.getMsg());
				}
			}
		}
	}
}
