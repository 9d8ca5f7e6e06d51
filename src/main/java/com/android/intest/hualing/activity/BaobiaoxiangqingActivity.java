/*
 * Shows one record's details on an AMap map screen and, when the user asks, draws a recorded
 * location track on the map. onCreate registers a local broadcast receiver, then posts message
 * 6500, which opens a loading dialog and requests the detail for the stoID extra. Server replies
 * come back as local broadcasts to ToRecevice, which parses them into baobiaoXiangQinModel or
 * latLmodels and posts 7500 or 9000 to the handler. The handler then fills the text views with
 * initDate or draws the track with drawLines. The track request reads its time range from the text
 * views that initDate filled, so it depends on the detail having loaded first.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.model.BaobiaoXiangQinModel;
import com.android.intest.hualing.model.LatLModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaobiaoxiangqingActivity extends BasicActivity implements AMapNaviListener,
		View.OnClickListener, LocationSource, AMapLocationListener {
	/**
	 * Both are read from the launching intent's extras in initView: stoID keys the detail request
	 * and terminalCode keys the track request; a missing extra stays null and is passed as is.
	 */
	private String stoID;// 发车单ID
	private String terminalCode;// 设备编号
	/**
	 * Set only by the receiver, which posts 7500 only when this is non-null, so initDate can read
	 * it without a null check.
	 */
	private BaobiaoXiangQinModel baobiaoXiangQinModel;// 发车详情数据
	/**
	 * Replaced on each track response with the "Locations" list; drawLines reads it and skips
	 * entries whose location is null.
	 */
	private List<LatLModel> latLmodels = null;// 坐标串
	private LinearLayout title_back_lin;
	private TextView carBianhao_tv, dipanhao_tv, shouche_tv, jinxiaoshang_tv,
			ftiem_tv, fren_tv, sTiem_tv, sren_tv, licheng_tv, youhao_tv,
			baiGongLiYouhao_tv, guji_tv;
	// 地图显示控件
	private MapView mapView;
	/**
	 * Static, so every instance of this activity shares it; drawLines replaces it with a new list
	 * on each call, and addMarkersToMap reads its first point.
	 */
	private static List<LatLng> latLngs;
	private AMap aMap;
	/**
	 * Kept from the last drawLines call so the next call can remove these overlays before adding
	 * new ones; otherwise each redraw would stack markers.
	 */
	Marker ycMarker, begMarker, endMarker;
	private Polyline lsgjLine = null;
	private Marker marker;
	// 接受回调信息 显示画界面
	private ToRecevice toRecevice = null;
	private IntentFilter intentFilter = null;
	/**
	 * Created during field setup, so it runs on the main thread; 6500 opens the dialog and sends
	 * the detail request, 7500 fills the views and closes the dialog, 9000 draws the track.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6500:// 获取发车详情
				CreateDialog.showRunningDialog(BaobiaoxiangqingActivity.this,
						"load...");
				getXiangQing();
				break;
			case 9000:// 画轨迹
				drawLines();
				break;
			case 7500:// 获取详情成功
				initDate();
				CreateDialog.dismissTheDialog();
				break;
			default:
				break;
			}
		};
	};
	private Bitmap begBitmap = null, endBitmap = null;
	private AMapNavi aMapNavi;
	/**
	 * Gets one entry per point kept in latLngs, in the same order.
	 */
	private List<String> hisSpeeds;// 轨迹线速度
	private ArrayList<Integer> hisSpeedsInt;// 轨迹线速度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fachexiangqing);

		toRecevice();
		// 初始化控件
		initView();
		mapView = (MapView) findViewById(R.id.car_map);// 获取地图控件引用
		// The navigation singleton gets this activity as its listener; every listener callback
		// below has an empty body.
		aMapNavi = AMapNavi.getInstance(this);
		aMapNavi.setAMapNaviListener(this);
		aMapNavi.setEmulatorNaviSpeed(150);
		aMap = mapView.getMap();
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		aMap.getUiSettings().setZoomPosition(17);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		// The map view must receive the saved state here, and onResume, onPause and onDestroy
		// below forward the rest of the lifecycle to it.
		mapView.onCreate(savedInstanceState);
		// 获取发车详情
		handler.sendEmptyMessageDelayed(6500, 500);
	}

	public void initView() {
		Intent intent = getIntent();
		stoID = intent.getStringExtra("stoID");
		terminalCode = intent.getStringExtra("terminalCode");
		((TextView) findViewById(R.id.title_tv)).setText("发车详情页");
		title_back_lin = (LinearLayout) findViewById(R.id.title_back_lin);
		title_back_lin.setOnClickListener(this);
		carBianhao_tv = (TextView) findViewById(R.id.carBianhao_tv);
		dipanhao_tv = (TextView) findViewById(R.id.dipanhao_tv);
		shouche_tv = (TextView) findViewById(R.id.shouche_tv);
		jinxiaoshang_tv = (TextView) findViewById(R.id.jinxiaoshang_tv);
		ftiem_tv = (TextView) findViewById(R.id.ftiem_tv);
		fren_tv = (TextView) findViewById(R.id.fren_tv);
		sTiem_tv = (TextView) findViewById(R.id.sTiem_tv);
		sren_tv = (TextView) findViewById(R.id.sren_tv);
		licheng_tv = (TextView) findViewById(R.id.licheng_tv);
		youhao_tv = (TextView) findViewById(R.id.youhao_tv);
		baiGongLiYouhao_tv = (TextView) findViewById(R.id.baiGongLiYouhao_tv);
		guji_tv = (TextView) findViewById(R.id.guji_tv);
		guji_tv.setOnClickListener(this);
	}

	/*
	 * 接受回调信息 显示画界面
	 */
	private void toRecevice() {
		// The receiver and filter are built once, but registration runs on every call; onDestroy
		// undoes it.
		if (toRecevice == null) {
			toRecevice = new ToRecevice();
			intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.android.intest.https.To_BaobiaoXiang_Action");
			intentFilter.addAction("com.android.intest.https.Car_LsgjBaoBiao_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(toRecevice,
				intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.guji_tv:// 获取轨迹线
			getLsgj();
			break;
		}
	}

	/**
	 * Blank or null fields show as "- -" through getNullStr, so a missing mileage reads "- -/km";
	 * an sType other than "1", "2" or "3" leaves shouche_tv as it was.
	 */
	protected void initDate() {
		carBianhao_tv.setText("车辆编号:" + getNullStr(baobiaoXiangQinModel.getCarNumbersId()));
		dipanhao_tv.setText("底盘号:"
				+ getNullStr(baobiaoXiangQinModel.getChassisNumber()));
		jinxiaoshang_tv
				.setText(getNullStr(baobiaoXiangQinModel.getDistributor()));
		ftiem_tv.setText(getNullStr(baobiaoXiangQinModel.getFTime()));
		fren_tv.setText(getNullStr(baobiaoXiangQinModel.getFName()));
		sTiem_tv.setText(getNullStr(baobiaoXiangQinModel.getSTime()));
		sren_tv.setText(getNullStr(baobiaoXiangQinModel.getSName()));
		licheng_tv
				.setText(getNullStr(baobiaoXiangQinModel.getMileage()) + "/km");
		youhao_tv.setText(getNullStr(baobiaoXiangQinModel.getOilVal()) + "/L");
		baiGongLiYouhao_tv.setText(getNullStr(baobiaoXiangQinModel.getBglOil())
				+ "/100km/L");
		String sType =baobiaoXiangQinModel.getSType();
		if("1".equals(sType)){
			shouche_tv.setText("发车中");
		}else if("2".equals(sType)){
			shouche_tv.setText("经销商收车");
		}else if("3".equals(sType)){
			shouche_tv.setText("平台手动收车");
		}
	}

	/**
	 * Parses latLmodels into points, removes the previous overlays, adds a green 10-pixel
	 * polyline, then places start, end and ycMarker icons and centres the camera on the last
	 * point.
	 */
	protected void drawLines() {
		latLngs = new ArrayList<LatLng>();
		hisSpeeds = new ArrayList<String>();
		hisSpeedsInt = new ArrayList<Integer>();
		if (latLmodels != null) {
			for (LatLModel latLModel : latLmodels) {
				if (latLModel.getLocation() != null) {
					final String location = latLModel.getLocation().trim();
					// Each location string is "longitude,latitude" and is swapped into
					// LatLng(latitude, longitude); "116.40,39.90" becomes LatLng(39.90, 116.40).
					// Points where either value is zero or negative, or that do not read as two
					// numbers, are dropped, along with their speed, so latLngs and hisSpeeds stay
					// the same length.
					try {
						final String Longitude = location.substring(0,
								location.indexOf(","));
						final String Latitude = location.substring(
								location.indexOf(",") + 1, location.length());
						if (Double.parseDouble(Latitude) > 0
								&& Double.parseDouble(Longitude) > 0) {
							latLngs.add(new LatLng(Double.parseDouble(Latitude),
									Double.parseDouble(Longitude)));
							final String hisSpeed = latLModel.getHisSpeed();
							hisSpeeds.add(hisSpeed);
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (aMap != null) {
			if (begMarker != null) {
				begMarker.remove();
			}
			if (endMarker != null) {
				endMarker.remove();
			}
			if (ycMarker != null) {
				ycMarker.remove();
			}
			if (lsgjLine != null) {
				lsgjLine.remove();
			}
			if (marker != null) {
				marker.remove();
			}
			//这里是添加轨迹线
			lsgjLine = aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10f)
					.color(Color.argb(255, 20, 174, 103)));
			if (latLngs == null || latLngs.size() == 0) {
				ToastUtil.getShortToastByString(BaobiaoxiangqingActivity.this, "数据无效！");
				return;
			}
			// 起点
			if (begBitmap == null) {
				begBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.begin_login);
			}
		
			BitmapDescriptor descriptor = BitmapDescriptorFactory
					.fromBitmap(begBitmap);
			MarkerOptions markerOption = new MarkerOptions().icon(descriptor)
					.anchor(0.5f, 0.9f).position(latLngs.get(0))
					.draggable(false);
			begMarker = aMap.addMarker(markerOption);
			// 终点
			if (endBitmap == null) {
				endBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.end_location);
			}
			BitmapDescriptor descriptor1 = BitmapDescriptorFactory
					.fromBitmap(endBitmap);
			MarkerOptions markerOption1 = new MarkerOptions().icon(descriptor1)
					.anchor(0.5f, 0.9f).position(latLngs.get(latLngs.size() - 1))
					.draggable(false);
			endMarker = aMap.addMarker(markerOption1);
			// The end marker and ycMarker are both placed on the last kept point; ycMarker's icon
			// is the view inflated from ycmarker.
			LatLng ycLatLng = latLngs.get(latLngs.size() - 1);
			// 遇车点
			ycMarker = aMap.addMarker(new MarkerOptions().position(ycLatLng)
					.icon(BitmapDescriptorFactory.fromView(getYcView())));
			
		}
		// Zoom 17 matches the zoom set in onCreate.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				latLngs.get(latLngs.size() - 1), 17));
	}

	/**
	 * Reads latLngs.get(0), so drawLines must already have filled latLngs with at least one point;
	 * the result goes into marker, which the next drawLines removes.
	 */
	private void addMarkersToMap(List<LatLModel> msgs) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromView(getBitmapView(
				BaobiaoxiangqingActivity.this, msgs)));
		markerOptions.draggable(false);
		markerOptions.position(new LatLng(latLngs.get(0).latitude,
				latLngs.get(0).longitude));
		marker = aMap.addMarker(markerOptions);
	}// 初始点图标

	protected View getYcView() {
		View view = getLayoutInflater().inflate(R.layout.ycmarker, null);
		return view;
	}

	/**
	 * Inflates the oner2 layout with no parent and returns it as is, for use as a marker icon.
	 */
	public static View getBitmapView(Context context, List<LatLModel> msgs) {
		View view = LayoutInflater.from(context).inflate(R.layout.oner2, null);

		return view;
	}

	@SuppressLint("NewApi")
	public void gotoActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(BaobiaoxiangqingActivity.this, cls);
		startActivity(intent);
		finish();
	}

	/**
	 * 坐标串
	 */
	public void getLsgj() {
		// The range comes from text set by initDate; if a time was blank it reads "- -", and that
		// text is what gets sent.
		final String sTime = sTiem_tv.getText().toString();
		final String fTime = ftiem_tv.getText().toString();
		CreateDialog.showRunningDialog(BaobiaoxiangqingActivity.this, "load...");
		// The reply comes back as the Car_LsgjBaoBiao_Action broadcast and is handled in
		// ToRecevice, which closes this dialog.
		HttpConnectService.startHttpService(HttpsTool.TestLogApi, "GetHistoryTrack.ashx",
				HttpsSendMsgTool.getTool().getLsgjBaobiao(fTime, sTime, terminalCode),
						"com.android.intest.https.Car_LsgjBaoBiao_Action", this);
	}

	/*
	 * 发车详情
	 */
	protected void getXiangQing() {
		// The reply comes back as the To_BaobiaoXiang_Action broadcast; 6500 opened the loading
		// dialog before this call.
		HttpConnectService.startHttpService(HttpsTool.TestchuyuApi, "GetStorageDetail.ashx",
				HttpsSendMsgTool.getTool().getXiangq(stoID),
						"com.android.intest.https.To_BaobiaoXiang_Action", this);
	}

	/**
	 * Tells the two replies apart by action string; both carry the raw server text in the
	 * "Msg_From_Https" extra.
	 */
	class ToRecevice extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.To_BaobiaoXiang_Action".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool httpsReceiverMsgTool = new HttpsReceiverMsgTool(
						msg);
				if (httpsReceiverMsgTool.isSuccess()) {
					try {
						// 校验返回内容是否为JSON
						new JSONObject(msg);
						baobiaoXiangQinModel = JsonUtils
								.convertJsonToObject(
										msg,
										BaobiaoXiangQinModel.class);
						if (baobiaoXiangQinModel != null) {
							// 7500 runs initDate on the handler after 600 ms, and initDate relies
							// on the model being set.
							handler.sendEmptyMessageDelayed(7500, 600);
						} else {
							ToastUtil
									.getShortToastByString(
											BaobiaoxiangqingActivity.this,
											"暂没有获取到数据");
							CreateDialog.dismissTheDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ToastUtil.getShortToastByString(BaobiaoxiangqingActivity.this,
							httpsReceiverMsgTool.getMsg());
					CreateDialog.dismissTheDialog();
				}
			} else if ("com.android.intest.https.Car_LsgjBaoBiao_Action".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				try {
					// getString throws when "Locations" is absent, and the catch below shows the
					// same failure toast as an empty list.
					JSONObject jsonObject = new JSONObject(msg);
					latLmodels = JsonUtils.convertJsonToList(
							jsonObject.getString("Locations"),
							LatLModel.class);
					if (latLmodels != null && latLmodels.size() > 0) {
						// 显示发车单轨迹线
						handler.sendEmptyMessage(9000);
						CreateDialog.dismissTheDialog();
					} else {
						ToastUtil.getShortToastByString(
								BaobiaoxiangqingActivity.this, "搜索失败，稍后再试！");
						CreateDialog.dismissTheDialog();
					}
				} catch (JSONException e) {
					ToastUtil.getShortToastByString(BaobiaoxiangqingActivity.this,
							"搜索失败，稍后再试！");
					CreateDialog.dismissTheDialog();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * null or "   " gives "- -", while " a " comes back untrimmed as " a ".
	 */
	public String getNullStr(String str) {
		if (null == str || str.trim().length() == 0) {
			return "- -";
		} else {
			return str;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that toRecevice registered in onCreate, so no reply is
		// delivered to a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				toRecevice);
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Navigation callbacks from here to hideLaneInfo have empty bodies, so no navigation event
	 * changes this screen.
	 */
	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int arg0) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void showCross(AMapNaviCross arg0) {
	}

	@Override
	public void hideCross() {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {
	}

	@Override
	public void hideLaneInfo() {
	}

	/**
	 * The Android location listener callbacks are also empty.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	/**
	 * activate and deactivate are empty; activate does not keep the listener it is given.
	 */
	@Override
	public void deactivate() {
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation arg0) {
	}

	/**
	 * Also empty: traffic facility updates are ignored.
	 */
	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
	}
}
