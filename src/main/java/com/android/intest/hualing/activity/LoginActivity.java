/*
 * Login screen that prefills the username and password from saved user info and sends the
 * credentials through HttpConnectService. The reply comes back as a local broadcast. On success
 * the receiver saves the user info and posts message 2000 through the inherited handler; handling
 * that message copies carId and role into Content and opens MainActivity. A ToLogin broadcast
 * posts 5000, which resubmits the fields after 300 ms. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.model.UserInfoModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.ClearEditText;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

/**
 * 用户登录界面
 * 
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener {

	private LinearLayout modeCLin, moveLin;
	/**
	 * These are static fields, but initView reassigns both on every onCreate, and the receiver
	 * reads them again when a reply arrives.
	 */
	public static ClearEditText logEdTv;// 用户名
	public static ClearEditText passEdTv;// 密码
	private TextView tipModeTv,versionTv;
	private Button logBtn, activeBtn;
	
	private UserInfoModel userInfo;
	private String userName = "", userPwd = "";//用户名、密码
	/**
	 * Starts true, and initMoveLin flips it before applying it, so the first call switches to the
	 * activate button.
	 */
	private boolean isLogin = true;
	
	public  LoginBroadcastReceiver loginReceiver = null;
	private IntentFilter intentFil;
	private UserInfoModel userModel;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		initView();
		loginReceiver();
	};

	/***
	 * 初始化view
	 */
	public void initView() {
		modeCLin = (LinearLayout) findViewById(R.id.mode_change_lin);
		modeCLin.setOnClickListener(this);

		moveLin = (LinearLayout) findViewById(R.id.move_lin);

		logBtn = (Button) findViewById(R.id.btn_login);
		logBtn.setOnClickListener(this);
		activeBtn = (Button) findViewById(R.id.btn_active);
		activeBtn.setOnClickListener(this);
		tipModeTv = (TextView) findViewById(R.id.tip_mode_tv);

		logEdTv = (ClearEditText) findViewById(R.id.et_username);
		passEdTv = (ClearEditText) findViewById(R.id.et_password);

		// Each field is filled only when the saved value from Content is not null.
		userModel=Content.getUserInfo(this);
		if (userModel.getUserName()!= null) {
			logEdTv.setText(userModel.getUserName());
		}
		
		if (userModel.getPassWord()!= null) {
			passEdTv.setText(userModel.getPassWord());
		}
		versionTv=(TextView)findViewById(R.id.version_tv);
		versionTv.setText("当前版本："+getVersionName(this));
	}

	/**
	 * 注册用户登录广播接收器
	 */
	public void loginReceiver() {

		// The receiver and filter are built only once, but registration runs on every call.
		if (loginReceiver == null) {
			loginReceiver = new LoginBroadcastReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.userLogin");//用户登录
			intentFil.addAction("com.android.intest.https.ToLogin");//重新登录
		}

		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
				intentFil);
	}
	
	/**
	 * 获取用户名和密码，进行登录
	 */
	public void getLogin() {
			userName = logEdTv.getText().toString().trim();
			userPwd = passEdTv.getText().toString().trim();

			// Both checks close the loading dialog that onClick showed before calling here,
			// because no request will follow to close it.
			if (TextUtils.equals(userName, "")) {
				ToastUtil.getShortToastByString(LoginActivity.this, "用户名不能为空！");
				CreateDialog.dismissTheDialog();
				return;
			}
			
			if (TextUtils.equals(userPwd, "")) {
				ToastUtil.getShortToastByString(LoginActivity.this, "密码不能为空！");
				CreateDialog.dismissTheDialog();
				return;
			}			
			// The result is not returned here; it arrives as the userLogin broadcast handled by
			// LoginBroadcastReceiver.
			HttpConnectService.startHttpService(
					HttpsTool.TestLogApi, "UserLogin.ashx",
					HttpsSendMsgTool.getTool().getUserLog(userName, userPwd),
					"com.android.intest.https.userLogin", LoginActivity.this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mode_change_lin:
			Intent intent = new Intent();
			intent.setClass(this, ZhuCeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			CreateDialog.showRunningDialog(LoginActivity.this, "load...");
			getLogin();
			break;
		// The activate button sends the same login request as the login button.
		case R.id.btn_active:
			CreateDialog.showRunningDialog(LoginActivity.this, "load...");
			getLogin();
			break;

		default:
			break;
		}

	}
	/**
	 * 获取版本号 
	 * @param context
	 * @return
	 */
	public String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns an empty string when the package lookup fails, so the label then shows only its
		// prefix.
		return "";
	}
	/**
	 * 设置一个变量控制展示登录或激活框,根据点击切换
	 */
	public void initMoveLin() {
		isLogin = !isLogin;
		if (isLogin) {
			logBtn.setVisibility(View.VISIBLE);
			activeBtn.setVisibility(View.GONE);
			tipModeTv.setText("激活");
		} else {
			logBtn.setVisibility(View.GONE);
			activeBtn.setVisibility(View.VISIBLE);
			tipModeTv.setText("登录");
		}
	}
	/**
	 * 由上至下的退出动画
	 *
	 * @param v
	 */
	public void outLin(View v) {
		v.setVisibility(View.VISIBLE);
		v.clearAnimation();
		// Y moves from 0 to 1 times the view's own height over 400 ms, so a 200 px view slides 200
		// px down. setFillAfter keeps it at the end position.
		TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f);
		trans.setDuration(400);
		trans.setFillAfter(true);
		v.startAnimation(trans);
	}
	/**
	 * 由下至上的进入动画
	 *
	 * @param v
	 */
	public void inLin(View v) {
		v.setVisibility(View.VISIBLE);
		v.clearAnimation();
		// The reverse of outLin: the view starts one view height below and ends at its laid-out
		// position.
		TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0);
		trans.setDuration(400);
		trans.setFillAfter(true);
		v.startAnimation(trans);
	}
	/**
	 * 消息的分发和处理
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			initMoveLin();
			inLin(moveLin);
			break;
		// Relies on the receiver setting userInfo before it posts 2000; that is the only place in
		// this class that assigns it.
		case 2000:
			String carId = userInfo.getCarId();
			String role = userInfo.getRole();
			Content.carId = carId;
			Content.role = role;
			gotoAnotherActivity(MainActivity.class);
			break;
		case 5000:
			CreateDialog.showRunningDialog(LoginActivity.this, "load...");
			getLogin();
			break;
		}
	}
	
	/**
	 * 跳转到其他activity
	 *
	 * @param targetActivity
	 */
	@SuppressLint("NewApi")
	public void gotoAnotherActivity(Class<?> targetActivity) {
		// Starts the target, closes the loading dialog, then finishes this activity so it is
		// removed from the back stack.
		Intent intent = new Intent();
		intent.setClass(this, targetActivity);
		startActivity(intent);
		CreateDialog.dismissTheDialog();
		this.finish();
	}
	
	/**
	 * Target of the inherited handler's messages; every code is passed on to handleMessage.
	 */
	@Override
	public void handlerTheMsg(Message msg) {
		handleMessage(msg);
	}
	
	
	class LoginBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.userLogin".equals(action)) {
				// The raw reply is used twice: HttpsReceiverMsgTool decides success, and JsonUtils
				// builds the UserInfoModel.
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.isSuccess()) {
					userInfo = JsonUtils.convertJsonToObject(msg,
							UserInfoModel.class);
					// Replaces the model's name and password with the trimmed field text before
					// saving, so the saved info holds what was typed.
					userInfo.setUserName(logEdTv.getText().toString().trim());//保存用户名
					userInfo.setPassWord(passEdTv.getText().toString().trim());//保存密码
					Content.saveTheUserInfo(context, userInfo);
					Content.userName = logEdTv.getText().toString().trim();
					Content.LoguserId=userInfo.getUserId();//保存用户id
					// The navigation message waits 100 ms; Content.clearSp runs right after
					// posting, before that message is handled.
					handler.sendEmptyMessageDelayed(2000, 100);
					Content.clearSp(context);
				} else {
					// On failure the server's message is shown and the dialog is closed; the user
					// stays on this screen.
					ToastUtil.getShortToastByString(LoginActivity.this, tool.getMsg());
					CreateDialog.dismissTheDialog();
				}
				
			} else if ("com.android.intest.https.ToLogin".equals(action)) {
				// Code 5000 shows the dialog and calls getLogin with whatever the fields hold at
				// that moment.
				handler.sendEmptyMessageDelayed(5000, 300);//300毫秒后登录
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		// Wrapped so that a failure to unregister does not prevent super.onDestroy.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// When a view has focus, a touch hides the keyboard and returns whether that worked,
		// consuming the event; otherwise default handling applies.
		if (imm != null && getCurrentFocus() != null) {
			return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
}
