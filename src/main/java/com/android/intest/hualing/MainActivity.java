/*
 * Runs the app's main screen: a sliding side menu of feature entries, a bottom bar of up to eight
 * tabs that swap fragments in one container, and background checks for re-login, new messages,
 * permissions and app updates. The user's role in Content decides which menu entries and tabs are
 * visible, and saved rights (1 fault info, 2 alarms, 3 lock car) decide whether some tabs and
 * entries open. Network calls go through HttpConnectService, and their replies come back as local
 * broadcasts handled by MainBroadcastReceiver. Timed work and the update prompt run through the
 * main-thread handler. Updates are downloaded with DownloadManager, tracked by an id kept in
 * default preferences, and installed only if the APK's signatures match the running app's.
 */
package com.android.intest.hualing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.intest.hualing.activity.BaseActivity;
import com.android.intest.hualing.activity.CarBaoxianActivity;
import com.android.intest.hualing.activity.CarWeiBaoActivity;
import com.android.intest.hualing.activity.CarXinxiActivity;
import com.android.intest.hualing.activity.ChaoZhuanSuActivity;
import com.android.intest.hualing.activity.ChaozhuansuBojiActivity;
import com.android.intest.hualing.activity.FacheBaobiaoActivity;
import com.android.intest.hualing.activity.GuoLiuGuZActivity;
import com.android.intest.hualing.activity.GuzhangXinXinActivity;
import com.android.intest.hualing.activity.LoginActivity;
import com.android.intest.hualing.activity.MileageActivity;
import com.android.intest.hualing.activity.NewsActivity;
import com.android.intest.hualing.activity.SuoCActivity;
import com.android.intest.hualing.activity.SuocheGuanliActivity;
import com.android.intest.hualing.activity.XingshiTongjiActivity;
import com.android.intest.hualing.activity.XiuGaiActivity;
import com.android.intest.hualing.activity.YouhaoActivity;
import com.android.intest.hualing.data.UpdataOnLine;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.fragment.BaojFragment;
import com.android.intest.hualing.fragment.CarMapFragment;
import com.android.intest.hualing.fragment.ChartFragment;
import com.android.intest.hualing.fragment.FacheFment;
import com.android.intest.hualing.fragment.GuzFragment;
import com.android.intest.hualing.fragment.HomeFragment;
import com.android.intest.hualing.fragment.ShoucheFment;
import com.android.intest.hualing.fragment.TongjiFragment;
import com.android.intest.hualing.listview.guangaoAdapter;
import com.android.intest.hualing.model.GetPowerInfoModel;
import com.android.intest.hualing.model.PushguanggaoModel;
import com.android.intest.hualing.model.UserInfoModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.MyLog;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.PagerEnabledSlidingPaneLayout;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.util.ContentUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener,
ViewPager.OnPageChangeListener,SlidingPaneLayout.PanelSlideListener
{
	/**
	 * File name used both as the DownloadManager destination in the public Downloads folder and
	 * when installApk looks the file up again, so the two always agree.
	 */
	public static final String APK_Name = "hualing.apk";
	/**
	 * Key under which the current download id is kept in the default SharedPreferences;
	 * queryDownloadStatus reads it back.
	 */
	public static final String DownLoad_Id_s = "download_s";
	/**
	 * True from onCreate until onDestroy; it is static, so it reflects the last MainActivity
	 * created or destroyed.
	 */
	public static boolean isAppOn = false;
	/**
	 * Static mode flag: 1 after the 储运发车 tab is chosen, 0 after any other tab; the car_lin menu
	 * entry reads it to choose between FacheBaobiaoActivity and CarXinxiActivity.
	 */
	public static int onclik = 0;
	
	/**
	 * Tab fragments in bottom-bar order, filled by initPage. Indexes are fixed because onClick and
	 * MainBroadcastReceiver pick fragments by position: index 6 is FacheFment and the last one is
	 * ShoucheFment.
	 */
	private ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();

	private PushAgent mPushAgent = null;
	private ViewPager guanggao_viewPage;
 	private FrameLayout vp_home, guanggao_fl;
	private ImageView guanggao_iv;
 
	private PagerEnabledSlidingPaneLayout slide_menu =null;

	private LinearLayout xiugai_lin,youhaotongji_lin,suocheGuanl_lin,cehuaLin, carLin, outLin, guzLin, suocLin,newsLin,chaozhuansu_lin,guzhangxinxi_lin,xingshitongji_lin,guoLiuGuZhang_ll,baojLin;
	private LinearLayout foot1Lin,foot2Lin,foot3Lin,foot4Lin,foot5Lin,foot6Lin,foot7Lin,foot8Lin,carbaoxian_lin,carweibao_lin,titleBLin;
	private TextView foot1Tv,foot2Tv,foot3Tv,foot4Tv,foot5Tv,foot6Tv,foot7Tv,foot8Tv,nameTv,titleTv,send_ad_tv_id;
	private ImageView foot1Ima,foot2Ima,foot3Ima,foot4Ima,foot5Ima,foot6Ima,foot7Ima,foot8Ima,cehuaIma;
	// 轮播图适配器
	private guangaoAdapter pagerAdapter1;
	private ArrayList<View> viewList;
	private View view1;
 
	private List<String> list,listPlink;

	private IntentFilter intentFil; // 广播过滤器
	private UserInfoModel userModel;
	private List<PushguanggaoModel> pushguanggaoModels;
	private List<GetPowerInfoModel> getPowerInfoModels;
	private Bitmap bmp;
	private boolean isLooper;// 是否无限轮播标志位
	private String userName = "",userPwd = "";
	/**
	 * Created on the main thread together with the activity, so handleMessage runs on the UI
	 * thread; the update-check thread posts 2000 here to reach the UI.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
 			// Sent 5 s after onCreate to re-run the stored-credential login.
 			case 1000:
				getLogin();
				break;
			// Sent by checkTheUpData's thread after it has stored down_path, down_ver and
			// down_det; a null or blank URL shows no dialog.
			case 2000:
				if (down_path!=null&&!"".equals(down_path.trim())) {
					showUpDataDialog("版本升级通知", "检测到有新版本，是否进行升级？\n版本号:"+down_ver+"\n"+down_det, "立即升级", "稍后升级");
				}
				break;
			/**
			 * 新消息通知
			 */
			case 10010:
				getNewsSP();
				break;
			}
		}
 	};

 	/**
 	 * Fragment now shown in vp_home; replaceFragment hides it before showing the next one.
 	 */
 	private Fragment currentFragment;
 
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
 
		userModel  = Content.getUserInfo(this);
		isAppOn = true;
		// initView must run before initMenu, which writes to send_ad_tv_id found there, and
		// initPage must run before replaceFragment(get(0)) reads the list.
		initView();
		// fragment
		initPage();
		initMenu();
		// The receiver is registered before getPowerInfo and the delayed login, so their reply
		// broadcasts are caught.
		mainReceiver();
		initYouMeng();
		// 检测更新
		checkTheUpData();
		// 检测登录状态
		handler.sendEmptyMessageDelayed(1000, 5000);
 		// 检查新消息
		handler.sendEmptyMessageDelayed(10010, 2000);
		// Shows the home fragment at start, matching the first tab that initView highlights.
		replaceFragment(fragmentArrayList.get(0));
 		if (userModel!=null) {
			Content.userId = userModel.getUserId();
			// Needs Content.userId, set on the line above; the reply arrives as the
			// powerInfo_action broadcast.
			getPowerInfo();
		}
	}
	/**
	 * Wires the side-menu entries and hides some of them by role. Role 1 hides driving stats, lock
	 * management and fault info. Role 2 also loses car_lin. Role 3 hides lock management. Role 4
	 * hides insurance, maintenance, over-current faults, fault info and lock management. Roles 5
	 * and 6 hide driving stats and fault info. With no role it opens LoginActivity and leaves the
	 * remaining entries without listeners.
	 */
	public void initMenu() {
		cehuaLin = (LinearLayout) findViewById(R.id.ll_menu_top);
		cehuaLin.setOnClickListener(this);
		carLin = (LinearLayout) findViewById(R.id.car_lin);
		carLin.setOnClickListener(this);
		
		xiugai_lin = (LinearLayout) findViewById(R.id.xiugai_lin);
		xiugai_lin.setOnClickListener(this);
		// 判断角色
		if (Content.role != null && Content.role.length() > 0) {
			if (Content.role.equals("1") || Content.role.equals("3")
					|| Content.role.equals("4") || Content.role.equals("5") || Content.role.equals("6")) {
				// Roles 1, 3, 4, 5 and 6 keep the car entry; any other role, including 2, loses
				// it.
				send_ad_tv_id.setText("所有车辆");
			} else {
				carLin.setVisibility(View.GONE);
			}
			
			carbaoxian_lin = (LinearLayout) findViewById(R.id.carbaoxian_lin);
			carbaoxian_lin.setOnClickListener(this);
			
			carweibao_lin = (LinearLayout) findViewById(R.id.carweibao_lin);
			carweibao_lin.setOnClickListener(this);
			
			guoLiuGuZhang_ll = (LinearLayout) findViewById(R.id.guoLiuGuZhang_ll);
			guoLiuGuZhang_ll.setOnClickListener(this);
			
			LinearLayout chaozhuansubaoj_lin = (LinearLayout) findViewById(R.id.chaozhuansubaoj_lin);
			chaozhuansubaoj_lin.setOnClickListener(this);
			
			guzLin = (LinearLayout) findViewById(R.id.guz_lin);
			guzLin.setOnClickListener(this);
			
			youhaotongji_lin = (LinearLayout) findViewById(R.id.youhaotongji_lin);
			youhaotongji_lin.setOnClickListener(this);
			
			suocLin = (LinearLayout) findViewById(R.id.suoc_lin);
			suocLin.setOnClickListener(this);
			
			suocheGuanl_lin = (LinearLayout) findViewById(R.id.suocheGuanl_lin);
			suocheGuanl_lin.setOnClickListener(this);
			
			// 公告信息
			newsLin = (LinearLayout) findViewById(R.id.news_lin);
			newsLin.setOnClickListener(this);
			
			chaozhuansu_lin = (LinearLayout) findViewById(R.id.chaozhuansu_lin);
			chaozhuansu_lin.setOnClickListener(this);
			
			guzhangxinxi_lin = (LinearLayout) findViewById(R.id.guzhangxinxi_lin);
			guzhangxinxi_lin.setOnClickListener(this);
			
			xingshitongji_lin = (LinearLayout) findViewById(R.id.xingshitongji_lin);
			xingshitongji_lin.setOnClickListener(this);
			
			outLin = (LinearLayout) findViewById(R.id.out_lin);
			outLin.setOnClickListener(this);

			if (Content.role.equals("2")) {// 操作员
				xingshitongji_lin.setVisibility(View.GONE);
				xingshitongji_lin.setVisibility(View.GONE);
				suocheGuanl_lin.setVisibility(View.GONE);
				guzhangxinxi_lin.setVisibility(View.GONE);
			} else if (Content.role.equals("1")) {// 系统
				xingshitongji_lin.setVisibility(View.GONE);
				xingshitongji_lin.setVisibility(View.GONE);
				suocheGuanl_lin.setVisibility(View.GONE);
				guzhangxinxi_lin.setVisibility(View.GONE);
			}else if (Content.role.equals("3")) {// 保险业务员
				xingshitongji_lin.setVisibility(View.VISIBLE);
				xingshitongji_lin.setVisibility(View.VISIBLE);
				suocheGuanl_lin.setVisibility(View.GONE);
			}else if (Content.role.equals("4")) {// 维修师傅
				carbaoxian_lin.setVisibility(View.GONE);
				carweibao_lin.setVisibility(View.GONE);
				guoLiuGuZhang_ll.setVisibility(View.GONE);
				guzhangxinxi_lin.setVisibility(View.GONE);
				suocheGuanl_lin.setVisibility(View.GONE);
			}else if (Content.role.equals("5")||Content.role.equals("6")) {// 保险业务员
				xingshitongji_lin.setVisibility(View.GONE);
				xingshitongji_lin.setVisibility(View.GONE);
				guzhangxinxi_lin.setVisibility(View.GONE);
			}
		} else {
			// The activity is not finished here, so it stays beneath the login screen.
			mainToOthActivity(LoginActivity.class);
		}
	}
	/**
	 * Content.userId must hold a decimal integer; otherwise Integer.parseInt throws
	 * NumberFormatException.
	 */
	private void getPowerInfo() {
		final int lzId = Integer.parseInt(Content.userId);
		// The reply action string ends with a space, and the filter in mainReceiver and the check
		// in MainBroadcastReceiver use the same string with the space, so all three must match
		// exactly.
		Log.e("power_log", "发送了请求");
		// 调用权限信息接口
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetPowerInfo.ashx",
				HttpsSendMsgTool.getTool().getPowerInfo(lzId),
				"com.android.intest.https.powerInfo_action ", this);
	}
	/**
	 * 获取新消息
	 */
	public void getNewsSP(){
		// Reads the new-message flag, defaulting to empty; only the value "1" triggers a jump.
		String ison = getSharedPreferences("hualing_ison", Context.MODE_PRIVATE).getString("ison", "");
		if (ison!=null&&ison.equals("1")) {
			// Resetting the flag to "0" before opening NewsActivity makes each flagged message
			// open the screen once.
			setNewsSP("0");
			mainToOthActivity(NewsActivity.class);
		}
	}
	/**
	 * 设置新消息通知
	 * @param ison
	 */
	public void setNewsSP(String ison){
		// commit() writes synchronously, so the flag is stored before the caller continues.
		SharedPreferences sp = getSharedPreferences("hualing_ison",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("ison", ison);
		edit.commit();
	}
 	private void initYouMeng() {
		// Push intents are routed to MyHandlerRService. Alias registration runs on a separate
		// thread, and any exception it raises is logged and ignored, so it cannot end onCreate.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.setPushIntentServiceClass(com.android.intest.hualing.service.MyHandlerRService.class);

		new Thread() {
			@Override
			public void run() {
				try {
					mPushAgent.addAlias(
							UmengRegistrar.getRegistrationId(MainActivity.this),
							"ourself");
					mPushAgent
							.addExclusiveAlias(
									UmengRegistrar
											.getRegistrationId(MainActivity.this),
									"ourself");

				} catch (Exception e) {
					MyLog.e("app_log", "add alias has a error ");
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * The order here defines the tab indexes used everywhere else; only the Fragment objects are
	 * created, and replaceFragment attaches each one on first use.
	 */
	private void initPage() {
		vp_home = (FrameLayout) findViewById(R.id.vp_home);
		fragmentArrayList.add(new HomeFragment());
		fragmentArrayList.add(new ChartFragment());
		fragmentArrayList.add(new CarMapFragment());
		fragmentArrayList.add(new GuzFragment());
		fragmentArrayList.add(new BaojFragment());
		fragmentArrayList.add(new TongjiFragment());
		fragmentArrayList.add(new FacheFment());
		fragmentArrayList.add(new ShoucheFment());
	}

	public void initView() {
		slide_menu = (PagerEnabledSlidingPaneLayout) findViewById(R.id.sp_layout);
		// Dims the content with a black overlay at alpha 140 of 255 while the menu slides over it.
		slide_menu.setSliderFadeColor(Color.argb(140, 0, 0, 0));
		slide_menu.setPanelSlideListener(this);
		// 初始化用户名字
		nameTv = (TextView) findViewById(R.id.name_tv);
		send_ad_tv_id = (TextView) findViewById(R.id.send_ad_tv_id);
		// 标题内容
		titleTv = (TextView) findViewById(R.id.title_tv);
		cehuaIma = (ImageView) findViewById(R.id.cehua_img);
		titleBLin = (LinearLayout) findViewById(R.id.title_back_lin);
		titleBLin.setOnClickListener(this);
 		// 底部
		foot1Ima = (ImageView) findViewById(R.id.foot_first_img);
		foot2Ima = (ImageView) findViewById(R.id.foot_sec_img);
		foot3Ima = (ImageView) findViewById(R.id.foot_third_img);
		foot4Ima = (ImageView) findViewById(R.id.foot_four_img);
		foot5Ima = (ImageView) findViewById(R.id.foot_five_img);
		foot6Ima = (ImageView) findViewById(R.id.foot_fif_img);
		foot7Ima = (ImageView) findViewById(R.id.foot_sex_img);
		foot8Ima = (ImageView) findViewById(R.id.foot_sven_img);

		foot1Tv = (TextView) findViewById(R.id.foot_first_tv);
		foot2Tv = (TextView) findViewById(R.id.foot_sec_tv);
		foot3Tv = (TextView) findViewById(R.id.foot_third_tv);
		foot4Tv = (TextView) findViewById(R.id.foot_four_tv);
		foot5Tv = (TextView) findViewById(R.id.foot_five_tv);
		foot6Tv = (TextView) findViewById(R.id.foot_fif_tv);
		foot7Tv = (TextView) findViewById(R.id.foot_sex_tv);
		foot8Tv = (TextView) findViewById(R.id.foot_sven_tv);

		foot1Lin = (LinearLayout) findViewById(R.id.foot_first_lin);
		foot2Lin = (LinearLayout) findViewById(R.id.foot_sec_lin);
		foot3Lin = (LinearLayout) findViewById(R.id.foot_third_lin);
		foot4Lin = (LinearLayout) findViewById(R.id.foot_four_lin);
		foot5Lin = (LinearLayout) findViewById(R.id.foot_five_lin);
		foot6Lin = (LinearLayout) findViewById(R.id.foot_fif_lin);
		foot7Lin = (LinearLayout) findViewById(R.id.foot_sex_lin);
		foot8Lin = (LinearLayout) findViewById(R.id.foot_sven_lin);
		// The fifth tab is hidden for every role; the role branches below never show it again.
		foot5Lin.setVisibility(View.GONE);
		foot1Lin.setOnClickListener(this);
		foot2Lin.setOnClickListener(this);
		foot3Lin.setOnClickListener(this);
		foot4Lin.setOnClickListener(this);
		foot5Lin.setOnClickListener(this);
		foot6Lin.setOnClickListener(this);
		foot7Lin.setOnClickListener(this);
		foot8Lin.setOnClickListener(this);
		// 底部按钮在首页的选中颜色
		footClickView(true, false, false, false, false, false,false,false);

		list = new ArrayList<String>();
		viewList = new ArrayList<View>();
		listPlink = new ArrayList<String>();
		nameTv.setText(Content.userName);
		
		// Bottom tabs by role: 1 and 2 hide tabs 7 and 8; 3 shows 7 and 8 and hides 4 and 6; 4
		// hides 4, 6 and 7 and shows 8; 5 and 6 hide 7 and 8. Any other role keeps the layout's
		// own visibility.
		if (Content.role.equals("1") || Content.role.equals("2")) {
			foot7Lin.setVisibility(View.GONE);
			foot8Lin.setVisibility(View.GONE);
		}else if (Content.role.equals("3")) {// 保险业务员
			foot7Lin.setVisibility(View.VISIBLE);
			foot8Lin.setVisibility(View.VISIBLE);
			foot4Lin.setVisibility(View.GONE);
			foot6Lin.setVisibility(View.GONE);
		}else if (Content.role.equals("4")) {// 维修师傅
			foot4Lin.setVisibility(View.GONE);
			foot6Lin.setVisibility(View.GONE);
			foot7Lin.setVisibility(View.GONE);
			foot8Lin.setVisibility(View.VISIBLE);
		}else if (Content.role.equals("5")||Content.role.equals("6")) {// 保险业务员
			foot7Lin.setVisibility(View.GONE);
			foot8Lin.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call from onClick passes exactly one true flag. A tab whose flag is set gets its
	 * selected icon and blue text, and every other tab gets the plain icon and gray text, so the
	 * previous selection is cleared in the same call.
	 */
	public void footClickView(boolean foot1, boolean foot2, boolean foot3,
			boolean foot4, boolean foot5, boolean foot6,boolean foot7,boolean foot8) {
		// 第一个被点击
		if (foot1) {
			foot1Ima.setImageResource(R.drawable.icon_wdsy_1);
			foot1Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot1Ima.setImageResource(R.drawable.icon_wdsy);
			foot1Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}
		// 第二个被点击
		if (foot2) {
			foot2Ima.setImageResource(R.drawable.icon_tbtj_1);
			foot2Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot2Ima.setImageResource(R.drawable.icon_tbtj);
			foot2Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}

		// 第三个被点击
		if (foot3) {
			foot3Ima.setImageResource(R.drawable.icon_wzfw_1);
			foot3Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot3Ima.setImageResource(R.drawable.icon_wzfw);
			foot3Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}

		// 第四个被点击
		if (foot4) {
			foot4Ima.setImageResource(R.drawable.icon_gzxx_1);
			foot4Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot4Ima.setImageResource(R.drawable.icon_gzxx);
			foot4Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}

		// 第五个被点击
		if (foot5) {
			foot5Ima.setImageResource(R.drawable.icon_bjxx_1);
			foot5Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot5Ima.setImageResource(R.drawable.icon_bjxx);
			foot5Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}
		// 第六个被点击
		if (foot6) {
			foot6Ima.setImageResource(R.drawable.icon_yxtj_1);
			foot6Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot6Ima.setImageResource(R.drawable.icon_yxtj_2);
			foot6Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}
		// 第7个被点击
		if (foot7) {
			foot7Ima.setImageResource(R.drawable.icon_cyfc_l);
			foot7Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot7Ima.setImageResource(R.drawable.icon_cyfc_h);
			foot7Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}
		// 第8个被点击
		if (foot8) {
			foot8Ima.setImageResource(R.drawable.icon_smsc);
			foot8Tv.setTextColor(getResources().getColor(R.color.blue_4c));
		} else {
			foot8Ima.setImageResource(R.drawable.icon_smsc_h);
			foot8Tv.setTextColor(getResources().getColor(R.color.gray_9f));
		}
	}
	/**
	 * Logs in again with the credentials from the saved UserInfoModel; nothing is sent if there is
	 * no model or either field is empty. A getter that returns null leaves its field at its
	 * earlier value, which starts as an empty string. The reply comes back as the againLogin
	 * broadcast.
	 */
	public void getLogin() {
		if (userModel == null) {
			return;
		}
		if (userModel.getUserName() != null) {
			userName = userModel.getUserName();
		}
		if (userModel.getPassWord() != null) {
			userPwd = userModel.getPassWord();
		}
		// 判断是否保存了用户名和密码
		if (userName.length() != 0 && userPwd.length() != 0) {
			// 调用登录接口
			HttpConnectService
					.startHttpService(
							HttpsTool.TestLogApi,
							"UserLogin.ashx",
							HttpsSendMsgTool.getTool().getUserLog(userName,
									userPwd), "com.android.intest.https.againLogin", this);
		}
	}

	/**
	 * Created once by mainReceiver() and unregistered in onDestroy.
	 */
	public MainBroadcastReceiver mainReceiver = null;

	/**
	 * Builds the receiver and its filter only on the first call, but registers it on every call.
	 */
	public void mainReceiver() {
		if (mainReceiver == null) {
			mainReceiver = new MainBroadcastReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.againLogin");
			intentFil.addAction("com.android.intest.https.powerInfo_action ");
			intentFil.addAction("com.android.intest.https.To_Yanzheng_Action");
			intentFil.addAction("com.android.intest.https.fanhuishouche_Action");
			intentFil.addAction("com.android.intest.https.fanhuifahce_Action");
			intentFil.addAction(ContentUtils.intentResult);
			
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mainReceiver, intentFil);
	}

	 
	/**
	 * Stores the car id under "carid" in the "hualing_carid" file; commit() writes synchronously.
	 */
	public void setShareP(String carId) {
		SharedPreferences sp = getSharedPreferences("hualing_carid",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("carid", carId);
		edit.commit();
	}
	 
	/**
	 * 发送跳转的消息
	 * @param action 跳转标签
	 */
	public void handlerToMsg(final String action){
		// Broadcasts the action 300 ms later through the main handler, after this click has
		// returned. By then the fragment transaction that replaceFragment committed in the same
		// click has normally run, because commit() runs it asynchronously.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent toHomeIntent = new Intent();
				toHomeIntent.setAction(action);
				LocalBroadcastManager.getInstance(MainActivity.this)
						.sendBroadcast(toHomeIntent);
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		// Handles the update dialog buttons, the side-menu entries and the bottom tabs. Every tab
		// case sets onclik, the header label send_ad_tv_id, the tab highlight, the shown fragment
		// and the title together, so they stay in step.
		switch (v.getId()) {
		case R.id.btn_no_id:// 稍后升级
			// upData is the dialog built by showUpDataDialog, which wires these two buttons to
			// this listener.
			upData.dismiss();
			break;
		case R.id.btn_ok_id:// 立即升级
			Content.checkTheFile(APK_Name);
			// The update-check thread filled down_path before the dialog was shown.
			startToDownLoad(down_path);
			upData.dismiss();
			break;
		case R.id.guoLiuGuZhang_ll:// 过流故障
			mainToOthActivity(GuoLiuGuZActivity.class);
			break;
		case R.id.chaozhuansubaoj_lin:// 超转速报警
			mainToOthActivity(ChaozhuansuBojiActivity.class);
			break;
		case R.id.out_lin:
			// Content.clearSp runs first; then the login screen opens and this activity finishes,
			// so Back cannot return to it.
			Content.clearSp(this);
			mainToOthActivity(LoginActivity.class);
			finish();
			break;
		case R.id.guzhangxinxi_lin:// 故障信息
			mainToOthActivity(GuzhangXinXinActivity.class);
			break;
		case R.id.chaozhuansu_lin:// 超转速
			mainToOthActivity(ChaoZhuanSuActivity.class);
			break;
		case R.id.xingshitongji_lin:// 信息统计
			mainToOthActivity(XingshiTongjiActivity.class);
			break;
		case R.id.news_lin:// 公告信息
			mainToOthActivity(NewsActivity.class);
			break;
		case R.id.ll_menu_top:
			if (slide_menu.isOpen())
				slide_menu.closePane();
			break;
		case R.id.car_lin:// 车辆信息
			// Roles outside 1 and 3 to 6 do nothing here. When onclik is 1, set by the 储运发车 tab,
			// these roles go to the dispatch report instead of car info.
			if (Content.role.equals("1")||Content.role.equals("3")
					|| Content.role.equals("4")||Content.role.equals("5")||Content.role.equals("6")) {
				if (onclik==1) {
					mainToOthActivity(FacheBaobiaoActivity.class);
				} else {
					mainToOthActivity(CarXinxiActivity.class);
				}
				
			}
			break;
		case R.id.xiugai_lin://修改密码和手机号
			mainToOthActivity(XiuGaiActivity.class);
			break;
		case R.id.youhaotongji_lin://油耗统计
			mainToOthActivity(YouhaoActivity.class);
			break;
		case R.id.suoc_lin:// 锁车
			// Right 3 is saved from the 锁车信息 entry of the power-info reply.
			if(Content.getRight(this, 3)){
				mainToOthActivity(SuoCActivity.class);
			}else{
				Toast.makeText(getApplicationContext(), "没有权限", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.suocheGuanl_lin:// 锁车管理
			mainToOthActivity(SuocheGuanliActivity.class);
			break;
		case R.id.guz_lin:// 里程汇总
			mainToOthActivity(MileageActivity.class);
			break;
		case R.id.title_back_lin:
			if (slide_menu.isOpen())
				slide_menu.closePane();
			else
				slide_menu.openPane();
			break;
		case R.id.carbaoxian_lin:// 车辆保险
			mainToOthActivity(CarBaoxianActivity.class);
			break;
		case R.id.carweibao_lin:// 车辆维保
			mainToOthActivity(CarWeiBaoActivity.class);
			break;
		// 第一个tab
		case R.id.foot_first_lin:
			onclik = 0;
			send_ad_tv_id.setText("所有车辆");
			footClickView(true, false, false, false, false, false,false,false);
			replaceFragment(fragmentArrayList.get(0));
			titleTv.setText("我的首页");
			break;
		// 第二个tab
		case R.id.foot_sec_lin:
			onclik = 0;
			send_ad_tv_id.setText("所有车辆");
			handlerToMsg("com.android.intest.https.second.car");
			footClickView(false, true, false, false, false, false,false,false);
			replaceFragment(fragmentArrayList.get(1));
			titleTv.setText("图表统计");
			break;
		// 第三个tab
		case R.id.foot_third_lin:
			onclik = 0;
 			send_ad_tv_id.setText("所有车辆");
			handlerToMsg("com.android.intest.https.third.car");
			footClickView(false, false, true, false, false, false,false,false);
			replaceFragment(fragmentArrayList.get(2));
			titleTv.setText("位置服务");
			break;
		// 第四个tab
		case R.id.foot_four_lin:
			onclik = 0;
			send_ad_tv_id.setText("所有车辆");
			// Right 1 comes from the 故障信息 entry of the power-info reply. Without it the tab
			// selection stays as it was and only a toast shows.
			if(Content.getRight(this, 1)){
				handlerToMsg("com.android.intest.https.fou_action");
				footClickView(false, false, false, true, false, false,false,false);
				replaceFragment(fragmentArrayList.get(3));
				titleTv.setText("故障信息");
				// Resets the static GuzFragment.gmodels each time this tab is entered.
				GuzFragment.gmodels = null;
			}else{
				
				Toast.makeText(getApplicationContext(), "没有权限", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		// 第五个tab
		case R.id.foot_five_lin:
			onclik = 0;
			send_ad_tv_id.setText("所有车辆");
			// Right 2 comes from the 报警信息 entry, and the same right also guards the sixth tab.
			if(Content.getRight(this, 2)){
				
				footClickView(false, false, false, false, true, false,false,false);
				replaceFragment(fragmentArrayList.get(4));
				handlerToMsg("com.android.intest.https.fif_action");
				BaojFragment.gmodels = null;
				titleTv.setText("超转速报警");
			}else{
				
				Toast.makeText(getApplicationContext(), "没有权限", Toast.LENGTH_SHORT).show();
			}
			
			break;
		// 第六个tab
		case R.id.foot_fif_lin:
			onclik = 0;
			send_ad_tv_id.setText("所有车辆");
			if(Content.getRight(this, 2)){
				footClickView(false, false, false, false, false, true,false,false);
				replaceFragment(fragmentArrayList.get(5));
				handlerToMsg("com.android.intest.https.Sex_Action");
				// Resets BaojFragment's static list, as the alarm tab does.
				BaojFragment.gmodels = null;
				titleTv.setText("行驶统计");
			}else{
				Toast.makeText(getApplicationContext(), "没有权限", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.foot_sex_lin://储运发车
			// onclik 1 makes car_lin open the dispatch report. ShoucheFment.flag 0 makes a scan
			// result go to FacheFment instead of the receive-check request in
			// MainBroadcastReceiver.
			onclik = 1;
			ShoucheFment.flag = 0;
			send_ad_tv_id.setText("发车报表");
			footClickView(false, false, false, false, false, false,true,false);
			replaceFragment(fragmentArrayList.get(6));
			titleTv.setText("储运发车");
			break;
		case R.id.foot_sven_lin://储运收车
			send_ad_tv_id.setText("所有车辆");
			// Unlike the dispatch tab, this case does not change ShoucheFment.flag, so scan
			// routing keeps its last value.
			onclik = 0;
			footClickView(false, false, false, false, false, false,false,true);
			replaceFragment(fragmentArrayList.get(7));
			titleTv.setText("储运收车");
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void mainToOthActivity(Class<?> demoActivity) {
		Intent intent = new Intent();
		intent.setClass(this, demoActivity);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

	}

 
	/**
	 * Serves the given fragment list by position; a null list reports zero pages.
	 */
	private class HomeViewPageAdapter extends FragmentPagerAdapter {
		public List<Fragment> fragmentList = null;

		public HomeViewPageAdapter(FragmentManager fm, List<Fragment> data) {
			super(fm);
			this.fragmentList = data;
		}

		@Override
		public android.support.v4.app.Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList != null ? fragmentList.size() : 0;
		}

	}

	// 上次点击返回的时间
	private long mExitTime = 0;
	
	/**
	 * Keeps every tab fragment alive: the current one is hidden, and the target is added to
	 * vp_home on first use and only shown afterwards, so views and state survive tab switches. If
	 * f is already current, it is hidden and shown in the same transaction and stays visible.
	 * commit() runs later, but currentFragment is updated at once.
	 */
	public void replaceFragment(Fragment f) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		} 
		if (f.isAdded()) {
			ft.show(f);
		} else {
			ft.add(R.id.vp_home, f);
		}
		ft.commit();
		currentFragment = f;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		// Back first closes an open side menu. Otherwise the first press shows a toast, and a
		// second press within 2000 ms finishes the activity. Example: a press at 10000 ms shows
		// the toast and stores 10000. A press at 11500 ms gives 1500, which is not over 2000, so
		// the activity finishes. A press at 12500 ms would have shown the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slide_menu.isOpen()){
				slide_menu.closePane();
				return true;
			}
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtil.getShortToastByString(getApplicationContext(),
						getString(R.string.app_exit));
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Back is consumed in both branches, so the default Back handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;
	}

	@Override
	public void onPanelClosed(View arg0) {

	}

	@Override
	public void onPanelOpened(View arg0) {

	}

	@Override
	public void onPanelSlide(View arg0, float arg1) {

	}

	@Override
	protected void onDestroy() {
		// Clears isAppOn and removes both receivers; the try block keeps a failing unregister from
		// skipping super.onDestroy().
		isAppOn = false;
		try {
			isLooper = false;
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mainReceiver);
			// down_receiver was registered with the activity context rather than
			// LocalBroadcastManager, so it is removed the same way.
			if (down_receiver != null) unregisterReceiver(down_receiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Written by the update-check thread and read on the UI thread after message 2000.
	 */
	private String down_path = null,down_ver=null,down_det=null;
	/**
	 * UpdataOnLine.needToUpdate runs on a new thread. When it returns true, the URL, notes and
	 * version left in UpdataOnLine's static fields are stored here before message 2000 is sent, so
	 * the handler reads them after they are set.
	 */
	private void checkTheUpData() {
		new Thread() {
			@Override
			public void run() {
				if (UpdataOnLine.needToUpdate(MainActivity.this)) {
					down_path = UpdataOnLine.upDateurl;
					down_det  = UpdataOnLine.detail;
					down_ver = UpdataOnLine.visions;
					handler.sendEmptyMessage(2000);
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Replaced by each showUpDataDialog call; onClick dismisses whichever dialog is stored here.
	 */
	private Dialog upData = null;
	/**
	 * 更新软件的对话框
	 */
	public void showUpDataDialog(String title, String contexts,String ok,String notok) {
		// Stretches the dialog across the screen width and pins it to the bottom-left edge, then
		// fills in the title, the message and both button labels. Both buttons report to this
		// activity's onClick.
		upData = CreateDialog.initAlertDialog(this, R.layout.dialog_move,R.style.movedialogcon);
		Window window = upData.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setAttributes(lp);
		upData.show();
		TextView dia_title = (TextView) upData.findViewById(R.id.tv_dia_title_id);
		dia_title.setText(title);
		TextView dia_contexts = (TextView) upData.findViewById(R.id.tv_dia_msg_id);
		dia_contexts.setText(contexts);
		Button btn_ok = (Button) upData.findViewById(R.id.btn_ok_id);
		btn_ok.setText(ok);
		btn_ok.setOnClickListener(this);
		Button btn_no = (Button) upData.findViewById(R.id.btn_no_id);
		btn_no.setText(notok);
		btn_no.setOnClickListener(this);
	}

	/**
	 * 开始下载
	 */
	private DownloadManager downloadManager = null;
	/**
	 * Default preferences that hold the download id. queryDownloadStatus needs prefs and
	 * downloadManager to be set, which startToDownLoad does first.
	 */
	private SharedPreferences prefs = null;
	private void startToDownLoad(final String path) {
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The URL is re-encoded piece by piece before parsing; see encodeGB.
		Uri uri = Uri.parse(encodeGB(path));
		DownloadManager.Request rq = new DownloadManager.Request(uri);
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		rq.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		
		rq.setAllowedOverRoaming(false);
		// 设置文件类型
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The type comes from the extension of the unencoded path; getMimeTypeFromExtension
		// returns null for an unknown extension.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
		rq.setMimeType(mimeString);
		// 在通知栏中显示
		rq.setShowRunningNotification(true);
		rq.setVisibleInDownloadsUi(true);
		// sdcard的目录下的download文件夹，必须设置
		 rq.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_Name);
		rq.setTitle("卡车助手");
		// 将下载请求加入下载队列
		long downloadId = downloadManager.enqueue(rq);
		// 加入下载路列后会给该任务返回一个long型的id，通过该id可以取消任务，重启任务、获取下载的文件等等
		prefs.edit().putLong(DownLoad_Id_s, downloadId).commit();
		// 下载状态
		queryDownloadStatus();
		
		// 开启广播监听下载状态
		useTheDownLoadReceiver();
	}
	//将获取的URL被转换为GB2312编码，故做如下处理
	public static String encodeGB(String string) {
		String[] parts = string.split("/");
		for (int i = 1; i < parts.length; i++) {
			try {
				// If GB2312 encoding throws, the piece keeps its raw text and is still appended.
				// Only the path pieces: the address piece (i == 2) keeps its ":" before a port.
				if (i > 2) parts[i] = URLEncoder.encode(parts[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			parts[0] = parts[0] + "/" + parts[i];
		}
		// URLEncoder writes a space as "+" and a literal "+" as "%2B", so in encoded pieces only
		// spaces become "%20"; a "+" in the first three pieces, which are not encoded, would also
		// change.
		return parts[0].replaceAll("\\+", "%20");
	}
	
	/*** 广播 **/
	private DownLoadReceiver down_receiver = null;

	/**
	 * Registers for the system ACTION_DOWNLOAD_COMPLETE broadcast through the activity context;
	 * the receiver object is created once and reused.
	 */
	private void useTheDownLoadReceiver() {
		if (down_receiver == null) {
			down_receiver = new DownLoadReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(down_receiver, filter);
	}
	/*** 广播end **/
	

	/**
	 * 下载广播监听
	 */
	class DownLoadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The broadcast arrives when a download completes; queryDownloadStatus filters by the
			// stored id, so it only re-checks this app's download.
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// 完成，下载状态
				queryDownloadStatus();
			}
		}
	}
	
	/**
	 * 查询下载的状态
	 */
	@SuppressLint("NewApi")
	private void queryDownloadStatus() {
		// Looks up the download whose id is stored in prefs, defaulting to 0; if no row matches,
		// moveToFirst returns false and the cursor is only closed.
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(prefs.getLong(DownLoad_Id_s, 0));
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			// PAUSED and PENDING have no break and fall through to the RUNNING log, so each logs
			// its own name and then the later ones, and nothing else happens.
			case DownloadManager.STATUS_PAUSED:
				Log.v("app_log", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("app_log", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				// 正在下载，不做任何事情
				Log.v("app_log", "STATUS_RUNNING");
				break;
			// On success, installApk checks that the file exists and verifies its signatures
			// before installing.
			case DownloadManager.STATUS_SUCCESSFUL:
				
				Log.v("app_log", "下载完成");
				// 调用APK
				installApk();
				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("app_log", "STATUS_FAILED");
				// 清除已下载的内容，重新下载
				downloadManager.remove(prefs.getLong(DownLoad_Id_s, 0));
				// clear() empties the whole default preferences file, not just the download id
				// key.
				prefs.edit().clear().commit();
				break;
			}
		}
		c.close();
	}
	
	/**
	 * 安装软件
	 */
	@SuppressLint("NewApi")
	private void installApk() {
		// Installs only when the file named APK_Name exists in public Downloads and
		// hasSameSignature accepts it; otherwise the method returns silently.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),APK_Name);
		if (!file.exists())
			return;
		if (!hasSameSignature(file))
			return;
		Content.installApk(this, file);
	}

	/**
	 * Reads the signatures of the APK archive and of the installed app and compares them with
	 * Arrays.equals, which needs the same count, order and content. An unreadable archive, an
	 * empty signature list or a missing own package gives false.
	 */
	private boolean hasSameSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0)
			return false;
		try {
			PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(self.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	 
	public void jumpCaptureActivity(){
	 	// Uses request code 103. onActivityResult adds nothing; scan results are handled from the
	 	// ContentUtils.intentResult local broadcast in MainBroadcastReceiver.
	 	startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), 103);
	 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	 
	}
	
	public void getShow(){
		 
	}

	/**
	 * 主页广播接收：重新登录、权限信息、扫码结果
	 */
	class MainBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Forces a logout only when the reply message contains 帐号不存在 (account does not exist);
			// any other reply, success or failure, is ignored.
			if ("com.android.intest.https.againLogin".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.getMsg() != null && tool.getMsg().contains("帐号不存在")) {
					ToastUtil.getShortToastByString(MainActivity.this, "用户不存在，请登录或注册！");
					mainToOthActivity(LoginActivity.class);
					finish();
				}
			} else if ("com.android.intest.https.powerInfo_action ".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.isSuccess()) {
					try {
						JSONObject object = new JSONObject(msg);
						// Parses the GetPowerInfo array from the raw reply. Rights 1, 2 and 3 are
						// stored through Content.saveRightFile and read back by Content.getRight
						// in onClick.
						getPowerInfoModels = JsonUtils.convertJsonToList(object.getString("GetPowerInfo"),
								GetPowerInfoModel.class);
						// 没有权限数据时全部置为无权限
						if (getPowerInfoModels == null) {
							Content.saveRightFile(context, 1, false);
							Content.saveRightFile(context, 2, false);
							Content.saveRightFile(context, 3, false);
							// Returns after disabling all three rights; an empty list instead
							// leaves every right unchanged.
							return;
						}
						// An entry sets its right to whether its state is "1"; rights the list does not
						// name keep whatever value was saved earlier.
						if (getPowerInfoModels != null && getPowerInfoModels.size() > 0) {
							for (GetPowerInfoModel model : getPowerInfoModels) {
								String name = model.getName();
								String state = model.getState();
								Log.e("power_log", model + "====");
								if ("故障信息".equals(name)) {
									Content.saveRightFile(context, 1, "1".equals(state));
								}
								if ("报警信息".equals(name)) {
									Content.saveRightFile(context, 2, "1".equals(state));
								}
								if ("锁车信息".equals(name)) {
									Content.saveRightFile(context, 3, "1".equals(state));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On a failed reply the server message is only shown; the saved rights stay as
					// they were.
					ToastUtil.getShortToastByString(MainActivity.this, tool.getMsg());
				}
			} else if ("com.android.intest.https.To_Yanzheng_Action".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.isSuccess()) {
					Intent closeIntent = new Intent();
					closeIntent.setAction(ContentUtils.closeCapture);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(closeIntent);
					try {
						((ShoucheFment) fragmentArrayList.get(fragmentArrayList.size() - 1)).resultMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					String errorMsg = tool.getMsg();
					Intent resultIntent = new Intent();
					resultIntent.putExtra("msg2", errorMsg);
					resultIntent.setAction(ContentUtils.showShaoMiaoRasult);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
				}
			} else if (ContentUtils.intentResult.equals(action)) {
				// 扫码结果
				String result = intent.getExtras().getString("qr_scan_result", "test");
				// A missing qr_scan_result extra yields "test"; an empty result is ignored.
				Log.e("scan_log", result);
				if (!"".equals(result)) {
					// The result is stored in the static Content.saoMao before routing.
					Content.saoMao = result;
					// ShoucheFment.flag 1 means receive mode: the code is verified on the server,
					// and the reply returns as To_Yanzheng_Action above. Otherwise FacheFment at
					// index 6 handles the code and the scanner is closed right away.
					if (ShoucheFment.flag == 1) {
						HttpConnectService.startHttpService(HttpsTool.TestchuyuApi, "CollectCheck.ashx",
								HttpsSendMsgTool.getTool().getYanzheng(result),
								"com.android.intest.https.To_Yanzheng_Action", MainActivity.this);
					} else {
						try {
							((FacheFment) fragmentArrayList.get(6)).goToShoushuDiPanHaooActivity();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						Intent closeIntent = new Intent();
						closeIntent.setAction(ContentUtils.closeCapture);
						LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(closeIntent);
					}
				}
			}
		}
	}
	 
}
