// Stand-in for the AMap navigation SDK's RouteOverLay (draws a planned route): draws nothing, as no route is ever planned.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {

    public RouteOverLay(AMap map, AMapNaviPath path) {
    }

    public void setRouteInfo(AMapNaviPath path) {
    }

    public void addToMap() {
    }

    public void removeFromMap() {
    }
}
