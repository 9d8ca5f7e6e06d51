/*
 * Takes an 8-character chassis number for the code held in Content.saoMao and checks the pair with
 * the server. A Handler, keyed by message codes, sequences the steps. After a delayed 6500 the
 * DataCheck.ashx request is posted, and the reply arrives as a local broadcast on To_fache_Action.
 * A success reply fills chassisNumber and distributor, then 7500 opens FacheQuerenActivity and
 * 8500 clears the input a second later. A failure whose message contains 已发车 instead leads, via
 * 9500, to ChebangDingActivity; any other failure is shown as a toast.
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
import android.widget.Toast;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.util.CEditText;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoushuDiPanHaooActivity extends BasicActivity implements
		View.OnClickListener {
	private LinearLayout title_back_lin;
	private TextView erweima_tv;
	/**
	 * The code shown on screen is read from erweima_tv rather than from this field.
	 */
	private String erweima;
	private CEditText view_circle;
	/**
	 * Set only by the CEditText finish callback, so it stays null until the user completes an
	 * entry. It is reset to "" by message 8500.
	 */
	private String inputMessage;
	/**
	 * msg2 holds the failure message passed on to ChebangDingActivity. chassisNumber and
	 * distributor are taken from the server reply, not from the typed input.
	 */
	private String msg2, chassisNumber;
	private String distributor;
	public ChartIReceiver itemReceiver = null;
	private IntentFilter intentFil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoushudipanhai);
		initView();
		chartIReceiver();
	}

	public void initView() {
		((TextView) findViewById(R.id.title_tv)).setText("输入底盘号");
		title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		erweima_tv = (TextView) findViewById(R.id.erweima_tv);
		// Shows the code written to Content.saoMao by the previous screen.
		erweima_tv.setText(Content.saoMao);
		((TextView) findViewById(R.id.comeet_tv)).setOnClickListener(this);
		view_circle = (CEditText) findViewById(R.id.c_edit_text_view_circle);
		view_circle
				.setOnFinishListener(new CEditText.OnFinishListener() {

					@Override
					public void onFinish(String str) {
						inputMessage = str;
					}
				});
	}

	public void chartIReceiver() {
		// Both actions are registered, but onReceive acts only on To_fache_Action.
		if (itemReceiver == null) {
			itemReceiver = new ChartIReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.To_fache_Action");
			intentFil.addAction("com.android.intest.https.To_qurenfache_Action");
		}
		LocalBroadcastManager.getInstance(ShoushuDiPanHaooActivity.this)
				.registerReceiver(itemReceiver, intentFil);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.pass_tv:
			finish();
			break;
			case R.id.comeet_tv:
				// isEmpty covers the null value before the first finish callback. Exactly 8
				// characters are required, so 7 or 9 both produce the toast.
				if (!TextUtils.isEmpty(inputMessage)&&inputMessage.length()==8) {
					// The request is not sent here. Message 6500 is queued 500 ms later and does
					// the sending on the handler.
					handler.sendEmptyMessageDelayed(6500, 500);
				}else {
					Toast.makeText(this, "请输入8位底盘号编码", Toast.LENGTH_SHORT).show();
				}
			break;

		default:
			break;
		}
	}

	/**
	 * Message codes act as steps: 6500 sends the check, 7500 handles success, 8500 resets the
	 * input, and 9500 opens the binding screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6500: //扫码验证第一步：底盘号输入后发车验证
				CreateDialog.showRunningDialog(ShoushuDiPanHaooActivity.this, "load...");
				getChart();
				break;
			case 7500:
				CreateDialog.dismissTheDialog();
				// Clearing is delayed one second so it runs after the confirm screen has been
				// started. Emptying inputMessage forces a fresh entry before the next submit.
				handler.sendEmptyMessageDelayed(8500, 1000);
				Intent intent = new Intent();
				// getText returns a CharSequence, so this extra is stored through the CharSequence
				// overload of putExtra.
				intent.putExtra("erweima", erweima_tv.getText());
				intent.putExtra("chassisNumber", chassisNumber);
				intent.putExtra("distributor", distributor);
				intent.setClass(ShoushuDiPanHaooActivity.this,
						FacheQuerenActivity.class);
				startActivity(intent);
				break;
			case 8500:
				view_circle.setText("");
				inputMessage = "";
				break;
			case 9500:
				// The running dialog was already dismissed in the receiver's failure branch before
				// this message was queued.
				Intent bindIntent = new Intent();
				bindIntent.putExtra("msg2", msg2);
				bindIntent.putExtra("weima", erweima_tv.getText());
				bindIntent.putExtra("ChassisNumber", chassisNumber);
				bindIntent.putExtra("distributor", distributor);
				bindIntent.setClass(ShoushuDiPanHaooActivity.this, ChebangDingActivity.class);
				startActivity(bindIntent);
				break;
			default:
				break;
			}
		}

	};

	/** 界面跳转 */
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
		finish();
	}

	public void getChart(){
		HttpsSendMsgTool sendMsgTool = HttpsSendMsgTool.getTool();
		// setFaChe combines the displayed code with the 8-character chassis number. The reply is
		// broadcast on the action that ChartIReceiver filters for.
		String msg = sendMsgTool.setFaChe(erweima_tv.getText().toString(),
				inputMessage);
		HttpConnectService.startHttpService(HttpsTool.TestchuyuApi,
				"DataCheck.ashx", msg, "com.android.intest.https.To_fache_Action",
				ShoushuDiPanHaooActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate.
		LocalBroadcastManager.getInstance(ShoushuDiPanHaooActivity.this)
				.unregisterReceiver(itemReceiver);
		super.onDestroy();
	}

	class ChartIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.android.intest.https.To_fache_Action".equals(intent
					.getAction())) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.isSuccess()) {
					try {
						// The reply is parsed again as JSON to read the fields. optString gives an
						// empty string when a key is absent.
						JSONObject json  = new JSONObject(msg);
						chassisNumber = json.optString("ChassisNumber");
						distributor = json.optString("Distributor");
						handler.sendEmptyMessageDelayed(7500, 600);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				} else {
					// The dialog is closed at once on failure, while on success it stays up until
					// message 7500.
					CreateDialog.dismissTheDialog();
					msg2=tool.getMsg();
					// A failure message containing 已发车 is not shown as an error; it leads to the
					// binding screen with msg2 passed along.
					if (msg2.contains("已发车")) {
						try {
							JSONObject json  = new JSONObject(msg);
							chassisNumber = json.optString("ChassisNumber");
							distributor = json.optString("Distributor");
							// Same field extraction as the success branch, but it queues 9500
							// after 800 ms instead of 7500.
							handler.sendEmptyMessageDelayed(9500, 800);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						
						ToastUtil.getShortToastByString(
								ShoushuDiPanHaooActivity.this, tool.getMsg());
					}
				}

			}

		}
	}



}
