// Stand-in for the AMap SDK's SmoothMoveMarker: moves a marker point by point along a line over a total duration.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    public interface MoveListener {
        /** Called after each step with the distance (metres) still to go. */
        void move(double distance);
    }

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<LatLng>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private int totalDuration;
    private MoveListener moveListener;
    private int index;
    private long stepMillis;

    // One step per point: the marker jumps to the next point and the listener hears the distance left.
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (index >= points.size() - 1) {
                return;
            }
            index++;
            if (marker != null) {
                marker.setPosition(points.get(index));
            }
            if (moveListener != null) {
                moveListener.move(remainingDistance());
            }
            if (index < points.size() - 1) {
                handler.postDelayed(this, stepMillis);
            }
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    /** Copies the points and puts the marker on the first one. */
    public void setPoints(List<LatLng> list) {
        stopMove();
        points.clear();
        points.addAll(list);
        index = 0;
        if (points.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().icon(descriptor).anchor(0.5f, 0.5f)
                    .position(points.get(0)));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        if (marker != null) {
            return marker.getPosition();
        }
        return points.isEmpty() ? null : points.get(index);
    }

    /** Seconds for the whole line. */
    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    /** Starts (or resumes) moving from the current point; the steps run on the main looper. */
    public void startSmoothMove() {
        stopMove();
        if (points.size() < 2) {
            return;
        }
        stepMillis = totalDuration * 1000L / (points.size() - 1);
        handler.postDelayed(step, stepMillis);
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    /** Stops and takes the marker off the map. */
    public void destroy() {
        stopMove();
        if (marker != null) {
            marker.destroy();
            marker = null;
        }
        points.clear();
        index = 0;
    }

    private double remainingDistance() {
        double sum = 0;
        for (int i = index; i + 1 < points.size(); i++) {
            sum += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        return sum;
    }
}
