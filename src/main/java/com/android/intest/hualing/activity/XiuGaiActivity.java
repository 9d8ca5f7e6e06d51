/*
 * Lets the logged-in user change their password. It checks three text fields locally, then sends
 * one update request through HttpConnectService. The result arrives as a local broadcast on
 * SetPaa_Action, which MainBroadcastReceiver turns into a toast. The screen closes only when the
 * server reports success. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

public class XiuGaiActivity extends BasicActivity implements View.OnClickListener{
	private LinearLayout right_lin;
private TextView sure_tv,pass_tv,zhanghao_tv;
/**
 * Trimmed values read on each tap of right_lin, in order: current password, new password, and
 * repeated new password.
 */
private String etPass,etSurePass,etSurenextpass;
private EditText pass_et,sure_pass_et,surenext_pass_et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugai);
		initview();
		mainReceiver();
	}
	public MainBroadcastReceiver mainReceiver=null;
	private IntentFilter intentFil;
	public void mainReceiver() {
		if (mainReceiver == null) {
			mainReceiver = new MainBroadcastReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.to.SetPaa_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(mainReceiver,
				intentFil);
	}
	private void initview() {
		zhanghao_tv=(TextView)findViewById(R.id.zhanghao_tv);
		// Shows the account name from Content.userName, which WellcomActivity fills from the
		// stored user info.
		zhanghao_tv.setText(Content.userName);
		((TextView) findViewById(R.id.title_tv)).setText("修改密码");
		((LinearLayout) findViewById(R.id.title_back_lin)).setOnClickListener(this);
		
		pass_et=(EditText)findViewById(R.id.pass_et);
		sure_pass_et=(EditText)findViewById(R.id.sure_pass_et);
		surenext_pass_et=(EditText)findViewById(R.id.surenext_pass_et);
		
		right_lin=(LinearLayout)findViewById(R.id.right_lin);
		right_lin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.right_lin:
			// Whitespace at either end is dropped before checking, so a field of only spaces
			// counts as empty.
			etPass=pass_et.getText().toString().trim();
			etSurePass=sure_pass_et.getText().toString().trim();
			etSurenextpass=surenext_pass_et.getText().toString().trim();
			// Checks run in a fixed order and only the first failure is shown. For example, with a
			// current password of "a", a new one of "b" and a confirmation of "c", the first three
			// pass and the mismatch message appears.
			if ("".equals(etPass)) {
				ToastUtil.getLongToastByString(XiuGaiActivity.this, "请输入登录密码");
			}else if ("".equals(etSurePass)) {
				ToastUtil.getLongToastByString(XiuGaiActivity.this, "请输入重置密码");
			}else if("".equals(etSurenextpass)){
				ToastUtil.getLongToastByString(XiuGaiActivity.this, "请输入确认密码");
			}else if(!etSurePass.equals(etSurenextpass)){
				ToastUtil.getLongToastByString(XiuGaiActivity.this, "请确认密码是否一致");
			}else{
				// Reached only when all three fields are non-empty and the new password equals the
				// confirmation.
				xiugaiPass();
			}

			break;
		default:
			break;
		}
		
	}
	private void xiugaiPass() {
		// Sends the user id, user name, current password and new password. The confirmation is not
		// sent, since it already matched.
		HttpConnectService.startHttpService(
				HttpsTool.NewLogApi, "UpdateUserPaw.ashx",
				HttpsSendMsgTool.getTool().setPass(Content.userId, Content.userName, etPass, etSurePass),
				"com.android.intest.https.to.SetPaa_Action", this);
		
	}
	@Override
	protected void onDestroy() {
		try {
			// Exceptions while unregistering are printed and destruction continues.
			LocalBroadcastManager.getInstance(XiuGaiActivity.this).unregisterReceiver(mainReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	class MainBroadcastReceiver  extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.to.SetPaa_Action".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				// Both outcomes show the server's message. Success also closes the screen, while
				// failure keeps the entered values so the user can retry.
				if (tool.isSuccess()) {
					ToastUtil.getShortToastByString(XiuGaiActivity.this, tool.getMsg());
					
					finish();
				}else {
					ToastUtil.getShortToastByString(XiuGaiActivity.this, tool.getMsg());
				}
			}
				
		}
	}
}
