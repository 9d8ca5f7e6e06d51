// Stand-in for the AMap search SDK's GeocodeSearch: reverse-geocodes a point to the nearest city of a small built-in table.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    // City, province, latitude, longitude.
    private static final Object[][] CITIES = {
            {"合肥市", "安徽省", 31.8206, 117.2272},
            {"安庆市", "安徽省", 30.5431, 117.0636},
            {"湘潭市", "湖南省", 27.8297, 112.9440},
            {"长沙市", "湖南省", 28.2282, 112.9388},
            {"北京市", "北京市", 39.9042, 116.4074},
            {"上海市", "上海市", 31.2304, 121.4737},
            {"广州市", "广东省", 23.1291, 113.2644},
            {"武汉市", "湖北省", 30.5928, 114.3055},
            {"南京市", "江苏省", 32.0603, 118.7969},
            {"杭州市", "浙江省", 30.2741, 120.1551},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Posts onRegeocodeSearched(result, 1000) on the main looper, naming the table city nearest to the point. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The query's radius and coordinate type are ignored, and the answer is whichever table
        // city is nearest, however far away; the AMap SDK asks its service for the real address.
        LatLonPoint p = query.getPoint();
        LatLng at = new LatLng(p.getLatitude(), p.getLongitude());
        Object[] nearest = CITIES[0];
        float best = Float.MAX_VALUE;
        for (Object[] city : CITIES) {
            float d = AMapUtils.calculateLineDistance(at, new LatLng((Double) city[2], (Double) city[3]));
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        String cityName = (String) nearest[0];
        String province = (String) nearest[1];
        String formatAddress = province.equals(cityName) ? cityName : province + cityName;
        final RegeocodeResult result =
                new RegeocodeResult(query, new RegeocodeAddress(formatAddress, cityName));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // 1000 is AMap's success code; it is always sent here, and the error codes the
                    // AMap SDK can report never occur.
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }
}
