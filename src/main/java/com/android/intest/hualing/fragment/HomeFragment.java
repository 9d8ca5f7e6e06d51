/*
 * Shows the selected vehicle's live and static data on the home screen and reloads it on a
 * pull-down gesture. Requests go out through HttpConnectService, and their replies come back as
 * local broadcasts to HomeReceiver. On a car-list reply it picks the first car and asks for that
 * car's details; on a details reply it fills the views from a MainCarModel through getShow. A
 * Handler orders the work by message code: 1500 and 2000 start a load, while 3000 and 4000 end the
 * refresh indicator with a success or failure icon. Selected car, plate, terminal and car type are
 * shared with other screens through static fields of Content.
 */
package com.android.intest.hualing.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.model.CarInfoModel;
import com.android.intest.hualing.model.MainCarModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.MyLog;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;
import com.umeng.common.message.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	private XRefreshView customView;
	private View rootView = null;
	private TextView ceShuTv;// 车速
	private TextView fdjzsTv;// 发动机转数
	private TextView bglyhTv;// 百公里油耗
	private TextView zlcTv;// 总里程
	private TextView zyhTv;// 总油耗
	private TextView fdjswTv;// 发动机水温
	private TextView nssylTv;// 尿素剩余量
	private TextView timeTv;// 更新时间日志
	private TextView dipanNum;// 底盘号
	private TextView tboxIdTv;// TBox
	private TextView chepaiTv;// 车牌
	private TextView bsxxhTv;// 变速箱型号
	private TextView fdjxhTv;// 发动机型号
	private TextView hqsbTv;// 后桥速比
	private TextView sim_tv;// SIM编码
	private ImageView yjhjImg;// 紧急救援
	private TextView hid1Tv;// 背景1
	private TextView hid2Tv;// 背景2

	private TextView num1Tv;// 打电话1
	private TextView num2Tv;// 打电话2
	private TextView baigongliyouhao1_tv,pinjunqihao_tv,qianGongLiValue_tv;//百公里油耗,平均气耗,千公里油耗
	/**
	 * Cars from the last successful car-list reply; only element 0 is ever selected.
	 */
	private List<CarInfoModel> carInfoModels;
	private LinearLayout pingjunqihao_lin, pass_Li ;//平均气耗布局,取消布局
	private LinearLayout qianGongLi_ll ;//千公里
	private ImageView car_img,pingqihao_iv,qianGongLi_iv;// 车类型
	private IntentFilter intentFil;
	private TextView l_km_tv, l_tv, shengyu_tv,qianGongLi_tv ;

	/** 选中的车辆编号 **/
	private String chonsecarid;
	/**
	 * Only ever stores the id read from SharedPreferences, either when the view is created or on a
	 * pull-to-refresh.
	 */
	private String chonseuseId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up from rootView afterwards, so initView must run before initRefresh,
		// initFont or any reply handling touches a field.
		rootView = inflater.inflate(R.layout.home_fragment, null);

		initView();
		initRefresh();
		initFont();
		// The receiver is registered before the delayed load message is posted, so a fast reply
		// cannot arrive with no listener.
		homeReceiver();
		
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"longUserid", 0);
		// Reads key Content.LoguserId from the "longUserid" file; an empty result later sends
		// message 1500 to the car-list request instead of the details request.
		chonsecarid = preferences.getString(Content.LoguserId, "");
		Log.e("yangwu","chonsecarid" + chonsecarid);
		//当前登入编号与上一次的登入编号是否一致,不一致就当做更换账号登入处理
		if (Content.userId.equals(Content.LoguserId)) {
			// 1500 and 2000 are message kinds, not delays. 1500 uses the stored chonsecarid, while
			// 2000 uses the in-memory Content.carId, each falling back to the car list when its id
			// is empty.
			handler.sendEmptyMessageDelayed(1500, 300);
		} else {
			handler.sendEmptyMessageDelayed(2000, 200);
		}
		return rootView;
	}

	public void initFont() {
		// getTextType loads the asset again on each call, so these five lines create five separate
		// Typeface objects for the same font.
		ceShuTv.setTypeface(getTextType());
		fdjzsTv.setTypeface(getTextType());
		bglyhTv.setTypeface(getTextType());
		zlcTv.setTypeface(getTextType());
		zyhTv.setTypeface(getTextType());
	}

	/**
	 * 获取view
	 */
	private void initView() {

		// 下拉刷新
		customView = (XRefreshView) rootView.findViewById(R.id.custom_view);
		// 车速
		ceShuTv = (TextView) rootView.findViewById(R.id.ceshu_tv);
		// 发动机转速
		fdjzsTv = (TextView) rootView.findViewById(R.id.fdjzs_tv);
		// 百公里油耗
		bglyhTv = (TextView) rootView.findViewById(R.id.bglyh_tv);
		// 总里程
		zlcTv = (TextView) rootView.findViewById(R.id.zlc_tv);
		// 总油耗
		zyhTv = (TextView) rootView.findViewById(R.id.zyh_tv);
		// 发动机水温
		fdjswTv = (TextView) rootView.findViewById(R.id.fdjsw_tv);
		// 尿素剩余量
		nssylTv = (TextView) rootView.findViewById(R.id.nssyl_tv);
		// 日期
		timeTv = (TextView) rootView.findViewById(R.id.time_tv);
		// 底盘号
		dipanNum = (TextView) rootView.findViewById(R.id.dipan_num);
		// TBox
		tboxIdTv = (TextView) rootView.findViewById(R.id.tbox_id);
		// 车牌
		chepaiTv = (TextView) rootView.findViewById(R.id.chepai_tv);
		// 变速箱型号
		bsxxhTv = (TextView) rootView.findViewById(R.id.bsxxh_tv);
		// 发动机型号
		fdjxhTv = (TextView) rootView.findViewById(R.id.fdjxh_tv);
		// 后桥速比
		hqsbTv = (TextView) rootView.findViewById(R.id.hqsb_tv);
		// SIM编码
		sim_tv = (TextView) rootView.findViewById(R.id.sim_tv);
		// 紧急救援
		yjhjImg = (ImageView) rootView.findViewById(R.id.yjhj_img);
		// Only the rescue image is wired here; the dial and cancel views live in the dialog and
		// get their listener in showHelpDia.
		yjhjImg.setOnClickListener(this);
		// 内容定义1
		hid1Tv = (TextView) rootView.findViewById(R.id.hid1_tv);
		// 内容定义2
		hid2Tv = (TextView) rootView.findViewById(R.id.hid2_tv);
		// 车类型
		car_img = (ImageView) rootView.findViewById(R.id.car_img);

		l_km_tv = (TextView) rootView.findViewById(R.id.l_km_tv);
		l_tv = (TextView) rootView.findViewById(R.id.L_tv);
		shengyu_tv = (TextView) rootView.findViewById(R.id.shengyu_tv);
		pingjunqihao_lin = (LinearLayout) rootView.findViewById(R.id.pingjunqihao_lin);
		baigongliyouhao1_tv = (TextView) rootView.findViewById(R.id.baigongliyouhao1_tv);
		pinjunqihao_tv = (TextView) rootView.findViewById(R.id.pinjunqihao_tv);
		pingqihao_iv = (ImageView) rootView.findViewById(R.id.pingqihao_iv);
		qianGongLi_ll = (LinearLayout) rootView.findViewById(R.id.qianGongLi_ll) ;
		qianGongLi_iv = (ImageView) rootView.findViewById(R.id.qianGongLi_iv) ;
		qianGongLi_tv = (TextView) rootView.findViewById(R.id.qianGongLi_tv) ;
		qianGongLiValue_tv = (TextView) rootView.findViewById(R.id.qianGongLiValue_tv)	 ;				
	}

	/*
	 * 下拉刷新相应
	 */
	private void initRefresh() {

		customView.setPinnedTime(1000);
		// Pull-up loading is turned off, so only the pull-down refresh reaches the listener below.
		customView.setPullLoadEnable(false);
		customView.setMoveFootWhenDisablePullLoadMore(false);

		customView.setBackGroundColor(getActivity().getResources().getColor(
				android.R.color.transparent));//跟布局背景为透明

		customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh() {

				try {
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("longUserid", Context.MODE_PRIVATE);
					// Unlike onCreateView, the refresh reads the key Content.userId, so the two
					// paths can resolve to different stored ids.
					chonsecarid = preferences.getString(Content.userId, "");
					if (chonsecarid.length() > 0) {// 车辆的标识符

						// The reply arrives as a "maincar" broadcast, and HomeReceiver then posts
						// 3000 or 4000 to stop this refresh.
						HttpConnectService.startHttpService(HttpsTool.NewLogApi,
								"GetCarMainInfo.ashx", HttpsSendMsgTool
								.getTool().getMainCar(chonsecarid),
								"com.android.intest.https.maincar",
								(MainActivity) getActivity());

					} else {// 车辆列表
						getCarListInfo();
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
			}
		});

	}

	// ---------------------------------拨打电话-----------------------------------//

	@Override
	public void onClick(View v) {
		// The num1, num2 and pass cases are reached only after showHelpDia has built upData,
		// because those views exist only in that dialog.
		switch (v.getId()) {
		case R.id.yjhj_img:
			try {
				showHelpDia();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.num1_tv:
			sendTheCall(callNum1);
			upData.dismiss();
			break;
		case R.id.num2_tv:
			sendTheCall(callNum2);
			upData.dismiss();
			break;
		case R.id.pass_Li:
			// 关闭
			upData.dismiss();

			break;
		}

	}

	private Dialog upData = null;

	@SuppressLint("RtlHardcoded")
	public void showHelpDia() throws Exception {

		// A new dialog is built on every tap and replaces the previous reference in upData.
		upData = CreateDialog.initAlertDialog(getActivity(),
				R.layout.dialog_yjhj, R.style.movedialogcon);
		Window mWindow = upData.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Full width, content height and LEFT|BOTTOM gravity make the dialog sit as a strip along
		// the bottom edge of the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		mWindow.setAttributes(lp);

		num1Tv = (TextView) upData.findViewById(R.id.num1_tv);
		num2Tv = (TextView) upData.findViewById(R.id.num2_tv);
		pass_Li = (LinearLayout) upData.findViewById(R.id.pass_Li);

		pass_Li.setOnClickListener(this);
		num1Tv.setOnClickListener(this);
		num2Tv.setOnClickListener(this);

		upData.show();

	}

	/**
	 * Returns null when setContentView throws; otherwise the dialog can be dismissed with back or
	 * by touching outside it.
	 */
	public static Dialog initAlertDialog(Context context, int layoutId,
			int styleId) {
		Dialog alertDialog = new Dialog(context, styleId);
		try {
			alertDialog.setContentView(layoutId);
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(true);
		} catch (Exception e) {
			return null;
		}

		return alertDialog;
	}

	/**
	 * Dial targets used by the two number views in the rescue dialog.
	 */
	private String callNum1 = "4000000001";// 拨打电话1
	private String callNum2 = "4000000002";// 拨打电话2

	public void sendTheCall(String num) {

		Uri uri = Uri.parse("tel:" + num);
		// ACTION_CALL places the call directly, without a confirming dialer screen, and needs the
		// CALL_PHONE permission at run time.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(uri);
		startActivity(intent);

	}

	/**
	 * 车辆列表
	 */
	public void getCarListInfo() {
		// Skipped for a null or empty user id, so no broadcast comes back and the refresh
		// indicator is not stopped by a reply. Integer.parseInt throws for a non-numeric id.
		if (Content.userId != null && !"".equals(Content.userId)) {
			HttpConnectService.startHttpService(HttpsTool.MobileApi,"GetUserCarInfo.ashx", HttpsSendMsgTool
					.getTool().getCarInfo(
							Integer.parseInt(Content.userId), "", "1"),
							"com.android.intest.https.carinfo", (MainActivity) getActivity());
		}

	}

	/**
	 * 车辆详细信息数据
	 */
	public void getCarInfo() {

		// Same request as getCarInfo1; the only difference is that the car id comes from
		// Content.carId rather than chonsecarid.
		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
				"GetCarMainInfo.ashx", HttpsSendMsgTool
				.getTool().getMainCar(Content.carId),
				"com.android.intest.https.maincar",
				(MainActivity) getActivity());
	}

	// 车辆信息数据
	public void getCarInfo1() {

		HttpConnectService.startHttpService(HttpsTool.NewLogApi,
				"GetCarMainInfo.ashx", HttpsSendMsgTool
				.getTool().getMainCar(chonsecarid),
				"com.android.intest.https.maincar",
				(MainActivity) getActivity());

	}

	public void homeReceiver() {
		// The receiver and filter are built once, but registration happens on every call, and
		// onDestroy undoes it with a single unregister.
		if (homeReceiver == null) {
			homeReceiver = new HomeReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.carinfo");
			intentFil.addAction("com.android.intest.https.maincar");
			intentFil.addAction("com.android.intest.https.change.car");
		}
		LocalBroadcastManager.getInstance((MainActivity) getActivity())
				.registerReceiver(homeReceiver, intentFil);
	}

	public void initDef() { //车辆没有绑定的情况,或者是请求车辆数据失败是初始化布局

		// Only text values are reset. Labels, the car image, the online state and section
		// visibility keep whatever the last successful reply set.
		this.ceShuTv.setText("- -");
		this.fdjzsTv.setText("- -");
		this.bglyhTv.setText("- -");
		this.zlcTv.setText("- -");
		this.zyhTv.setText("- -");
		this.fdjswTv.setText("- -");
		this.nssylTv.setText("- -");
		this.timeTv.setText("- -");
		this.dipanNum.setText("- -");
		this.tboxIdTv.setText("- -");
		this.chepaiTv.setText("- -");
		this.bsxxhTv.setText("- -");
		this.hqsbTv.setText("- -");
		this.fdjxhTv.setText("- -");
		this.sim_tv.setText("- -");
		this.pinjunqihao_tv.setText("- -");
		this.qianGongLiValue_tv.setText("- -") ;

	}

	/**
	 * 保存选中的车辆编号
	 */
	public void setShareP(String carId) {
		MainActivity activity = (MainActivity) getActivity();
		// Writes to "hualing_carid", a different file from the "longUserid" file that onCreateView
		// and onRefresh read. commit writes synchronously.
		SharedPreferences.Editor editor = activity.getSharedPreferences("hualing_carid", Context.MODE_PRIVATE).edit();
		editor.putString("carid", carId);
		editor.commit();
	}

	/**
	 * 返回数据使用广播
	 */
	class HomeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.android.intest.https.carinfo".equals(action)) {
				// "Msg_From_Https" carries the raw JSON reply, which is parsed twice: once for the
				// status check and once for the payload.
				String receiver = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool receiverTool = new HttpsReceiverMsgTool(
						receiver);
				if (receiverTool.isSuccess()) {
					try {
						JSONObject jsonObject = new JSONObject(receiver);
						//请求该用户的车辆编号List
						carInfoModels = JsonUtils.convertJsonToList(
								jsonObject.getString("CarInfos"),
								CarInfoModel.class);
						//判断该车辆List是否有值
						if (carInfoModels != null && carInfoModels.size() > 0) {
							
							// The first car becomes the current one in memory and on disk before
							// its details are requested, so the following "maincar" reply matches
							// Content.carId.
							Content.carId = carInfoModels.get(0).getCarId();
							Content.LicensePlate = carInfoModels.get(0).getPlate();
							setShareP(carInfoModels.get(0).getCarId());
							//获取车辆详细信息
							getCarInfo();
							
						} else {

							ToastUtil.getShortToastByString(getActivity(),
									"该用户没有车辆！");
							// 4000 stops the refresh with the failure icon. The Handler runs it
							// after 500 ms on the thread that created it.
							handler.sendEmptyMessageDelayed(4000, 500);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil
					.getShortToastByString((MainActivity) getActivity(),
							receiverTool.getMsg());
					// On failure no detail request follows, so the refresh indicator is
					// stopped from this branch.
					CreateDialog.dismissTheDialog();
					handler.sendEmptyMessageDelayed(4000, 500);
				}
			} else if ("com.android.intest.https.maincar".equals(action)) {
				String receiverMsg = intent.getStringExtra("Msg_From_Https");
				MyLog.e("zhanglian","the receiver msg is "+receiverMsg);
				HttpsReceiverMsgTool receiverTool = new HttpsReceiverMsgTool(receiverMsg);

				if (receiverTool.isSuccess()) {
					//解析主车辆页面
					MainCarModel cm = JsonUtils.convertJsonToObject(receiverMsg,
							MainCarModel.class);
					// These Content fields are updated before getShow, so other screens reading
					// them see the new car even if getShow stops early.
					Content.TerminalCode = cm.getTerminalCode();
					Content.LicensePlate = cm.getLicensePlate();
					Content.gearBoxName =  cm.getGEARBOX_NAME() ;
					getShow(cm);

					// Posted only after getShow returns; case 3000 re-applies the gas or diesel
					// labels using the Content.CarType that getShow just stored.
					handler.sendEmptyMessageDelayed(3000, 500);
				} else {
					handler.sendEmptyMessageDelayed(4000, 500);

					ToastUtil.getShortToastByString(getActivity(),
							receiverTool.getMsg());

					// The failure message and the placeholders are shown together, so a failed
					// reload never leaves the previous car's values on screen.
					initDef();

				}
			} else if ("com.android.intest.https.change.car".equals(action)) {

				// A car change elsewhere reuses the 2000 path, which loads details for whatever
				// Content.carId now holds.
				handler.sendEmptyMessageDelayed(2000, 300);

			}
		}
	}

	/**
	 * 主车辆赋值显示
	 * 
	 * @param cm
	 */
	public void getShow(MainCarModel cm) {
		// getNullStr passes text through unchanged, while getPoint2 reformats numbers. A blank or
		// null field shows "- -" in either case.
		this.timeTv.setText("最近更新时间：" + getNullStr(cm.getTravelTime()));// 日期
		this.dipanNum.setText(getNullStr(cm.getChassisNumber()));// 底盘号
		this.tboxIdTv.setText(getNullStr(cm.getBARCODE()));// TBox
		this.bsxxhTv.setText(getNullStr(cm.getGEARBOX_NAME()));// 变速箱型号
		this.fdjxhTv.setText(getNullStr(cm.getENGINENUMBER()));// 发动机型号
		this.hqsbTv.setText(getNullStr(cm.getREARAXLERATIO()));// 后桥速比
		this.chepaiTv.setText(getNullStr(cm.getLicensePlate()));// 车牌号

		this.ceShuTv.setText(getPoint2(cm.getCarSpeed()));// 车速
		this.fdjzsTv.setText(getPoint2(cm.getEngineRotateSpeed()));// 发动机转速
		// value is a field, so when the mileage string is empty the check below compares the
		// previously parsed mileage, or 0.0 before any. For example, "1234567.8" shows
		// "1234567.80", while "1600000" shows "/".
		String mill = cm.getTotalMileage() ;
		if (mill != null && mill.length() > 0) {
			value = Double.valueOf(mill) ;
		}
		if (value < 1500000) {//总里程在150万内
			this.zlcTv.setText(getPoint2(cm.getTotalMileage()));// 总里程
		}else {//总里程超过150万
			this.zlcTv.setText("/");		
		}
		this.zyhTv.setText(getPoint2(cm.getTotalOilWear()));// 总油耗
		this.fdjswTv.setText(getPoint2(cm.getEngineTemperature()));// 发动机水温
		this.nssylTv.setText(getPoint2(cm.getUreaLeft()));// 尿素剩余量
		this.sim_tv.setText(getNullStr(cm.getSIMCODE()));// SIM
		this.pinjunqihao_tv.setText(getPoint2(cm.getGeaHundredKM()));//平均气耗
		this.qianGongLiValue_tv.setText(getPoint2(cm.getKilometresKm()));//千公里油耗
		String name = cm.getMODEL_NAME();
		// CarType = 0 显示气耗, CarType = 1 显示百公里油耗
		if(!Content.CarType.equals("") && Content.CarType.equals("1")){
			this.bglyhTv.setText(getNullStr(cm.getGeaHundredKM()));// 百公里油耗
		}
		Content.CarType1 = cm.getCarType();
		Content.CarType =cm.getCarType() ;
		Intent intent = new Intent() ;
		intent.setAction("com.android.intest.https.to.to_action") ;
		// Sent only after both CarType fields are assigned, so listeners on this action read the
		// new type.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent) ;
		 // Type "0" switches labels and icon to gas units and shows the average-gas and
		 // per-thousand-km rows. Type "1" switches to fuel and urea and hides those rows. Any
		 // other value leaves the layout as it was.
		 if (!cm.getCarType().equals("") && cm.getCarType().equals("0")  ) {	
			l_km_tv.setText("平均气耗(kg/100km)");
			l_tv.setText("总气耗(kg)");
			shengyu_tv.setText("燃气压力(mpa)");
			baigongliyouhao1_tv.setText("百公里气耗(kg/100km)");
			pingjunqihao_lin.setVisibility(View.VISIBLE);
			qianGongLi_ll.setVisibility(View.VISIBLE);
			pingqihao_iv.setImageResource(R.drawable.icon_rqyq);
		}else if(!cm.getCarType().equals("") && cm.getCarType().equals("1")){
			l_km_tv.setText("百公里油耗(L/100km)");
			l_tv.setText("总油耗(L)");
			shengyu_tv.setText("尿素剩余量(%)");
			this.bglyhTv.setText(getNullStr(cm.getGeaHundredKM()));// 百公里油耗
			pingjunqihao_lin.setVisibility(View.GONE);
			qianGongLi_ll.setVisibility(View.GONE);
			pingqihao_iv.setImageResource(R.drawable.icon_ls);
		}	
		// An exact match on the model name picks the image; null or any unlisted name falls
		// through to the default car drawable.
		if (name != null && name.equals("仓栅车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.cangzhacar);
		} else if (name != null && name.equals("搅拌车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.icon_carjiao);
		} else if (name != null && name.equals("牵引车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.qianyincar);
		} else if (name != null && name.equals("散装车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.sanzhuangcar);
		} else if (name != null && name.equals("随车起重运输车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.qizhaongcar);
		} else if (name != null && name.equals("危险品半挂牵引车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.banguacar);
		} else if (name != null && name.equals("载货车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.zaihuocar);
		} else if (name != null && name.equals("自卸车") && !name.equals("")) {
			car_img.setImageResource(R.drawable.zixiecar);
		} else {
			car_img.setImageResource(R.drawable.car);
		}
		// Only the exact string "true" counts as online; null or any other value shows the offline
		// state with hid1Tv visible.
		if (cm.getIsOnline() != null && cm.getIsOnline().equals("true")) {
			hid1Tv.setVisibility(View.GONE);// 背景1
			hid2Tv.setText("在线");
		} else {
			hid1Tv.setVisibility(View.VISIBLE);// 背景1
			hid2Tv.setText("离线");
		}

		if (cm.getTotalOilWear() != null && cm.getTotalMileage() != null) {// 百公里油耗
																			// (总油耗
																			// *
																			// 100)
																			// /
																			// 总里成
			if (cm.getTotalOilWear().trim().length() == 0) {
				// Returning here skips the computed consumption and leaves bglyhTv with whatever
				// an earlier line or reply set.
				return;
			}
			if (cm.getTotalMileage().trim().length() == 0) {
				return;
			}
			// Consumption per 100 km is oil × 100 / mileage. For example, 250 and 1000 give
			// div(25000.0, 1000.0, 2) = 25.0, shown as "25.0". A mileage of 0 makes div return 0,
			// shown as "0.0".
			double bglyh = div(
					Double.parseDouble(cm.getTotalOilWear()) * 100.00,
					Double.parseDouble(cm.getTotalMileage()), 2);
			
			this.bglyhTv.setText(String.valueOf(bglyh));
		} else {
			this.bglyhTv.setText("- -");
		}

	}

	/**
	 * 对值判空赋值
	 * 
	 * @param str
	 * @return
	 */
	public String getNullStr(String str) {
		if (str == null) {
			return "- -";
		}
		// Whitespace-only input also gives "- -"; other strings are returned untrimmed.
		if (str.trim().length() == 0) {
			return "- -";
		}
		return str;
	}

	/**
	 * 截取2位小数 double转String 四舍五入处理
	 * 
	 * @param str
	 * @return
	 */
	public String getPoint2(String str) {
		if (str == null) {
			return "- -";
		}
		if (str.trim().length() == 0) {
			return "- -";
		}
		// Always shows two decimals, so "3" becomes "3.00" and "12.5" becomes "12.50". A
		// non-numeric string makes Double.parseDouble throw NumberFormatException.
		return new DecimalFormat("0.00").format(Double.parseDouble(str));
	}

	/**
	 * Created on the thread that builds the fragment, so every message runs on the UI thread and
	 * can touch the views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1500:

				// chonsecarid is the stored id read in onCreateView or onRefresh. If it is
				// non-empty, it becomes the current car before its details are requested.
				if (chonsecarid.length() > 0) {// 车辆的标识符

					Content.carId = chonsecarid;
					getCarInfo1();

				} else {// 车辆列表
					getCarListInfo();
				}
				break;
			case 2000:
				if (Content.carId.length() > 0) {
					getCarInfo();
				} else {
					getCarListInfo();
				}

				break;

//---------------------------------处理XRefreshView的刷新和不刷新-----------------------------------//
			case 3000:// 成功

				// stopRefresh(true) ends the pull-down animation as a success, and the result icon
				// set next marks it.
				customView.stopRefresh(true);
				customView.setRefreshResultIcon(getActivity().getResources()
						.getDrawable(R.drawable.get_msg_icon2));
				//根据车型切换气耗和油耗的显示
				if (!Content.CarType.equals("") && Content.CarType.equals("0")) {
					l_km_tv.setText("平均气耗(kg/100km)");
					l_tv.setText("总气耗(kg)");
					shengyu_tv.setText("燃气压力(mpa)");
					baigongliyouhao1_tv.setText("百公里气耗(kg/100km)");
					pingjunqihao_lin.setVisibility(View.VISIBLE);
					qianGongLi_ll.setVisibility(View.VISIBLE);
					pingqihao_iv.setImageResource(R.drawable.icon_rqyq);
				} 
				
				// Unlike getShow, this type "1" branch does not reset baigongliyouhao1_tv, so that
				// label keeps its last text.
				if (!Content.CarType.equals("") && Content.CarType.equals("1")) {
				
					l_km_tv.setText("百公里油耗(L/100km)");
					l_tv.setText("总油耗(L)");
					shengyu_tv.setText("尿素剩余量(%)");
					pingjunqihao_lin.setVisibility(View.GONE);	
					qianGongLi_ll.setVisibility(View.GONE); 
					pingqihao_iv.setImageResource(R.drawable.icon_ls);
				}
				break;
			case 4000:// 失败

				customView.stopRefresh(false);
				customView.setRefreshResultIcon(getActivity().getResources()
						.getDrawable(R.drawable.get_msg_icon1));
				break;

			default:
				break;
			}
		}
	};

//---------------------------销毁页面时取消广播-----------------------//	

	public HomeReceiver homeReceiver = null;

	@Override
	public void onDestroy() {
		// Pending messages are removed as well, so a delayed 1500 to 4000 cannot touch views or
		// getActivity after destruction.
		LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(homeReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public Typeface getTextType() {
	    // 设置字体
	    Typeface fontFace = Typeface.createFromAsset(((MainActivity) getActivity()).getAssets(),
	            "fonts/digifaw.ttf");
	    return fontFace;
	}
	/**
	 * double 相除
	 * @param d1
	 * @param d2
	 * @param len 保留小数点数
	 * @return
	 */
	    public static double div(double d1,double d2,int len){//进行division运算
	        double ret = 0;
	        // A zero divisor returns 0 before the scale is checked, so div(x, 0, -1) still returns
	        // 0 instead of throwing.
	        if(d2==0){
	        	return ret;
	        }
	        if(len < 0){
	            throw new IllegalArgumentException("The scale must be a positive integer or zero");
	        }
	        // Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1 rather than
	        // its binary expansion.
	        BigDecimal b1 = new BigDecimal(Double.toString(d1));
	        BigDecimal b2 = new BigDecimal(Double.toString(d2));
	        // HALF_UP rounds a halfway digit up. For example, 1250 / 400 = 3.125 at scale 2 gives
	        // 3.13.
	        ret = b1.divide(b2, len,BigDecimal.ROUND_HALF_UP).doubleValue();//只有要四舍五入时才用它
	        return ret;
	    }
	    /**
	     * Last parsed total mileage. It is set only in getShow and persists across replies.
	     */
	    private double value;
	    
}
