/*
 * Form for scheduling a remote lock command on a chosen vehicle. The user opens XuanCarActivity to
 * pick a car, whose result arrives as the ChangeYuyue_Action broadcast and is read from
 * Content.ChassisNumber. Start and end times come from DateTimeDialogUtil, with the static isStart
 * flag set just before the dialog opens. The mode is chosen from a popup list. initTijiao
 * validates the form, maps the mode label to a command code and sends MakeLockCar.ashx. The reply
 * comes back as SetSuoche_Action and either closes the screen or shows the server message. Several
 * fields are static, so they outlive a single activity instance; onDestroy and the back button
 * reset isDianja for that reason.
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.listview.MyAdapter1;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.util.Utils;
import com.android.intest.hualing.widget.DateTimeDialogUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.umeng.common.message.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class YuyuesuocheActivity extends BasicActivity implements
		View.OnClickListener, MyAdapter1.YuYueSuoCheInterface, RadioGroup.OnCheckedChangeListener {
	private TextView chosecar_tv;
	public static TextView startTime_tv;
	public static TextView endTime_tv;
	private TextView suocheMoXing_tv;
	private PopupWindow popup;
	private ListView listView;
	private ArrayList<String> datas;
	private LinearLayout radio_layout;
	private RadioGroup radioGroup;
	private RadioButton radio0, radio1;
	private ImageButton imgbtn;
	/**
	 * True while the mode popup is closed; onClick uses it to toggle the popup open or shut.
	 */
	public static boolean isDianja = true;
	private DateTimeDialogUtil dateTimePickDialogUtil;

	public static boolean isStart = true;
	public static String firTime = "";
	public static String secTime = "";
	private String startTime = "";
	private String endtTime = "";

	private IntentFilter intentFil;

	/**
	 * Mode labels offered to every role except "5", which gets only moxings1. initTijiao matches
	 * these exact texts, so a label changed here must also change there.
	 */
	public String[] moxings = { "启用防拆", "关闭防拆", "限制转速", "限制扭矩", "切断喷油", "解锁",
			"查询" };
	
	public String[] moxings1 = { "启用防拆", "解锁"
			};
	private int moxingCode;
	/**
	 * Loan choice, "1" or "0", set by the radio group; it is only sent with the mode coded 0xCC.
	 */
	private String LOANSTATUS = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyuesuoche);
		initView();

		getCarCReceiver();
	}

	private void initView() {
		LinearLayout title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("预约锁车");
		// 车辆选择
		LinearLayout chosecar_lin = (LinearLayout) findViewById(R.id.chosecar_lin);
		chosecar_tv = (TextView) findViewById(R.id.chosecar_tv);
		chosecar_lin.setOnClickListener(this);
		// 开始时间
		startTime_tv = (TextView) findViewById(R.id.startTime_tv);
		// 结束时间
		endTime_tv = (TextView) findViewById(R.id.endTime_tv);
		// 锁车模式
		suocheMoXing_tv = (TextView) findViewById(R.id.suocheMoXing_tv);
		radio_layout = (LinearLayout) findViewById(R.id.radio_layout);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);

		TextView yuyuetijiao_tv = (TextView) findViewById(R.id.sure_tv);
		yuyuetijiao_tv.setOnClickListener(this);

		startTime_tv.setOnClickListener(this);
		endTime_tv.setOnClickListener(this);
		
		suocheMoXing_tv.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
	}

	public void getCarCReceiver() {
		if (carChoReceiver == null) {
			carChoReceiver = new CarChoReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.ChangeYuyue_Action");

			intentFil.addAction("com.android.intest.https.SetSuoche_Action");

			intentFil.addAction("com.android.intest.https.Balk_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(carChoReceiver,
				intentFil);

	}

	public CarChoReceiver carChoReceiver = null;

	class CarChoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The chassis number is read from shared Content state that the car picker filled in
			// before broadcasting.
			if ("com.android.intest.https.ChangeYuyue_Action".equals(action)) {

				chosecar_tv.setText("底盘号" + Content.ChassisNumber);

			} else if ("com.android.intest.https.SetSuoche_Action"
					.equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				// On success the screen closes. On failure it stays open, so the user can adjust
				// the form and resubmit.
				if (tool.isSuccess()) {
					ToastUtil.getShortToastByString(YuyuesuocheActivity.this,
							tool.getMsg());
					YuyuesuocheActivity.this.finish();
				} else {
					ToastUtil.getShortToastByString(YuyuesuocheActivity.this,
							tool.getMsg());
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择车辆
		case R.id.chosecar_lin:
			Intent car = new Intent(YuyuesuocheActivity.this,
					XuanCarActivity.class);
			startActivity(car);
			break;
		// 日期选择

		case R.id.endTime_tv:
			isStart = false;
			dateTimePickDialogUtil = new DateTimeDialogUtil(
					YuyuesuocheActivity.this);
			dateTimePickDialogUtil.dateTimePicKDialog();
			break;

		case R.id.startTime_tv:
			isStart = true;
			dateTimePickDialogUtil = new DateTimeDialogUtil(
					YuyuesuocheActivity.this);
			dateTimePickDialogUtil.dateTimePicKDialog();
			break;

		case R.id.suocheMoXing_tv:
			if ("".equals(chosecar_tv.getText().toString())) {
				ToastUtil.getLongToastByString(this, "请选择车辆");
			} else {
				// Toggle logic: if the popup is marked closed, or exists but is no longer showing
				// (for example, dismissed by an outside touch), it is rebuilt and shown; otherwise
				// it is dismissed.
				if (isDianja) {
					initMoxing();
				} else {
					if (popup != null && !popup.isShowing()) {
						initMoxing();
					} else {
						if (popup != null) {
							popup.dismiss();
						}
						isDianja = true;
					}

				}
			}
			break;

		case R.id.sure_tv:
			initTijiao();

			break;

		case R.id.title_back_lin:
			this.finish();
			// Static, so it is reset here; otherwise the next instance could start believing the
			// popup is open.
			isDianja = true;
			break;

		default:
			break;
		}
	}

	// 提交预约锁车
	private void initTijiao() {
		String carName = chosecar_tv.getText().toString();
		String chosecar = startTime_tv.getText().toString();
		String endtime = endTime_tv.getText().toString();
		String suoche = suocheMoXing_tv.getText().toString().trim();
		startTime = chosecar;
		endtTime = endtime;

		// Both texts must match "yyyy/MM/dd HH:mm". If either fails to parse, for example an empty
		// field, the ParseException is printed and the ordering check is skipped. If the start
		// parses later than the end, a toast appears and the request is not sent.
		SimpleDateFormat s2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		try {
			long time2 = s2.parse(endtime).getTime();
			long time3 = s2.parse(chosecar).getTime();
			if (time3 > time2) {
				ToastUtil.getShortToastByString(YuyuesuocheActivity.this,
						"开始时间大于结束时间！");
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if ("".equals(carName)) {
			ToastUtil.getLongToastByString(this, "请选择车辆");
		} else if (!Utils.isNoEmpty(chosecar) && Utils.isNoEmpty(endtime)) {
			ToastUtil.getLongToastByString(this, "请选择开始时间");
		} else if (Utils.isNoEmpty(chosecar) && !Utils.isNoEmpty(endtime)) {
			ToastUtil.getLongToastByString(this, "请选择结束时间");
		} else if ("".equals(suoche)) {
			ToastUtil.getLongToastByString(this, "请选择锁车模式");
		} else {

			if (suoche.equals("启用防拆")) {
				Log.e("jdoe", "启用防拆");
				// Labels map to fixed command codes; a text matching no label leaves moxingCode at
				// its previous value (0 on a new instance).
				moxingCode = 0x4D;
			} else if (suoche.equals("关闭防拆")) {
				Log.e("jdoe", "关闭防拆");
				// This mode cannot be submitted until a radio button has set LOANSTATUS.
				if(!Utils.isNoEmpty(LOANSTATUS)){
					
					ToastUtil.getLongToastByString(this, "请选择贷款状态");
					return;
				}
				
				moxingCode = 0xCC;
			} else if (suoche.equals("限制转速")) {
				moxingCode = 0xE7;
			} else if (suoche.equals("限制扭矩")) {
				moxingCode = 0xD7;
			} else if (suoche.equals("切断喷油")) {
				moxingCode = 0xF7;
			} else if (suoche.equals("解锁")) {
				moxingCode = 0xC3;
			} else if (suoche.equals("查询")) {
				moxingCode = 0xCF;
			}

			// Clears the loan status for every other mode, so a choice left over from an earlier
			// selection is not sent.
			if (moxingCode != 0xCC)
				LOANSTATUS = "";

			// Integer.parseInt throws NumberFormatException unless userId, yuyuecarId and
			// TerminalCodexuan all hold integer text; onDestroy resets yuyuecarId to empty.
			HttpConnectService
					.startHttpService(
							HttpsTool.NewLogApi,
							"MakeLockCar.ashx",
							HttpsSendMsgTool.getTool().setSuoche(
									Integer.parseInt(Content.userId),
									Integer.parseInt(Content.yuyuecarId),
									Integer.parseInt(Content.TerminalCodexuan),
									startTime, endtTime, moxingCode,LOANSTATUS),
							"com.android.intest.https.SetSuoche_Action", this);

		}
	}

	// 锁车模式
	private void initMoxing() {
		// The popup and its ListView are created once and reused, but the item list is rebuilt on
		// each opening, so a role change is picked up.
		if (popup == null) {
			popup = new PopupWindow(YuyuesuocheActivity.this);

		}
		if (listView == null) {
			listView = new ListView(YuyuesuocheActivity.this);
		}
		datas = new ArrayList<String>();

		if (Content.role.equals("5")) {
			for (int i = 0; i < moxings1.length; i++) {
				datas.add(moxings1[i]);
			}
		} else {
			for (int i = 0; i < moxings.length; i++) {
				datas.add(moxings[i]);
			}

		}

		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(new MyAdapter1(this, datas, suocheMoXing_tv, popup,
				this));

		// The popup matches the mode field's width and drops down directly beneath it.
		popup.setWidth(suocheMoXing_tv.getWidth());
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setContentView(listView);
		popup.setTouchable(true);
		popup.setClippingEnabled(true);
		popup.setOutsideTouchable(true);

		popup.setBackgroundDrawable(null);
		popup.showAsDropDown(suocheMoXing_tv, 0, 0);
		isDianja = false;

	}

	@Override
	public void itemClick(int where) {
		// where indexes datas as last built by initMoxing, so it matches the list currently shown.
		if (datas != null && datas.size() > 0) {
			suocheMoXing_tv.setText(datas.get(where));
			if (popup != null) {
				popup.dismiss();
			}
			isDianja = true;

			if (datas.get(where).equals("启用防拆")) {
				// Picking this mode also opens ChonseZhongduanActivity right away, while the label
				// stays set in the form.
				Intent fachai = new Intent(this, ChonseZhongduanActivity.class);
				this.startActivity(fachai);

			}
			if (datas.get(where).equals("关闭防拆")) {
				// Both radios are cleared whenever this mode is picked, and the loan-status row is
				// shown only for it.
				radio0.setChecked(false);
				radio1.setChecked(false);
				radio_layout.setVisibility(View.VISIBLE);

			} else {
				radio_layout.setVisibility(View.GONE);

			}

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:

			LOANSTATUS = "1";
			radio0.setChecked(true);
			break;
		case R.id.radio1:

			LOANSTATUS = "0";
			radio1.setChecked(true);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the shared car id so a later screen does not reuse this selection.
		Content.yuyuecarId = "";
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(carChoReceiver);
			isDianja = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

}
