/*
 * Drives a map screen for one vehicle: it shows the car's reported position, the user's own
 * location, the distance between them, nearby dealers, route planning and a recorded track that
 * can be replayed. Server requests go out through HttpConnectService, each tagged with an action
 * string. MainBroadcastReceiver picks up the matching local broadcast, parses the JSON into fields
 * such as carLatL, arrModels and latLmodels, and posts a code to handler, which then draws on the
 * map. The map's location source (activate, onLocationChanged) supplies the user's position and
 * also triggers reverse geocoding to fill cityName. lazyLoad fetches the map and starts the car
 * request, and it only runs after onViewCreated has set isVisibleAction; static fields hold the
 * track so the static getBitmapView can read it during playback.
 */
package com.android.intest.hualing.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.ArrListAdapter;
import com.android.intest.hualing.model.ArroundModel;
import com.android.intest.hualing.model.CarPosModel;
import com.android.intest.hualing.model.LatLModel;
import com.android.intest.hualing.util.CoordinateUtil;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.MyLog;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.DateTimePickDialogUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's location source, the geocoder's callback, the navigation listener and the
 * click handler for its own views; every dialog built here passes this fragment as its click
 * listener, so the dialog buttons also land in onClick.
 */
public class CarMapFragment extends Fragment implements AMapNaviListener, View.OnClickListener
		 , LocationSource,AMapLocationListener,GeocodeSearch.OnGeocodeSearchListener{
	private LinearLayout rcjlLin,dwdcLin,xcdhLin,lsgjLin,fjjxsLin;
	private RelativeLayout selfLin;
	private ImageView shouji_tv,zuoji_tv,daohang_tv,fuwei_iv,kaishi_iv;
	private TextView rcjlTv,dianhua_tv,gongsi_tv,juli_tv;
	/**
	 * Static so the static getBitmapView can fill them; each call rebinds them to a freshly
	 * inflated info-window view.
	 */
	private static TextView jindu_tv,weidu_tv;
	private View rootView;
	private static View view;
	private RelativeLayout sudu_rl;
	private TextView licheng_tv,qihao_tv;
	/**
	 * xingshitiem_tv is also written by the playback move listener, which posts the update to the
	 * UI thread.
	 */
	private  static  TextView xingshitiem_tv,cehsu_tv;
    /**
     * A view over latLngs from the playback start index to its end, handed to the smooth marker.
     * drawLines assigns a fresh list to latLngs instead of changing the old one, so a sublist
     * taken earlier keeps its own points.
     */
    private  List<LatLng> subList;
	//加载地图框架
	private MapView mapView;
	private AMap aMap;
	private AMapNavi aMapNavi;
	//路线
	private RouteOverLay mRouteOverLay;
	//轨迹
	private Polyline lsgjLine;
	//标点
	private MarkerOptions markerOption;
    private AMap.InfoWindowAdapter infoWindowAdapter;
	/**
	 * begMarker and endMarker sit on the first and last kept track points, and ycMarker is a view
	 * marker on the last point whose click clears the track; meMarker marks the user's own
	 * position.
	 */
	Marker endMarker,begMarker,ycMarker, meMarker;
    /**
     * Info marker placed by startFuwei and removed when playback starts in startKaishi.
     */
    private Marker addMarker1;
    /**
     * Moves the vehicle icon along the track; startKaishi or startFuwei creates it on first use
     * and then reuses it.
     */
    private  SmoothMoveMarker smoothMarker,smoothMarker2;
	//标点图标
	private Bitmap begBitmap=null,endBitmap=null,meBitmap=null;
	/**
	 * Dealer markers from the last search, two per dealer (an icon and a name label), kept so they
	 * can be removed before a new search or a reload.
	 */
	List<Marker> arrMList=new ArrayList<Marker>();
	//按钮
	public static TextView startTv;
	public static TextView endTv;
	private TextView nubmer_tv;
	private LinearLayout kaishi_lin,text_li,date_lin;
	DateTimePickDialogUtil dateU;
	private TextView zongqihao_tv;
    private LatLngBounds bounds;
    private List<String> hisSpeeds;
    private List<Integer> colors;
    private ArrayList<Integer> hisSpeedsInt;
	/**
	 * Static; the time-field clicks set it to show which of the two fields the picker is editing.
	 */
	public  static boolean isStart=true;
	/**
	 * City from the last accepted reverse geocode; getArround refuses to search while it is empty.
	 */
	private String cityName="";
	/**
	 * Overwritten with the map's own location in getArround before the dealer request is sent.
	 */
	private  String Latitude="25.853586";
	private String Longitude="114.963076";
	private CarPosModel carPosModel=null;
	private List<ArroundModel > arrModels=null;
	/**
	 * Car position from the last valid position reply, or null when that reply was missing or at
	 * (0,0); most car actions check it first.
	 */
	private LatLng carLatL=null,fjjxsLatL=null;
	/**
	 * Static track state shared with the static getBitmapView: latLngs holds the points kept by
	 * drawLines, latLmodels the parsed reply, and currentIndex the playback position.
	 */
	private static List<LatLng> latLngs;
	private static List<LatLModel> latLmodels;
	static int currentIndex;
	//msg
	public MainBroadcastReceiver mapReceiver=null;
	private boolean isShowDaohang=false;
	/**
	 * isRenC is the on/off state of the person-to-car distance display; isNormalType picks the map
	 * type that lazyLoad applies.
	 */
	private boolean isRenC=false,isNormalType=true;
	/**
	 * Dealer destination stored by initDaohang and read by the three navigation-app buttons.
	 */
	private String latitude_daohang="",longitude_daohang="";
	/**
	 * Set to true at the end of onViewCreated. lazyLoad does nothing before then, because
	 * setUserVisibleHint can arrive before the view exists.
	 */
	public boolean isVisibleAction =false;
	/**
	 * Static preset texts for the track dialog's fields; while empty, the layout's own text is
	 * kept.
	 */
	public static String firTime = "";
	public static String secTime = "";
	private GeocodeSearch geocoderSearch;
	/**
	 * Callback the map hands over in activate; deactivate and onDestroy clear it so later
	 * locations are not forwarded.
	 */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private Dialog upData_daohang;
	private Marker marker;
	private Marker arrMarker;
	public static String arrStr="";
	private Dialog arrDia,upData,lsgjDia;
    private IntentFilter intentFil;
	/**
	 * Dispatcher for codes posted by lazyLoad, the location callback and the broadcast receiver:
	 * 2001 requests the car position, 2002 reverse-geocodes the user's location, 3001 draws the
	 * car, 8000 shows the dealers, and 9000 reveals the track controls and draws the track. It is
	 * built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the fragment.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2001:
				getCarPos();
				break;
			case 2002:
				// The map may not have a location yet; in that case no geocode starts and cityName
				// keeps its old value.
				Location myLoc=aMap.getMyLocation();
				if(myLoc!=null){
					getAddress(new LatLonPoint(myLoc.getLatitude(), myLoc.getLongitude()));
				}
				break;
			case 3001:
				showCar();
				break;
			case 8000:
				showArround();
				break;	
			case 9000:
				// Reveals the track panel that initView and the other menu actions hide, before
				// the track is drawn.
				text_li.setVisibility(View.VISIBLE);
				date_lin.setVisibility(View.VISIBLE);
				kaishi_lin.setVisibility(View.VISIBLE);
				sudu_rl.setVisibility(View.VISIBLE);
				kaishi_iv.setVisibility(View.VISIBLE);
				fuwei_iv.setVisibility(View.VISIBLE);
				drawLines();
				break;
			default:
				break;
			}
		}

	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the root is kept because initView and onViewCreated look up
		// views in it.
		rootView=inflater.inflate(R.layout.map_fragment, null);
		return rootView;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		MyLog.e("zhanglian", "it is the onViewCreate()");
		super.onViewCreated(view, savedInstanceState);
		// The navigation instance is obtained for the activity and given this fragment as
		// listener, so route results arrive in onCalculateRouteSuccess and
		// onCalculateRouteFailure.
		aMapNavi = AMapNavi.getInstance(getActivity());	
    	aMapNavi.setAMapNaviListener(this);
    	aMapNavi.setEmulatorNaviSpeed(150);
    	mapView=(MapView) rootView.findViewById(R.id.car_map);
    	// MapView needs its onCreate before init fetches the map; onResume, onPause and onDestroy
    	// forward the other lifecycle calls to it.
    	mapView.onCreate(savedInstanceState);
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		initView();
		mapReceiver();
		// Set last, so lazyLoad only runs once the views, the geocoder and the receiver exist.
		isVisibleAction=true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(mapView!=null){
			mapView.onResume();
		}
		// Resuming while visible reloads the car position and the map, the same as becoming
		// visible in a pager.
		lazyLoad(getUserVisibleHint());
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mapView!=null){
			mapView.onPause();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyLoad(isVisibleToUser);
	}
	/**
	 * Reloads the screen each time it becomes visible. It removes the car marker and the dealer
	 * markers, schedules the car request after 200 ms and the reverse geocode after 2000 ms, then
	 * fetches and sets up the map at once. Because of the delays, init has already run when the
	 * messages are handled, and the map has had time to get a location.
	 */
	private void lazyLoad(boolean isVisibleToUser) {
		if(isVisibleToUser&&isVisibleAction){
            if(marker!=null){
                marker.remove();
            }
            if(arrMarker!=null){
            	arrMarker.remove();
            }
            if(arrMList.size()>0){
				for(Marker marker:arrMList){
					marker.remove();
				}
            }
			handler.sendEmptyMessageDelayed(2001, 200);
			handler.sendEmptyMessageDelayed(2002, 2000);
			init();
			// Reapplied here because setUpMap, called from init, always resets the type to normal.
			if(!isNormalType){
				//卫星
				if(aMap!=null)
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			}else{
				//普通
				if(aMap!=null)
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			}
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The map is read from the view on every call, so each reload works on the view's current
		// map object. The route overlay, though, is created once and keeps the map it was first
		// given.
		aMap=null;
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Starts at zoom 13; later moves to the car, a track or a dealer use zoom 17.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13.0f));
		setUpMap();
		if (mRouteOverLay == null) {
			mRouteOverLay = new RouteOverLay(aMap, null);
		}
	}
    //开启定位
	private void setUpMap() {
		// Registering as location source makes the map call activate once my-location is enabled
		// below, and activate starts the location updates.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);//关闭默认定位
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.setMyLocationEnabled(true);
		// A click on the end-of-track marker clears the whole track. Returning false leaves the
		// map's default marker-click handling in place.
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				if(marker.equals(ycMarker)){
					if(begMarker!=null)
						begMarker.remove();
					if(endMarker!=null)
						endMarker.remove();
					if(ycMarker!=null)
						ycMarker.remove();
					if(lsgjLine!=null)
						lsgjLine.remove();
				}
				return false;
			}
		});
	}
	/**
	 * Rebuilds the track from latLmodels. Kept points go to latLngs, with their speeds in
	 * hisSpeeds. The old track and car marker are removed, and a polyline coloured per point by
	 * speed is added. initDate then fills the mileage and fuel totals, and start, end and
	 * end-label markers are placed before the camera zooms to the last point.
	 */
	public void drawLines(){
		latLngs=new ArrayList<LatLng>();
		hisSpeeds=new ArrayList<String>();
		hisSpeedsInt=new ArrayList<>();

		colors=new ArrayList<Integer>();
		if(latLmodels!=null){
			LatLng latL;
			for(LatLModel latLModel:latLmodels){
				String latStr;
				if(latLModel.getLocation()!=null) {
					latStr=latLModel.getLocation().trim();
					// The location string is split at its first comma. The part after the comma
					// becomes the LatLng latitude and the part before it the longitude, so
					// "114.963076,25.853586" gives LatLng(25.853586, 114.963076).
					// A point with either value at or below zero, or that does not read as two
					// numbers, is dropped together with its speed. This keeps latLngs and
					// hisSpeeds the same length and aligned by index, which the colour loop
					// below depends on.
					try {
						String lat = latStr.substring(0, latStr.indexOf(","));
						String lng = latStr.substring(latStr.indexOf(",") + 1, latStr.length());
						double lngL= Double.parseDouble(lng), latL1 = Double.parseDouble(lat);
						if(lngL>0&&latL1>0){
							latL = new LatLng(lngL,latL1);
							latLngs.add(latL);
							String s = latLModel.getHisSpeed();
							hisSpeeds.add(s);
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if(aMap!=null){
			int Colour ;
			if(begMarker!=null)
				begMarker.remove();
			if(endMarker!=null)
				endMarker.remove();
			if(ycMarker!=null)
				ycMarker.remove();
			if(lsgjLine!=null)
				lsgjLine.remove();
			if(marker!=null)
				marker.remove();

			PolylineOptions polylineOptions = new PolylineOptions();
			// Each kept point gets a colour from its speed, in bands of 20 from 0 up to 140; a
			// speed of 45, for example, falls in the 40 to 60 band. A speed outside 0 to 140 adds
			// no colour.
			for(int i=0;i<hisSpeeds.size();i++){
				polylineOptions.add(new LatLng(latLngs.get(i).latitude, latLngs.get(i).longitude));
				Log.e("yangwu",hisSpeeds.get(i)+"hisSpeeds.get(i)");
				double hisSpeed=Double.valueOf(hisSpeeds.get(i));
				if(hisSpeed>=0&&hisSpeed<20){
					Colour= Color.parseColor("#0188FC");
					colors.add( Colour);
				}else if(hisSpeed>=20&&hisSpeed<40){
					Colour= Color.parseColor("#00C5FE");
					colors.add( Colour);
				}else if(hisSpeed>=40&&hisSpeed<60){
					Colour= Color.parseColor("#00D7B8");
					colors.add( Colour);
				}else if(hisSpeed>=60&&hisSpeed<80){
					Colour= Color.parseColor("#E3F501");
					colors.add( Colour);
				}else if(hisSpeed>=80&&hisSpeed<100){
					Colour= Color.parseColor("#71D300");
					colors.add( Colour);
				}else if(hisSpeed>=100&&hisSpeed<120){
					Colour= Color.parseColor("#FDB002");
					colors.add( Colour);
				}else if(hisSpeed>=120&&hisSpeed<140){
					Colour= Color.parseColor("#FB4D06");
					colors.add( Colour);
				}
			}

			polylineOptions.width(10);
			// colorValues takes the per-point colour list built in the loop above, in the same
			// order as the points.
			polylineOptions.colorValues(colors);
			lsgjLine = aMap.addPolyline(polylineOptions);
			initDate();
			// Checked after the line is added, so a reply whose points were all rejected still
			// clears the old track and fills the totals before the warning is shown.
			if(latLngs==null||latLngs.size()==0){
				ToastUtil.getShortToastByString(getActivity(), "数据无效！");
				return;
			}
			if (begBitmap == null)
				begBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.begin_login);
			BitmapDescriptor begDescriptor = BitmapDescriptorFactory.fromBitmap(begBitmap);
			// The anchor (0.5, 0.9) puts the icon's lower centre on the first kept point.
			MarkerOptions begOption = new MarkerOptions().icon(begDescriptor).anchor(0.5f,0.9f).position(latLngs.get(0)).draggable(false);
			begMarker = aMap.addMarker(begOption);
			if (endBitmap == null)
				endBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.end_location);
			BitmapDescriptor bran2 = BitmapDescriptorFactory.fromBitmap(endBitmap);
			MarkerOptions bran3 = new MarkerOptions().icon(bran2).anchor(0.5f,0.9f).position(latLngs.get(latLngs.size()-1)).draggable(false);
			endMarker = aMap.addMarker(bran3);

			LatLng ycL=latLngs.get(latLngs.size()-1);
			//轨迹结束标点
			ycMarker = aMap.addMarker(new MarkerOptions().position(ycL).icon(
					BitmapDescriptorFactory.fromView(getYcView())));

		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(latLngs.size()-1),17.0f));
	}
	/**
	 * Builds the playback info-window view. Its texts come from latLmodels and latLngs at
	 * currentIndex, so currentIndex must be a valid index in both lists. The inflated view and its
	 * text fields are stored in static fields, and the move listener later updates the time text
	 * through them.
	 */
	public static View getBitmapView(Context context, LatLModel latLModel, Marker marker) {
		view = LayoutInflater.from(context).inflate(R.layout.oner1, null);
		xingshitiem_tv = (TextView) view.findViewById(R.id.xingshitiem_tv);
		jindu_tv = (TextView) view.findViewById(R.id.jindu_tv);
		weidu_tv = (TextView) view.findViewById(R.id.weidu_tv);
		cehsu_tv = (TextView) view.findViewById(R.id.cehsu_tv);
		xingshitiem_tv.setText(latLmodels.get(currentIndex).getTRAVELTIME());
		jindu_tv.setText(String.valueOf(latLngs.get(currentIndex).longitude));
		weidu_tv.setText(String.valueOf(latLngs.get(currentIndex).latitude));
		cehsu_tv.setText(String.valueOf(latLmodels.get(currentIndex).getHisSpeed()));
		return view;
	}
	/**
	 * Fills the mileage and fuel totals from every record in latLmodels, including points that
	 * drawLines dropped. Each total is the largest reading minus the smallest. For example,
	 * mileages 1200.5, 1210.0 and 1235.25 give 34.75, which getPoint2 shows as "34.75". The fuel
	 * label depends on whether Content.CarType is "0".
	 */
	private void initDate() {
		//轨迹里程数据
			List<Double> havedMille=new ArrayList<Double>();
			//轨迹油耗
			List<Double> oilUses=new ArrayList<Double>();
			//煤气（柴油）、电
			if(Content.CarType.equals("0"))
				zongqihao_tv.setText("总气耗(kg)");
			else
				zongqihao_tv.setText("总油耗(L)");
			for (int i = 0; i < latLmodels.size(); i++) {
					double mile;
					mile = Double.valueOf(latLmodels.get(i).getHisMile());
					havedMille.add(new Double(mile));
					double carMile4 = Double.valueOf(latLmodels.get(i).getHisOil());
					oilUses.add(new Double(carMile4));
			}
		double OILUSE=	Collections.max(oilUses)-Collections.min(oilUses);
		double MILE =	Collections.max(havedMille)-Collections.min(havedMille) ;
		licheng_tv.setText(getPoint2(String.valueOf(MILE)));
		qihao_tv.setText(getPoint2(String.valueOf(OILUSE)));
	}

	/**
	 * Returns "- -" for null or blank input, and otherwise the number with exactly two decimals,
	 * so "2" becomes "2.00". Text that is not a number throws NumberFormatException.
	 */
	public String getPoint2(String msg){

		if(msg==null||msg.trim().length()==0)return "- -";
				DecimalFormat segs=new DecimalFormat("0.00");
		String ms=segs.format(Double.parseDouble(msg));

		return ms;
	}

	public int ShowColor(){
		for(int i=0;i<hisSpeeds.size();i++){
			int hisSpeed=Integer.parseInt(hisSpeeds.get(i));
			int Colour = 0 ;
			if(hisSpeed>=0&&hisSpeed<20){
				Colour= Color.parseColor("#0188FC");
				Log.e("yangwu","========");
				return Colour;
			}else if(hisSpeed>=20&&hisSpeed<400){
				Colour= Color.parseColor("#FF4435");
				return Colour;
			}
		}
		return 0;
	}
	
	//附近经销商
	public void showArround() {
		showArrDialog();
		if(arrMarker!=null){
			arrMarker.remove();
		}
		//清楚之前附近经销商
		if(arrMList.size()>0){
			for(Marker m:arrMList){
				m.remove();
			}
			if(arrMList!=null){
				arrMList.clear();
			}
		}
		for(ArroundModel arroundModel:arrModels){
			// Coordinates are parsed straight from the reply text; a value that is not a number
			// throws and stops the loop.
			fjjxsLatL=new LatLng(Double.parseDouble(arroundModel.getLatitude()),Double.parseDouble(arroundModel.getLongitude()));
			if(fjjxsLatL!=null){
				Bitmap fjfwz = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fjfwz);
				BitmapDescriptor fjfwzDescriptor = BitmapDescriptorFactory.fromBitmap(fjfwz);
				MarkerOptions fjjxsOption = new MarkerOptions().icon(fjfwzDescriptor).anchor(0.5f,0.9f).position(fjjxsLatL).draggable(false);
				if(aMap!=null){
					arrMarker = aMap.addMarker(fjjxsOption);
					arrMList.add(arrMarker);
				}
				if(aMap!=null){
					arrMarker = aMap.addMarker(new MarkerOptions().position(fjjxsLatL).icon(
							BitmapDescriptorFactory.fromView(getMyView(arroundModel))));
					arrMarker.setObject(arroundModel);
					arrMList.add(arrMarker);
				}
			}
		}
	}
	/**
	 * Inflates a label showing the dealer's name; fromView turns this layout into the marker
	 * image.
	 */
	protected View getMyView(ArroundModel arroundModel1) {
		View view = getLayoutInflater(null).inflate(R.layout.mymarker, null);
		TextView tv = (TextView) view.findViewById(R.id.marker_tv_val);
		tv.setText(arroundModel1.getDsname());
		return view;
	}
	protected View getYcView() {
		View view = getLayoutInflater(null).inflate(R.layout.ycmarker, null);
		return view;
	}
	/**
	 * Starts the position request for Content.carId. The reply comes back as the local broadcast
	 * "com.android.intest.https.car.position", which MainBroadcastReceiver handles.
	 */
	public void getCarPos() {
	  //接口调用
		HttpConnectService.startHttpService(HttpsTool.MobileApi, "GetCarPosition.ashx",
				HttpsSendMsgTool.getTool().getCarPosition(Content.carId), "com.android.intest.https.car.position", (MainActivity) getActivity());
	}

	/**
	 * Asks for dealers near the user. It needs a location from the map and a city name from the
	 * reverse geocode, and every 市 character is removed from the city before sending. The loading
	 * dialog shown here is dismissed in the receiver's dealer branch.
	 */
	public void getArround() {
		//附近经销商
		if(aMap.getMyLocation()==null){
			ToastUtil.getShortToastByString(getActivity(), "自己位置丢失！");
			return;
		}
		Location location=aMap.getMyLocation();
        Latitude=String.valueOf(location.getLatitude());
        Longitude=String.valueOf(location.getLongitude());
		if(cityName.length()==0||Latitude.length()==0||Longitude.length()==0){
			ToastUtil.getShortToastByString(getActivity(), "自己位置丢失！");
			return;	
		}
		String city=cityName;
		if(city.contains("市")){
			city=	city.replace("市", "");
		}
	    //接口函数调用
		CreateDialog.showRunningDialog((MainActivity)getActivity(),"load...");	
		HttpConnectService.startHttpService(HttpsTool.TestLogApi, "GetDistributionInfo.ashx",
				HttpsSendMsgTool.getTool().getCarArrou(city, Longitude, Latitude),
				"com.android.intest.https.car.arround", (MainActivity) getActivity());
	}
	/**
	 * Reached from handler code 3001 after a valid position reply; it leads to showRefCarPos.
	 */
	public void showCar() {
		getCarLatL();
	}
	public void getCarLatL() {
        showRefCarPos();
	}
	/**
	 * Replaces the car marker with one at carLatL, anchored at the icon's bottom centre, and moves
	 * the camera there at zoom 17. Does nothing while carLatL is null.
	 */
	private void showRefCarPos() {
		if(carLatL==null) return;
		 if(marker!=null){
			 marker.remove();
		 }
		if(aMap!=null){
			 Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.main_car_icon);
			 BitmapDescriptor bitmapDescriptor = new BitmapDescriptorFactory().fromBitmap(bm);
			 MarkerOptions markerOption = new MarkerOptions().icon(bitmapDescriptor).anchor(0.5f,1.0f).position(carLatL).draggable(false);
			 marker = aMap.addMarker(markerOption);
			 aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatL, 17.0f));
		}
	}

	/**
	 * Binds the menu and track-panel views and routes their clicks to onClick. The person-to-car
	 * button and the whole track panel start hidden, and message 9000 later shows the panel.
	 */
	private void initView() {
		rcjlTv= (TextView) rootView.findViewById(R.id.rcjl_tv);
		rcjlLin= (LinearLayout) rootView.findViewById(R.id.rcjl_lin);
		rcjlLin.setVisibility(View.GONE);
		dwdcLin= (LinearLayout) rootView.findViewById(R.id.dwdc_lin);
		xcdhLin= (LinearLayout) rootView.findViewById(R.id.xcdh_lin);
		lsgjLin= (LinearLayout) rootView.findViewById(R.id.lsgj_lin);
		fjjxsLin= (LinearLayout) rootView.findViewById(R.id.fjjxs_lin);
		selfLin= (RelativeLayout) rootView.findViewById(R.id.self_lin);
		rcjlLin.setOnClickListener(this);
		dwdcLin.setOnClickListener(this);
		xcdhLin.setOnClickListener(this);
		lsgjLin.setOnClickListener(this);
		selfLin.setOnClickListener(this);
		fjjxsLin.setOnClickListener(this);
		text_li = (LinearLayout) rootView.findViewById(R.id.text_li);
		zongqihao_tv= (TextView) rootView.findViewById(R.id.zongqihao_tv);
		date_lin = (LinearLayout) rootView.findViewById(R.id.date_lin);
		licheng_tv= (TextView) rootView.findViewById(R.id.licheng_tv);
		qihao_tv= (TextView) rootView.findViewById(R.id.qihao);
		kaishi_lin= (LinearLayout) rootView.findViewById(R.id.kaishi_lin);
		kaishi_iv= (ImageView) rootView.findViewById(R.id.kaishi_iv);
		fuwei_iv= (ImageView) rootView.findViewById(R.id.fuwei_iv);
		sudu_rl= (RelativeLayout) rootView.findViewById(R.id.sudu_rl);
		text_li.setVisibility(View.GONE);
		date_lin.setVisibility(View.GONE);
		kaishi_lin.setVisibility(View.GONE);
		sudu_rl.setVisibility(View.GONE);
		kaishi_iv.setVisibility(View.GONE);
		fuwei_iv.setVisibility(View.GONE);
		kaishi_iv.setOnClickListener(this);
		fuwei_iv.setOnClickListener(this);
	}
	//初始化监听
    public  void mapReceiver() {
		// The receiver and its filter for the four server and car-change actions are built only
		// once. Unregistering before registering keeps repeated calls from adding the receiver
		// twice.
		if(mapReceiver==null){
		    mapReceiver=new MainBroadcastReceiver();
		  	intentFil=new IntentFilter();
		  	intentFil.addAction("com.android.intest.https.car.position");
		  	intentFil.addAction("com.android.intest.https.car.arround");
		  	intentFil.addAction("com.android.intest.https.car.lsgj");
		  	intentFil.addAction("com.android.intest.https.change.car");
		}
		LocalBroadcastManager.getInstance((MainActivity)getActivity()).unregisterReceiver(mapReceiver);
		LocalBroadcastManager.getInstance((MainActivity)getActivity()).registerReceiver(mapReceiver, intentFil);
  }
	
	/**
	 * Converts a coordinate through CoordinateUtil.transformFromWGSToGCJ.
	 */
	public LatLng fromGpsToAmap(LatLng gpsLatlng){
		
		return CoordinateUtil.transformFromWGSToGCJ(gpsLatlng);
	}
	@Override
	public void onDestroy() {
		// Stops location updates the same way deactivate does, drops the broadcast receiver, then
		// destroys the map view before the fragment itself.
		mListener = null;
        if (mAMapLocationManager != null) {
         mAMapLocationManager.removeUpdates(this);
         mAMapLocationManager.destroy();
        }
          mAMapLocationManager = null;
		LocalBroadcastManager.getInstance((MainActivity)getActivity()).unregisterReceiver(mapReceiver);
		if(mapView!=null){
			mapView.onDestroy();
		}
		super.onDestroy();
	}	
	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
	}
	@Override
	public void hideCross() {
	}
	@Override
	public void hideLaneInfo() {
	}
	@Override
	public void onArriveDestination() {
	}
	@Override
	public void onArrivedWayPoint(int arg0) {
	}
	@Override
	public void onCalculateRouteFailure(int arg0) {
		// Only logged; calculateFootRoute has already set the button state from the request's
		// return value.
		MyLog.e("zhanglian", "路径规划出错");
	}
	@Override
	public void onCalculateRouteSuccess() {
        // Draws the planned path with the overlay created in init; a null path leaves the map
        // unchanged. An earlier route stays on the map until removeFromMap, which is called only
        // from the car-change broadcast.
        AMapNaviPath naviPath = aMapNavi.getNaviPath();
		if (naviPath == null) {
			return;
		}
		// 获取路径规划线路，显示到地图上
		mRouteOverLay.setRouteInfo(naviPath);
		mRouteOverLay.addToMap();
		
		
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
	public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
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
	public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {
	}

	//定位监听
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		   // Forwards a location to the map only while a listener is attached and the location's
		   // error code is 0. Each good location also refreshes the distance text and schedules a
		   // reverse geocode 200 ms later, so cityName follows the user.
		   if (mListener != null&&amapLocation!=null) {
			   MyLog.e("zhanglian", "the x "+amapLocation.getLatitude()+"and the y is" +amapLocation.getLongitude());
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
		         mListener.onLocationChanged(amapLocation);
		  		getRencheTv();
		  		handler.sendEmptyMessageDelayed(2002, 200);
					} else {
						Log.e("AmapErr","Location ERR:" + amapLocation.getAMapException().getErrorCode());
					}
		   }
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Called by the map when my-location is enabled. The location manager is made only once
		// and asks for "lbs" locations at most every 60 000 ms or after 10 m of movement,
		// delivered to onLocationChanged.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
			//混合定位
			mAMapLocationManager.requestLocationData("lbs", 60*1000, 10, this);
		}
	}

	@Override
	public void deactivate() {
    	// Removes the updates and destroys the manager, so a later activate builds a fresh one.
    	mListener = null;
        if (mAMapLocationManager != null) {
         mAMapLocationManager.removeUpdates(this);
         mAMapLocationManager.destroy();
        }
          mAMapLocationManager = null;
	}
	

	@Override
	public void onClick(View v) {

		// One click handler for the menu buttons, the track dialog, dealer navigation, the call
		// dialogs and the playback buttons. A dialog's IDs reach this handler only after the
		// dialog that owns the view has set this fragment as its listener.
		switch (v.getId()) {
		case R.id.rcjl_lin:
			// Each menu action first hides the track panel and removes any drawn track line with
			// its start and end markers.
			text_li.setVisibility(View.GONE);
			date_lin.setVisibility(View.GONE);
			kaishi_lin.setVisibility(View.GONE);
			sudu_rl.setVisibility(View.GONE);
			if(lsgjLine!=null && begMarker!=null && endMarker!=null)
			{
				lsgjLine.remove();
				begMarker.remove();
				begMarker.destroy();
				endMarker.remove();
				endMarker.destroy();
			}
			// The distance display can turn on only when the map, the car position and the user's
			// location all exist; otherwise it is forced off and a toast is shown.
			if(aMap==null||carLatL==null||aMap.getMyLocation()==null){
				isRenC=false;
				ToastUtil.getShortToastByString(getActivity(), "定位距离失败！");
			}else{
				isRenC=!isRenC;
				if(isRenC)
					getRencheTv();
			}
			getRenCBg();
			break;
		case R.id.dwdc_lin:
			text_li.setVisibility(View.GONE);
			date_lin.setVisibility(View.GONE);
			kaishi_lin.setVisibility(View.GONE);
			sudu_rl.setVisibility(View.GONE);
			if(lsgjLine!=null && begMarker!=null && endMarker!=null)
			{
				lsgjLine.remove();
				begMarker.remove();
				begMarker.destroy();
				endMarker.remove();
				endMarker.destroy();
			}
			if(carLatL!=null){
				moveToCar();
			}else{
				ToastUtil.getShortToastByString(getActivity(), "车辆位置丢失！");
				return;
			}
			break;
		case R.id.xcdh_lin:
			text_li.setVisibility(View.GONE);
			date_lin.setVisibility(View.GONE);
			kaishi_lin.setVisibility(View.GONE);
			sudu_rl.setVisibility(View.GONE);
			if(lsgjLine!=null && begMarker!=null && endMarker!=null)
			{
				lsgjLine.remove();
				begMarker.remove();
				begMarker.destroy();
				endMarker.remove();
				endMarker.destroy();
			}
			isShowDaohang=!isShowDaohang;
			// The three navigation apps are checked in a fixed order, and only the first installed
			// one is launched; each branch needs both the user's location and the car position.
			if(!isInstalled("com.baidu.BaiduMap")&&
				!isInstalled("com.autonavi.minimap")&&
				!isInstalled("com.tencent.map")){
				ToastUtil.getShortToastByString(getActivity(), "请安装第三方高德或腾讯地图应用");
				return;
				
			}else {
				
				if(isInstalled("com.baidu.BaiduMap")){
					if(aMap.getMyLocation()==null){
						ToastUtil.getShortToastByString(getActivity(), "自己位置丢失！");
						return;
					}
					if(carLatL==null){
						ToastUtil.getShortToastByString(getActivity(), "车辆位置丢失！");
						return;
					}
					// This app's URI gets the car position after GCJ2BD, while the other two apps
					// get carLatL unchanged.
					LatLng ConvertedLoc =GCJ2BD(new LatLng(carLatL.latitude,carLatL.longitude));
					Intent intent = new Intent();  
					intent.setData(Uri.parse("baidumap://map/direction?destination="+ConvertedLoc.latitude+","+ConvertedLoc.longitude+"&mode=driving"));  
					startActivity(intent);
				}else if(isInstalled("com.autonavi.minimap")){
					if(aMap.getMyLocation()==null){
						ToastUtil.getShortToastByString(getActivity(), "自己位置丢失！");
						return;
					}
					if(carLatL==null){
						ToastUtil.getShortToastByString(getActivity(), "车辆位置丢失！");
						return;
					}
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setPackage("com.autonavi.minimap");
					try {
						intent = Intent.getIntent("amapuri://route/plan/?dlat="+carLatL.latitude+"&dlon="+carLatL.longitude+"&d&dev=0&t=0");
						startActivity(intent);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
	
				}else if(isInstalled("com.tencent.map")){
					if(aMap.getMyLocation()==null){
						ToastUtil.getShortToastByString(getActivity(), "自己位置丢失！");
						return;
					}
					if(carLatL==null){
						ToastUtil.getShortToastByString(getActivity(), "车辆位置丢失！");
						return;
					}
					
					new NaviLatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=终点&tocoord="+carLatL.latitude+","+carLatL.longitude+"&policy=1&referer=myapp");
					intent.setData(uri);
					startActivity(intent);
				}
			}
			break;
		case R.id.lsgj_lin:
			//交互,开启时间选择
			 showUpDataDialog();
			break;
		case R.id.fjjxs_lin:
			//交互
			text_li.setVisibility(View.GONE);
			date_lin.setVisibility(View.GONE);
			kaishi_lin.setVisibility(View.GONE);
			sudu_rl.setVisibility(View.GONE);
			getArround();
			break;
		case R.id.self_lin:
			if(lsgjLine!=null && begMarker!=null && endMarker!=null)
			{
				lsgjLine.remove();
				begMarker.remove();
				begMarker.destroy();
				endMarker.remove();
				endMarker.destroy();
			}
			getMyLoc();

			break;
		// The picker pattern "yyyy/MM/dd HH:mm" must match the SimpleDateFormat in getLsgj, or
		// parsing there fails.
		case  R.id.end_tv:	
			isStart=false;
			if(dateU==null)
				dateU=new DateTimePickDialogUtil((MainActivity)getActivity());
			//交互,日期选择
			dateU.dateTimePicKDialog(endTv.getText().toString().trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {
				@Override
				public void seleteTime(String time) {
					endTv.setText(time);
				}
			}, "yyyy/MM/dd HH:mm");
			break;
		case  R.id.start_tv:	
			isStart = true;
		   if(dateU == null)
			dateU = new DateTimePickDialogUtil((MainActivity) getActivity());
			dateU.dateTimePicKDialog(startTv.getText().toString().trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {
						@Override
						public void seleteTime(String time) {
							startTv.setText(time);
						}
					}, "yyyy/MM/dd HH:mm");
			break;
		case  R.id.sure_btn:		
			//接口,历史轨迹
			getLsgj();
			break;
		case  R.id.cancel_btn:		
			if(lsgjDia!=null)
			   lsgjDia.dismiss();
			break;
		case  R.id.baidu_daohang_lin:
			// When the app is missing, its store page opens only if some activity can handle the
			// market link; otherwise the tap does nothing.
			if(!isInstalled("com.baidu.BaiduMap")){
				Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				if (it.resolveActivity(getActivity().getPackageManager()) != null) {  
					startActivity(it);
				} 
			}else{
				// Uses the dealer coordinates stored by initDaohang, converted with GCJ2BD.
				LatLng ConvertedLoc =GCJ2BD(new LatLng(Double.parseDouble(latitude_daohang),Double.parseDouble(longitude_daohang)));				
				Intent intent = new Intent();  
				intent.setData(Uri.parse("baidumap://map/direction?destination="+ConvertedLoc.latitude+","+ConvertedLoc.longitude+"&mode=driving"));  
				startActivity(intent);
				upData_daohang.dismiss();
			}
			break;
		case  R.id.gaode_daohang_lin:
			if(!isInstalled("com.autonavi.minimap")){
				Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				if (it.resolveActivity(getActivity().getPackageManager()) != null) {  
					startActivity(it);
				} 
			}else{
				Intent intent = new Intent(); 
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setPackage("com.autonavi.minimap");
				try {
					intent = Intent.getIntent("amapuri://route/plan/?dlat="+Double.parseDouble(latitude_daohang)+"&dlon="+Double.parseDouble(longitude_daohang)+"&d&dev=0&t=0");
					startActivity(intent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					upData_daohang.dismiss();
				}
			}
			break;
		case  R.id.tengxun_daohang_lin:
			if(!isInstalled("com.tencent.map")){
				Uri uri = Uri.parse("market://details?id=com.tencent.map");  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				if (it.resolveActivity(getActivity().getPackageManager()) != null) {  
					startActivity(it);
				} 
			}else{
				NaviLatLng mNaviStart = new NaviLatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=终点&tocoord="+Double.parseDouble(latitude_daohang)+","+Double.parseDouble(longitude_daohang)+"&policy=1&referer=myapp"));  
				startActivity(intent);
				upData_daohang.dismiss();
			}
			break;
		case  R.id.pass_Li:
			upData_daohang.dismiss();
			break;
		case  R.id.fuwei_iv:
			// Reset shows the start-state icons and places an info marker on the first point,
			// while play starts the movement; both need a loaded track.
			fuwei_iv.setImageResource(R.drawable.icon_fuwei1);
			kaishi_iv.setImageResource(R.drawable.icon_kaish);
			if(latLmodels!=null&&latLmodels.size()>0) {
				startFuwei();
			}else{
				ToastUtil.getShortToastByString(getActivity(), "暂且没有可以播放的历史轨迹");
			}
			break;
		case  R.id.kaishi_iv:
			kaishi_iv.setImageResource(R.drawable.icon_kaishi1);
			fuwei_iv.setImageResource(R.drawable.icon_fuwei);
			if(latLmodels!=null&&latLmodels.size()>0){
				startKaishi();
			}else{
				ToastUtil.getShortToastByString(getActivity(), "暂且没有可以播放的历史轨迹");
			}
			break;
		//电话模块
		case  R.id.num1_tv:		
			upData.dismiss();
			break;
		case  R.id.num2Tv:	
			sendTheCall(nubmer_tv.getText().toString());
		    upData.dismiss();
			break;
		}
	}

	/**
	 * Starts playback from the first point. The camera moves to the track's bounds with 50 px
	 * padding, and the smooth marker gets the vehicle icon and the points. Its info window is then
	 * shown and the movement starts. The window's content comes from getBitmapView, so it follows
	 * currentIndex, which the move listener advances.
	 */
	private void startKaishi() { currentIndex = 0; if(addMarker1!=null){
		addMarker1.remove();
		addMarker1.destroy();
	}
        // The bounds span the first and the second-to-last point (the only one of a one-point
        // track), south-west corner first.
        LatLng first = latLngs.get(0), last = latLngs.get(Math.max(0, latLngs.size() - 2));
        bounds = new LatLngBounds(new LatLng(Math.min(first.latitude, last.latitude), Math.min(first.longitude, last.longitude)),
                new LatLng(Math.max(first.latitude, last.latitude), Math.max(first.longitude, last.longitude)));

		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
		if (smoothMarker == null) {
			smoothMarker = new SmoothMoveMarker(aMap);
		}
		infoWindowAdapter = new AMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				View view = getBitmapView(getActivity(), latLmodels.get(0),marker);
				return view;
			}

			@Override
			public View getInfoContents(Marker marker) {
				View view = getBitmapView(getActivity(), latLmodels.get(0),marker);
				return view;
			}
		};
		aMap.setInfoWindowAdapter(infoWindowAdapter);

		//设置滑动的图标
		smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_huoche));
		LatLng drivePoint = latLngs.get(0);
		// The utility returns an index and a point on the track for the drive point. The point at
		// that index is replaced by the drive point, and playback runs from there to the end.
		Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs, drivePoint);
		latLngs.set(pair.first, drivePoint);
        subList = latLngs.subList(pair.first, latLngs.size());
		//设置滑动的轨迹左边点
		smoothMarker.setPoints(subList);
		smoothMarker.getMarker().showInfoWindow();
		//设置滑动的总时间
		smoothMarker.setTotalDuration((int) (latLngs.size() * 0.25));
		//开始滑动
		smoothMarker.startSmoothMove();
		// move() is invoked off the UI thread, so the text update is posted with runOnUiThread,
		// with the index of this callback, kept within the track. currentIndex advances once per
		// callback and is read back by getBitmapView for the info window.
		smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
			@Override
			public void move(final double distance) {
				final int index = Math.min(currentIndex, latLmodels.size() - 1);
				if (getActivity() != null) {
					if (xingshitiem_tv != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LatLModel latLModel = latLmodels.get(index);
								xingshitiem_tv.setText(latLModel.getTRAVELTIME());
							}
						});

					}
				}
				currentIndex++;
			}
		});

	}

	/**
	 * Puts playback back at the start. currentIndex goes to 0, the movement stops, and the points
	 * are set again from the first point. A static marker showing the first record's info view is
	 * then placed where the smooth marker now sits.
	 */
	private void startFuwei() {
        currentIndex = 0;
        if (smoothMarker == null) {
			smoothMarker = new SmoothMoveMarker(aMap);
		}
		smoothMarker.stopMove();
		smoothMarker.destroy();

		//设置滑动的图标
		smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_huoche));
		LatLng drivePoint = latLngs.get(0);
		Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs, drivePoint);
		latLngs.set(pair.first, drivePoint);
		subList = latLngs.subList(pair.first, latLngs.size());
		smoothMarker.setPoints(subList);

		LatLModel latLModel = latLmodels.get(0);
		MarkerOptions draggable = new MarkerOptions().icon(
				BitmapDescriptorFactory.fromView(getBitmapView(getActivity(), latLModel, addMarker1))
		);
		LatLng position = smoothMarker.getPosition();
		draggable.position(new LatLng(position.latitude, position.longitude));
		addMarker1 = aMap.addMarker(draggable);
	}


	/**
	 * Dials at once with ACTION_CALL, which needs the CALL_PHONE permission; the number is placed
	 * into a tel: URI as given.
	 */
	public void sendTheCall(String number) {
		// add phone call !
		Uri uri=Uri.parse("tel:"+number);
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(uri);
		startActivity(intent);
	}



	/**
	 * Shows isRenC on the distance button: a highlighted background and visible distance text when
	 * on, a plain background and hidden text when off.
	 */
	public  void getRenCBg() {
		if(isRenC){
			rcjlLin.setBackgroundResource(R.drawable.map_button_light);
			rcjlTv.setVisibility(View.VISIBLE);
		}else{
			rcjlLin.setBackgroundResource(R.drawable.map_button_background);	
			rcjlTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks the two picked times and then requests the track; both texts must be at least two
	 * characters long.
	 */
	public void getLsgj() {
		if(startTv.getText().length()<2){
			ToastUtil.getShortToastByString(getActivity(), "请选择开始时间");
			return;
		}
		if(endTv.getText().length()<2){
			ToastUtil.getShortToastByString(getActivity(), "请选择结束时间");
			return;
		}
		String strTime=endTv.getText().toString();
		String endTime=startTv.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		long start = 0;
		long end = 0;
		try {
			// start holds the end field's time and end holds the start field's, so end > start
			// means the start is later than the end. A span over 86 400 000 ms (one day) is also
			// refused. If a text fails to parse, both checks are skipped and the request is still
			// sent.
			start = format.parse(strTime).getTime();
			end = format.parse(endTime).getTime();
			if(end>start){
				ToastUtil.getShortToastByString(getActivity(), "开始时间大于结束时间！");
				return;
			}else{
				if((start-end)>1000 * 60*60*24){
					ToastUtil.getShortToastByString(getActivity(), "时间间隔大于一天！");
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The receiver's track branch dismisses this loading dialog in every outcome it handles.
		CreateDialog.showRunningDialog((MainActivity)getActivity(),"load...");	
		//接口调用
		HttpConnectService.startHttpService(HttpsTool.TestLogApi, "GetHistoryTrack.ashx",
				HttpsSendMsgTool.getTool().getLsgj(startTv.getText().toString(), endTv.getText().toString()),
				"com.android.intest.https.car.lsgj",(MainActivity) getActivity());
		
	}
    //百度转高德
	public static LatLng BD2GCJ(LatLng bdLatLng) {

		// Undoes GCJ2BD approximately: it removes the fixed offsets first, then applies the radius
		// and angle corrections with opposite signs before rebuilding latitude and longitude.
		double bd_lon = bdLatLng.longitude;
		double bd_lat = bdLatLng.latitude;
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
		double th = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
		double gg_lng = z * Math.cos(th);
		double gg_lat = z * Math.sin(th);
		return new LatLng(gg_lat, gg_lng);

	}
	//高德转百度
	public static LatLng GCJ2BD(LatLng ggLatLng){
        
		// Treats longitude and latitude as x and y and turns them into a radius and an angle. It
		// nudges each by a small sine or cosine term, converts back to x and y, and adds fixed
		// offsets.
		double x = ggLatLng.longitude, y = ggLatLng.latitude;  
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);  
		double th = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);  
		double bd_lng = z * Math.cos(th) + 0.0065;  
		double bd_lat = z * Math.sin(th) + 0.006; 
		
		return new LatLng(bd_lat, bd_lng);
	}
	/**
	 * Plans a route from the user's location to the car through calculateFootRoute; both positions
	 * must exist.
	 */
	public void getDaoHang() {	
		if(aMap.getMyLocation()==null){
			ToastUtil.getShortToastByString(getActivity(), "自己位置丢失！");
			return;
		}
		if(carLatL==null){
			ToastUtil.getShortToastByString(getActivity(), "车辆位置丢失！");
			return;
		}
			//开启导航
			NaviLatLng mNaviStart = new NaviLatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
			NaviLatLng mNaviEnd = new NaviLatLng(carLatL.latitude, carLatL.longitude);
			calculateFootRoute(mNaviStart,mNaviEnd);
		
	}
	
	/**
	 * Scans the full installed-package list on every call; the in-app navigation button can call
	 * this up to six times per tap.
	 */
	private boolean isInstalled(String packageName) {  
        boolean installed = false;  
        List<PackageInfo > packageInfos = getActivity().  
            getPackageManager().getInstalledPackages  
        (0);  
        if (packageInfos != null) {  
            for (PackageInfo  packageInfo : packageInfos) {  
                if (packageInfo.packageName.equals(packageName)) {  
                    installed = true;  
                    break;  
                }  
            }  
        }  
        return installed;  
    }
	
	public void getMyLoc(){

		// Centres the map on the user's location without changing the zoom and replaces the me
		// marker. The old marker is removed even when there is no location.
		Location myLocation=aMap.getMyLocation();
		
		if(meMarker!=null){
			meMarker.remove();
		}
		if(myLocation!=null){
			LatLng latLng =new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		   if (meBitmap == null)
			   meBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_me1);
		   BitmapDescriptor meDescriptor = BitmapDescriptorFactory.fromBitmap(meBitmap);
		   MarkerOptions meOption = new MarkerOptions().icon(meDescriptor).anchor(0.5f,0.9f).position(latLng).draggable(false);
			meMarker = aMap.addMarker(meOption);
		}else{
			ToastUtil.getShortToastByString(getActivity(), "自己位置丢失！");
			return;
		}
		
	}
	private void locationData() {
		//定位
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationType(0);
		myLocationStyle.interval(2000);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);
	}
	/**
	 * Writes the person-to-car distance in whole metres, and does nothing while either position is
	 * missing.
	 */
	public void getRencheTv() {
			if(carLatL==null||aMap.getMyLocation()==null)
				return;
			Double dis=getDistance(carLatL.latitude, carLatL.longitude, aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
			rcjlTv.setText(" 人车距离: "+dis+"米");
	}
	private double rad(double d){ 
		return d * Math.PI / 180.0; 
	}
	/**
	 * In kilometres, so the arc length in getDistance comes out in km before scaling.
	 */
	private final double EARTH_RADIUS = 6378.137; 
	/**
	 * Haversine great-circle distance: s is the central angle times EARTH_RADIUS, in kilometres.
	 * Math.round returns a long, and dividing that by the int 10 is integer division, so the
	 * result is whole metres. For s = 1.23456 km, 12345.6 rounds to 12346, and dividing by 10
	 * gives 1234.
	 */
	public double getDistance(double lat1, double lng1, double lat2, double lng2){ 
		 double radLat1 = rad(lat1); //N
		 double radLat2 = rad(lat2); //S
		 
		 double a = radLat1 - radLat2; 
		 double b = rad(lng1) - rad(lng2); //E-W

		 double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2))); 

		 s = s * EARTH_RADIUS;//弧长*半径

		 double s2 = s*10000;
		 s2 = Math.round(s2)/10;//转化成米
		 return s2; 
	} 

	public void moveToCar(){
		// A latitude of zero or below counts as no position; otherwise the camera pans to the car
		// and keeps the zoom.
		if(carLatL==null||carLatL.latitude<=0){
			ToastUtil.getShortToastByString(getActivity(), "定位车辆失败！");
			return;
		}else{
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(carLatL));
		}

	}

	//路径规划
	private void calculateFootRoute(NaviLatLng start, NaviLatLng end) {
		// Asks for a walking route first. If that request is refused, start and end points 90 000
		// m or more apart are rejected, and closer ones try a driving route. The navigation button
		// lights only when one of the requests is accepted; the route itself arrives later through
		// onCalculateRouteSuccess.
		boolean flag=aMapNavi.calculateWalkRoute(start,end);

		if(!flag){
			MyLog.e("zhanglian", "路径规划失败");
			flag=false;
			if(carLatL==null||aMap.getMyLocation()==null){
				ToastUtil.getShortToastByString(getActivity(), "路径规划失败");
			}else{
				double dis=getDistance(carLatL.latitude, carLatL.longitude, aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
				if(dis>=90000){
					ToastUtil.getShortToastByString(getActivity(), "路径规划失败,起点终点距离过长");
				}else{
					
					flag=driveRoute(start,end);
					if(!flag){
						ToastUtil.getShortToastByString(getActivity(), "路径规划失败,起点终点距离过长");
					}else{
						flag=true;
					}
				}

			}
			if(flag)
				xcdhLin.setBackgroundResource(R.drawable.map_button_light);
			else
			{
				isShowDaohang=false;
				xcdhLin.setBackgroundResource(R.drawable.map_button_background);
			}
		}else{
			xcdhLin.setBackgroundResource(R.drawable.map_button_light);
		}
	}

	/**
	 * One start, one end, no waypoints and strategy 0; returns whether the request was accepted.
	 */
	private boolean driveRoute(NaviLatLng start, NaviLatLng end) {
		List<NaviLatLng> stPoints=new ArrayList<NaviLatLng>();
		stPoints.add(start);
		List<NaviLatLng> edPoints=new ArrayList<NaviLatLng>();
		edPoints.add(end);
		return 	aMapNavi.calculateDriveRoute(
				stPoints, edPoints, null, 
				0);
	}
	//-----------------------------------------
	
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Accepted only with code 1000 and a formatted address. Any other reply leaves cityName
		// unchanged, so getArround keeps refusing while it is still empty.
		if (rCode == 1000 ) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				
				cityName=result.getRegeocodeAddress()
						.getCity();
		
				return;
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

	public void getAddress(final LatLonPoint latLonPoint) {
		// Asynchronous reverse geocode with radius 20 in the map's own coordinate type; the answer
		// arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	private void addMarkersToMap(List<LatLModel> list) {
	}

	//---------------------弹窗  ----------------------------------
	/*
	 * lsgj
	 */
	public void showUpDataDialog() {
		// Opens the track-time dialog at the bottom, full width. It rebinds the static startTv and
		// endTv to this dialog's fields, so the pickers and getLsgj read the latest dialog. It
		// also pre-fills the fields from firTime and secTime when those are set.
		lsgjDia = CreateDialog.initAlertDialog(getActivity(),R.layout.dialog_lsgj, R.style.movedialogcon);
		Window window=lsgjDia.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width=WindowManager.LayoutParams.MATCH_PARENT;
		wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.LEFT|Gravity.BOTTOM);
		window.setAttributes(wl);
		Button sureBtn = (Button) lsgjDia.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button)  lsgjDia.findViewById(R.id.cancel_btn);
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		startTv = (TextView) lsgjDia.findViewById(R.id.start_tv);
		endTv = (TextView) lsgjDia.findViewById(R.id.end_tv);
		startTv.setOnClickListener(this);
		endTv.setOnClickListener(this);
		if(firTime.length()>0)
			startTv.setText(firTime);
		if(secTime.length()>0)
		   endTv.setText(secTime);
		lsgjDia.show();

	}
	/*
	 * 附近经销商
	 */
	public void showArrDialog() {
		// Lists arrModels in a bottom dialog; ItemClickEvent handles a tap with the tapped
		// position.
		arrDia = CreateDialog.initAlertDialog(getActivity(),R.layout.dialog_fjjxs, R.style.movedialogcon);
		Window window=arrDia.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width=WindowManager.LayoutParams.MATCH_PARENT;
		wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.LEFT|Gravity.BOTTOM);
		window.setAttributes(wl);
		ListView arrDia_list = (ListView) arrDia.findViewById(R.id.list_fjjxs);
		arrDia_list.setDivider(null);
		arrDia_list.setOnItemClickListener(new ItemClickEvent());
		arrListAdapter = new ArrListAdapter(getActivity(), arrModels);
		arrDia_list.setAdapter(arrListAdapter);
		arrListAdapter.notifyDataSetChanged();
		arrDia.show();

	}

	/**
	 * Opens the contact dialog for the tapped dealer and wires its three buttons. The listeners
	 * are set after showCall, because showCall assigns shouji_tv, zuoji_tv and daohang_tv to the
	 * new dialog's views. It then centres the map on the dealer at zoom 17 and closes the list.
	 */
	private final class ItemClickEvent implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
			arrStr= arrModels.get(position).getDsname();
			showCall(position);
			// A dealer with no landline gets its landline button hidden.
			if(arrModels.get(position).getDsPhone()==null){
				zuoji_tv.setVisibility(View.GONE);
			}
			shouji_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String  tel=arrModels.get(position).getDstel();
					initCall(tel);
				}
			});
			zuoji_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String  tel1=arrModels.get(position).getDsPhone();
					initCallPhone(tel1);
				}
			});
			daohang_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String lati=arrModels.get(position).getLatitude();
					String  longi=arrModels.get(position).getLongitude();
					initDaohang(lati,longi);
				}
			});
			LatLng latLng1 = new LatLng(Double.parseDouble(arrModels.get(position).getLatitude()), Double.parseDouble(arrModels.get(position).getLongitude()));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 17f));
			if(arrDia!=null){
			  arrDia.dismiss();
			}
		}
	}

	/**
	 * Handles the replies to the three server requests plus the car-change notice; each reply
	 * arrives in the "Msg_From_Https" string extra.
	 */
	class MainBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.car.position".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				// A failed position reply shows the server's message and closes any loading
				// dialog.
				if (tool.isSuccess()) {
					carPosModel = JsonUtils.convertJsonToObject(msg, CarPosModel.class);
					if (carPosModel == null) {
						carLatL = null;
						ToastUtil.getShortToastByString(getActivity(), "获取车辆位置失败");
						return;
					}
					//经纬度都为0视为无效位置
					if (Double.parseDouble(carPosModel.getLongitude()) == 0
							&& Double.parseDouble(carPosModel.getLatitude()) == 0) {
						carLatL = null;
						ToastUtil.getShortToastByString(getActivity(), "获取车辆位置失败");
						return;
					}
					carLatL = new LatLng(Double.parseDouble(carPosModel.getLatitude()),
							Double.parseDouble(carPosModel.getLongitude()));
					handler.sendEmptyMessage(3001);
				} else {
					ToastUtil.getShortToastByString((MainActivity) getActivity(), tool.getMsg());
					CreateDialog.dismissTheDialog();
				}
			} else if ("com.android.intest.https.car.arround".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				// A failed reply leaves arrModels as it was and shows its message. Only a non-empty
				// list triggers message 8000.
				if (new HttpsReceiverMsgTool(msg).isSuccess()) {
					try {
						JSONObject json = new JSONObject(msg);
						arrModels = JsonUtils.convertJsonToList(json.getString("Distributions"), ArroundModel.class);
						if (arrModels != null && arrModels.size() > 0) {
							handler.sendEmptyMessage(8000);
							CreateDialog.dismissTheDialog();
						} else {
							ToastUtil.getShortToastByString(getActivity(), "未搜索到附近经销商！");
							CreateDialog.dismissTheDialog();
						}
					} catch (JSONException e) {
						ToastUtil.getShortToastByString(getActivity(), "搜索失败，稍后再试！");
						CreateDialog.dismissTheDialog();
						e.printStackTrace();
					}
				} else {
					ToastUtil.getShortToastByString(getActivity(), new HttpsReceiverMsgTool(msg).getMsg());
					CreateDialog.dismissTheDialog();
				}
			} else if ("com.android.intest.https.car.lsgj".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				try {
					JSONObject json = new JSONObject(msg);
					// The track reply is read directly from its "success" flag and its "Locations"
					// text, not through HttpsReceiverMsgTool.
					if (json.getBoolean("success")) {
						latLmodels = JsonUtils.convertJsonToList(json.getString("Locations"), LatLModel.class);
						if (latLmodels != null && latLmodels.size() > 0) {
							handler.sendEmptyMessage(9000);
							if (lsgjDia != null) {
								lsgjDia.dismiss();
							}
							CreateDialog.dismissTheDialog();
						} else {
							ToastUtil.getShortToastByString(getActivity(), "车辆该段时间内无轨迹数据");
							CreateDialog.dismissTheDialog();
						}
					} else {
						json.getString("msg");
						ToastUtil.getShortToastByString(getActivity(), "车辆该段时间内无轨迹数据");
						CreateDialog.dismissTheDialog();
					}
				} catch (JSONException e) {
					ToastUtil.getShortToastByString(getActivity(), "搜索失败，稍后再试！");
					CreateDialog.dismissTheDialog();
					e.printStackTrace();
				}
			} else if ("com.android.intest.https.change.car".equals(action) && aMap != null) {
				//切换车辆后清除导航、人车距离和轨迹
				if (mRouteOverLay != null) {
					isShowDaohang = false;
					xcdhLin.setBackgroundResource(R.drawable.map_button_background);
					mRouteOverLay.removeFromMap();
				}
				isRenC = false;
				getRenCBg();
				if (begMarker != null)
					begMarker.remove();
				if (endMarker != null)
					endMarker.remove();
				if (ycMarker != null)
					ycMarker.remove();
				if (lsgjLine != null)
					lsgjLine.remove();
			}
		}
	}

	private ArrListAdapter arrListAdapter;
	/**
	 * Builds the dealer contact dialog and stores its buttons in fields for ItemClickEvent to
	 * wire. Names and numbers pass through getNullStr, so a missing one shows as a blank.
	 */
	private void showCall(final int num) {
		final Dialog callDialog = CreateDialog.initAlertDialog(getActivity(),R.layout.dialog_showcall, R.style.movedialogcon);
		Window window=callDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width=WindowManager.LayoutParams.MATCH_PARENT;
		wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.LEFT|Gravity.BOTTOM);
		window.setAttributes(wl);
        gongsi_tv= (TextView) callDialog.findViewById(R.id.gongsi_tv);
		juli_tv= (TextView) callDialog.findViewById(R.id.juli_tv);
		shouji_tv= (ImageView) callDialog.findViewById(R.id.shouji_tv);
		zuoji_tv= (ImageView) callDialog.findViewById(R.id.zuoji_tv);
		daohang_tv= (ImageView) callDialog.findViewById(R.id.daohang_tv);
		dianhua_tv= (TextView) callDialog.findViewById(R.id.dianhua_tv);
		LinearLayout paLi= (LinearLayout) callDialog.findViewById(R.id.pss_li);
		callDialog.show();
		gongsi_tv.setText(getNullStr(arrModels.get(num).getDsname()));
		juli_tv.setText("距离查询位置"+getNullStr(arrModels.get(num).getDistance()+"km"));
		dianhua_tv.setText("联系电话"+getNullStr(arrModels.get(num).getDstel())+"  "+getNullStr(arrModels.get(num).getDsPhone()));
		paLi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog.dismiss();
			}
		});

	}
	/**
	 * Null or whitespace-only input becomes a single space; anything else is returned unchanged.
	 */
	public String getNullStr( String newstr) {
		if (newstr == null||newstr.trim().length() == 0)
			return " ";
		return newstr;
	}
	//-----------打电话
	protected void initCall(String tel) {
		// Only a non-empty number opens the confirm dialog; an empty one just shows a toast.
		if(tel!=null&&tel.length()>0){
			//打电话
			showHelpDia(tel);
		}else{
			ToastUtil.getShortToastByString(getActivity(),"暂且没有登记该号码请拨打其他电话");

		}
	}
	//--------座机打电话
	protected void initCallPhone(String dsPhone) {
		if(dsPhone!=null&&dsPhone.length()>0){
			//打电话
			showHelpDia(dsPhone);
		}else{
			ToastUtil.getShortToastByString(getActivity(),"暂且没有登记该号码请拨打其他电话");

		}
	}

	
	//-------打电话
	private void showHelpDia(String tel) {
		// Confirm-call dialog, 800 px wide and centred. nubmer_tv holds the number that num2Tv
		// passes to sendTheCall, and num1_tv just closes the dialog.
		upData = CreateDialog.initAlertDialog(getActivity(),R.layout.dialog_hujiao, R.style.movedialogcon);
		Window window=upData.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
		wl.width=800;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
		nubmer_tv = (TextView) upData.findViewById(R.id.nubmer_tv);
		nubmer_tv.setText(tel);
		TextView num1_tv= (TextView) upData.findViewById(R.id.num1_tv);
		TextView num2Tv= (TextView) upData.findViewById(R.id.num2Tv);
		num1_tv.setOnClickListener(this);
		num2Tv.setOnClickListener(this);
		upData.show();
	}
	//--------导航
	protected void initDaohang(String latitude,String longitude ) {
		// Stores the dealer's coordinates for the navigation-app buttons, then opens the
		// app-choice dialog; onClick handles its four options.
		if(latitude!=null&&longitude!=null && latitude.length()>0&&longitude.length()>0){
			latitude_daohang=latitude;
			longitude_daohang=longitude;
		}else{
			ToastUtil.getShortToastByString(getActivity(), "商家位置丢失请联系服务商");
		}
		upData_daohang = CreateDialog.initAlertDialog(getActivity(),R.layout.dialog_daohang, R.style.movedialogcon);
		Window window=upData_daohang.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width=WindowManager.LayoutParams.MATCH_PARENT;
		wl.height=WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.LEFT|Gravity.BOTTOM);
		window.setAttributes(wl);
		LinearLayout baidu_daohang_lin = (LinearLayout) upData_daohang.findViewById(R.id.baidu_daohang_lin);
		LinearLayout gaode_daohang_lin = (LinearLayout)  upData_daohang.findViewById(R.id.gaode_daohang_lin);
		LinearLayout tengxun_daohang_lin = (LinearLayout)  upData_daohang.findViewById(R.id.tengxun_daohang_lin);
		LinearLayout passli= (LinearLayout) upData_daohang.findViewById(R.id.pass_Li);
		passli.setOnClickListener(this);
		baidu_daohang_lin.setOnClickListener(this);
		gaode_daohang_lin.setOnClickListener(this);
		tengxun_daohang_lin.setOnClickListener(this);
		upData_daohang.show();
	}
}
