// Stand-in for the AMap location SDK's LocationManagerProxy: gives one fix only when system property hualing.location=<lat>,<lng> is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static LocationManagerProxy instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /**
     * Registers the listener. If system property {@code hualing.location} is "lat,lng", one fix
     * at that point is posted to the listener on the main looper; otherwise no fix ever comes.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        listeners.add(listener);
        String setting = System.getProperty("hualing.location");
        if (setting == null || setting.trim().isEmpty()) {
            return;
        }
        String[] parts = setting.split(",");
        final AMapLocation fix = new AMapLocation(provider);
        fix.setLatitude(Double.parseDouble(parts[0].trim()));
        fix.setLongitude(Double.parseDouble(parts[1].trim()));
        fix.setTime(System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
