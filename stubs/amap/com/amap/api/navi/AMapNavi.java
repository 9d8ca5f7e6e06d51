// Stand-in for the AMap navigation SDK's AMapNavi: plans no route (the callers never reach route planning).
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /**
     * The listener is dropped, so no navigation callback ever fires; the AMap SDK keeps it and
     * reports navigation events to it.
     */
    public void setAMapNaviListener(AMapNaviListener listener) {
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    public AMapNaviPath getNaviPath() {
        return null;
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return false;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
            List<NaviLatLng> wayPoints, int strategy) {
        return false;
    }
}
