/*
 * Replaces a vehicle's terminal. The screen shows the chassis number and the old device code from
 * Content and reads a new device number typed by the user. Confirm sends user id, booking car id,
 * old code and new number to TerminalChangeTies.ashx. The reply arrives as a local broadcast: on
 * success a toast is shown and the screen closes, and on failure the toast is shown and the screen
 * stays open for another try. Back sends a "Balk_Action" local broadcast before finishing.
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.DateTimeDialogUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import java.util.ArrayList;

public class ChonseZhongduanActivity extends BasicActivity implements View.OnClickListener {

	private ImageButton imgbtn;
	private Button commin_lin;
	private TextView dipan_tv;
	private TextView jiushebei_tv;
	private TextView xinshebeihao_tv;
	private String xinshebeihaotv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chosenzhonduan);
		initView();
		getCarCReceiver();
	}

	private void initView() {
		LinearLayout Lin  = (LinearLayout) findViewById(R.id.title_back_lin);
		Lin.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("更换终端");
		dipan_tv = (TextView) findViewById(R.id.dipan_tv);
		jiushebei_tv = (TextView) findViewById(R.id.jiushebei_tv);
		xinshebeihao_tv = (TextView) findViewById(R.id.xinshebeihao_tv);
		commin_lin = (Button) findViewById(R.id.commin_lin);
		commin_lin.setOnClickListener(this);
		dipan_tv.setText(Content.ChassisNumber);
		jiushebei_tv.setText(Content.BarCode);
	}

	
	public CarChoReceiver carChoReceiver = null;
	private IntentFilter intentFil;
	public void getCarCReceiver() {
		// Receiver and filter are created once; they listen only for the reply action used by
		// commin and are unregistered in onDestroy.
		if (carChoReceiver == null) {
			carChoReceiver = new CarChoReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.chonseZhonduan_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(
				carChoReceiver, intentFil);
	}

	
	
	public String[] moxings = { "启用防拆", "关闭防拆", "限制转速", "限制扭矩", "切断喷油","解锁", "查询" };
	public String[] moxings1 = { "启用防拆", "解锁"};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:
			// Other screens listening for "com.android.intest.https.Balk_Action" are notified
			// before this one closes.
			Intent intent1 = new Intent();
			intent1.setAction("com.android.intest.https.Balk_Action");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
			finish();
			break;
		case R.id.commin_lin:
			xinshebeihaotv = xinshebeihao_tv.getText().toString().trim();
			// Input is trimmed first, so an entry of only spaces counts as empty and no request is
			// sent.
			if("".equals(xinshebeihaotv)){
				ToastUtil.getLongToastByString(ChonseZhongduanActivity.this, "请输入更换的设备号");
			}else{
				commin();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException when Content.userId or Content.yuyuecarId is
	 * null or not a decimal integer, before any request starts.
	 */
	private void commin(){
		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
				"TerminalChangeTies.ashx", HttpsSendMsgTool.getTool()
						.chonseZhonduan(Integer.parseInt(Content.userId), Integer.parseInt(Content.yuyuecarId),Content.BarCode,xinshebeihaotv), "com.android.intest.https.chonseZhonduan_Action",
				this);
	}

	private ArrayList<String> datas;
	private ListView listView;
	private PopupWindow popup;
	private TextView suocheMoXing_tv;
	private String startTime = "";
	private String endtTime = "";
	private DateTimeDialogUtil dateTimePickDialogUtil;

	private int moxingCode;

	@Override
	protected void onDestroy() {
		// Unregistering inside try keeps a failure here from skipping super.onDestroy().
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					carChoReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	class CarChoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.chonseZhonduan_Action".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool1 = new HttpsReceiverMsgTool(msg);
				// HttpsReceiverMsgTool decides success from the reply text; its message is shown
				// in both outcomes, and only success finishes the screen.
				if (tool1.isSuccess()) {
					ToastUtil.getShortToastByString(
							ChonseZhongduanActivity.this, tool1.getMsg());
					finish();
				} else {
					ToastUtil.getShortToastByString(
							ChonseZhongduanActivity.this, tool1.getMsg());
				}
			}
		}
	}
	public static boolean isStart = true;
	public static String firTime = "";
	public static String secTime = "";
	public static TextView startTime_tv;
	public static TextView endTime_tv;
	public static boolean isDianja = true;

}
