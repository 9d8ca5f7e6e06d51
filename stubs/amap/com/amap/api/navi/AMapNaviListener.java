// Stand-in for the AMap navigation SDK's AMapNaviListener: the navigation callbacks the screens implement.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener {

    void OnUpdateTrafficFacility(TrafficFacilityInfo info);

    void hideCross();

    void hideLaneInfo();

    void onArriveDestination();

    void onArrivedWayPoint(int wayId);

    void onCalculateRouteFailure(int errorCode);

    void onCalculateRouteSuccess();

    void onEndEmulatorNavi();

    void onGetNavigationText(int type, String text);

    void onGpsOpenStatus(boolean enabled);

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onLocationChange(AMapNaviLocation location);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onNaviInfoUpdated(AMapNaviInfo naviInfo);

    void onReCalculateRouteForTrafficJam();

    void onReCalculateRouteForYaw();

    void onStartNavi(int type);

    void onTrafficStatusUpdate();

    void showCross(AMapNaviCross cross);

    void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);
}
