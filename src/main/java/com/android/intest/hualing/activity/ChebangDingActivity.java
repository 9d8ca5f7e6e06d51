/*
 * Shows the result of a vehicle binding. The title and a centred toast show the "msg2" extra, the
 * scanned code comes from Content.saoMao, and the chassis number and distributor come from the
 * intent extras, with "- -" in place of missing values. The confirm button opens MainActivity and
 * closes this screen.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;

/**
 * 车辆绑定界面
 */
public class ChebangDingActivity extends BasicActivity implements  View.OnClickListener{

	private LinearLayout title_back_lin;
	private LinearLayout facequren_lin;
	private String chassisNumber1;
	private String inputMessage;
	private TextView erweima_tv;
	private TextView dipanhao_tv;
	private TextView jinxiaoshang_tv;
	private String distributor;
	private LinearLayout faceChengChong_lin;
	private String erweima;
	private TextView comeet_tv;
	private TextView fatime_tv;
	private String facheTime;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chebangding);
		initView();
	}

	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		comeet_tv = (TextView) findViewById(R.id.comeet_tv);
		comeet_tv.setOnClickListener(this);
		// All three extras may be absent; getNullStr turns a missing chassis number or distributor
		// into the placeholder.
		Intent intent = getIntent();
		String msg2 = intent.getStringExtra("msg2");
		String chassisNumber = intent.getStringExtra("ChassisNumber");
		String distributorName = intent.getStringExtra("distributor");
		erweima_tv = (TextView) findViewById(R.id.erweima_tv);
		erweima_tv.setText("二维码编码："+getNullStr(Content.saoMao));
		dipanhao_tv = (TextView) findViewById(R.id.dipanhao_tv);
		dipanhao_tv.setText(getNullStr(chassisNumber));
		jinxiaoshang_tv = (TextView) findViewById(R.id.jinxiaoshang_tv);
		jinxiaoshang_tv.setText(getNullStr(distributorName));
		title_tv.setText(msg2);
		// The same message shown as the title also appears as a short toast centred on the screen.
		Toast toast = Toast.makeText(this, msg2, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 8500) {
				facequren_lin.setVisibility(View.GONE);
				faceChengChong_lin.setVisibility(View.VISIBLE);
				CreateDialog.dismissTheDialog();
				title_tv.setText("发车成功");
				fatime_tv.setText("发车时间" + facheTime);
				comeet_tv.setText("继续收车");
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.comeet_tv:
			gotoActivity(MainActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到其它Activity
	 * 
	 */
	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> cls) {
		Intent intent = null;
		intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Returns "- -" for null, empty or whitespace-only input, so "  " shows as "- -"; any other
	 * string is returned unchanged and untrimmed.
	 */
	public String getNullStr(String str){
		if(str==null||str.trim().length()==0){
			return "- -";
		}else{
			return str;
		}
	}

}
