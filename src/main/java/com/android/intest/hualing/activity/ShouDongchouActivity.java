/*
 * Lets the user type a code by hand, capped at 30 characters, and on OK hands it straight to
 * ShoushuDiPanHaooActivity. The code is sent both as the "erweima" extra and in Content.saoMao.
 * The click path makes no network call. A local broadcast receiver for To_Yanzheng_Action is
 * registered in onCreate and unregistered in onDestroy. yanzheng can post a CollectCheck.ashx
 * request whose reply would arrive on that same action.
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
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

public class ShouDongchouActivity extends BasicActivity implements
		View.OnClickListener {
	private LinearLayout title_back_lin;
	private EditText shuruma_et;
	private String trim;
	/**
	 * Built once in chartIReceiver; onDestroy unregisters this same instance.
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
					int after) {// s变化前的内容，start表示s即将发生变化的位置，count表示即将要变化的字符串，after表示变化后增加的字符串数量
				// The reference taken here is what afterTextChanged later measures against the
				// 30-character limit.
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both cursor ends are captured first, because the deletion below is measured from
				// them.
				selectionStart = shuruma_et.getSelectionStart();
				selectionEnd = shuruma_et.getSelectionEnd();

				if (temp.length() > 30) {
					Toast.makeText(ShouDongchouActivity.this,
							"您输入的的已经超过30个字符", Toast.LENGTH_SHORT).show();
					// Drops the single character before the cursor. For example, with the cursor
					// at 31 after a 31st keystroke, this is delete(30, 31).
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					shuruma_et.setText(s);
					shuruma_et.setSelection(tempSelection);
				}

			}

		});
	}

	/**
	 * Filter and receiver are created only when itemReceiver is null, so a second call
	 * re-registers the same receiver instead of adding a new one.
	 */
	public void chartIReceiver() {
		if (itemReceiver == null) {
			itemReceiver = new ChartIReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.To_Yanzheng_Action");
		}
		LocalBroadcastManager.getInstance(ShouDongchouActivity.this)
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
			// Trimmed so a code with surrounding spaces is passed on without them, and
			// whitespace-only input counts as empty.
			trim = shuruma_et.getText().toString().trim();
			if (!"".equals(trim)) {
				Intent intent = new Intent();
				intent.putExtra("erweima", trim);
				// ShoushuDiPanHaooActivity fills its code label from Content.saoMao in initView,
				// so this assignment must happen before startActivity.
				Content.saoMao = trim;
				intent.setClass(ShouDongchouActivity.this,
						ShoushuDiPanHaooActivity.class);
				// This activity is not finished, so Back from the chassis-number screen returns
				// here with the typed text still in place.
				startActivity(intent);
			} else {
				ToastUtil.getLongToastByString(ShouDongchouActivity.this,
						"请输入二维码编号");
			}
			break;
		default:
			break;
		}

	}

	// 验证码
	private void yanzheng() {
		// Builds the body from the field trim, so trim must be set first. The reply action passed
		// here matches the single action in the filter built by chartIReceiver.
		HttpsSendMsgTool sendMsgTool = HttpsSendMsgTool.getTool();
		String msg = sendMsgTool.getYanzheng(trim);
		HttpConnectService.startHttpService(HttpsTool.TestchuyuApi,
				"CollectCheck.ashx", msg, "com.android.intest.https.To_Yanzheng_Action",
				ShouDongchouActivity.this);
	}

	/** 界面跳转 */
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> clazz) {
		// Starts the given screen and finishes this one.
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate.
		LocalBroadcastManager.getInstance(ShouDongchouActivity.this)
				.unregisterReceiver(itemReceiver);
		super.onDestroy();
	}

	/**
	 * 验证码
	 */
	class ChartIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked before reading the extra. The reply text is expected under
			// "Msg_From_Https", the same key the other receivers read.
			if ("com.android.intest.https.To_Yanzheng_Action".equals(intent
					.getAction())) {
				String msg = intent.getStringExtra("Msg_From_Https");
				new HttpsReceiverMsgTool(msg);
			}
		}
	}

}
