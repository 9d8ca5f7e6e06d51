/*
 * Lets the user type a code by hand and checks it with the server before moving on to
 * ShouCheQuerenActivity. Input is capped at 30 characters by a TextWatcher. Pressing OK with
 * non-empty trimmed text shows a running dialog, stores the code in Content.saoMao and posts a
 * CollectCheck.ashx request through HttpConnectService. The reply comes back as a local broadcast
 * on To_shoudongYanzheng_Action. ChartIReceiver handles that broadcast, so the receiver must be
 * registered (in onCreate) before the request is sent, and it is unregistered in onDestroy.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

public class ShouDongShoucheActivity extends BasicActivity implements
		View.OnClickListener {
	private LinearLayout title_back_lin;
	private EditText shuruma_et;
	private String trim;
	/**
	 * Created lazily by chartIReceiver and also used by onDestroy to unregister, so both methods
	 * must see the same instance.
	 */
	public ChartIReceiver itemReceiver = null;
	private IntentFilter intentFil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shoudong);
		initView();
		chartIReceiver();
	}

	public void initView() {
		((TextView) findViewById(R.id.title_tv)).setText("手动输入二维码");
		title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		((TextView) findViewById(R.id.pass_tv)).setOnClickListener(this);
		((TextView) findViewById(R.id.ok_tv)).setOnClickListener(this);
		shuruma_et = (EditText) findViewById(R.id.shuruma_et);
		shuruma_et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private boolean isEdit = true;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the reference passed in before the edit so afterTextChanged can test its
				// length against the 30-character limit.
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cursor position is read before any deletion because the delete range and the
				// restored cursor are both based on it.
				selectionStart = shuruma_et.getSelectionStart();
				selectionEnd = shuruma_et.getSelectionEnd();

				if (temp.length() > 30) {
					Toast.makeText(ShouDongShoucheActivity.this,
							"您输入的的已经超过30个字符", Toast.LENGTH_SHORT).show();
					// Removes the character just before the cursor, which is the one most recently
					// typed. For example, typing a 31st character at the end leaves the cursor at
					// 31, so delete(30, 31) removes it.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					shuruma_et.setText(s);
					shuruma_et.setSelection(tempSelection);
				}

			}

		});
	}

	/**
	 * The null check builds the receiver and filter only once. The filter's action must be the
	 * same string that yanzheng passes to HttpConnectService, or the reply is never delivered
	 * here.
	 */
	public void chartIReceiver() {
		if (itemReceiver == null) {
			itemReceiver = new ChartIReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.To_shoudongYanzheng_Action");
		}
		LocalBroadcastManager.getInstance(ShouDongShoucheActivity.this)
				.registerReceiver(itemReceiver, intentFil);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:

			finish();

			break;
		case R.id.pass_tv:
			finish();
			break;
		case R.id.ok_tv:
			// Stored in a field rather than a local because yanzheng reads it to build the
			// request.
			trim = shuruma_et.getText().toString().trim();
			// Whitespace-only input trims to empty, so it gets the prompt toast and no request is
			// sent.
			if (!"".equals(trim)) {
				// The dialog stays up until ChartIReceiver dismisses it on either a success or a
				// failure reply.
				CreateDialog.showRunningDialog(this, "load...");
				Content.saoMao = trim;
				yanzheng();
			} else {
				ToastUtil.getLongToastByString(ShouDongShoucheActivity.this,
						"请输入二维码编号");
			}
			break;
		default:
			break;
		}

	}

	// 验证码
	private void yanzheng() {
		// getYanzheng builds the request body from the trimmed code. startHttpService sends it to
		// CollectCheck.ashx and names the broadcast action that will carry the reply.
		HttpsSendMsgTool sendMsgTool = HttpsSendMsgTool.getTool();
		String msg = sendMsgTool.getYanzheng(trim);
		HttpConnectService.startHttpService(HttpsTool.TestchuyuApi,
				"CollectCheck.ashx", msg, "com.android.intest.https.To_shoudongYanzheng_Action",
				ShouDongShoucheActivity.this);
	}

	/** 界面跳转 */
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate, so no broadcast reaches the receiver after
		// the activity is gone.
		LocalBroadcastManager.getInstance(ShouDongShoucheActivity.this)
				.unregisterReceiver(itemReceiver);
		super.onDestroy();
	}

	/**
	 * 验证码
	 */
	class ChartIReceiver extends BroadcastReceiver {
		/**
		 * Runs on the broadcast carrying the CollectCheck reply. The raw text is under
		 * "Msg_From_Https", and HttpsReceiverMsgTool decides whether it counts as success.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.android.intest.https.To_shoudongYanzheng_Action".equals(intent.getAction())) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.isSuccess()) {
					// On success the full reply text is passed on as the "msg" extra. This
					// activity is not finished, so Back returns to the input screen.
					Intent intent2 = new Intent(ShouDongShoucheActivity.this,
							ShouCheQuerenActivity.class);
					intent2.putExtra("msg", msg);
					startActivity(intent2);
					CreateDialog.dismissTheDialog();
				} else {
					// On failure the server's message is shown, and the user can edit the code and
					// press OK again.
					ToastUtil.getShortToastByString(
							ShouDongShoucheActivity.this, tool.getMsg());
					CreateDialog.dismissTheDialog();

				}
			}
		}
	}


}
