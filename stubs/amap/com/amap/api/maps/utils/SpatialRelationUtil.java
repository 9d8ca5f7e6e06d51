// Stand-in for the AMap SDK's SpatialRelationUtil: nearest point on a polyline.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * The point of the line through {@code points} nearest to {@code point} (projected on each
     * segment, lat/lng taken as plane coordinates), with the index of the segment's first point.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestDist = sq(best, point);
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double dx = b.longitude - a.longitude;
            double dy = b.latitude - a.latitude;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0
                    : ((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / len;
            t = Math.max(0, Math.min(1, t));
            LatLng p = new LatLng(a.latitude + t * dy, a.longitude + t * dx);
            double d = sq(p, point);
            if (d < bestDist) {
                bestDist = d;
                bestIndex = i;
                best = p;
            }
        }
        return new Pair<Integer, LatLng>(bestIndex, best);
    }

    private static double sq(LatLng a, LatLng b) {
        double dx = a.longitude - b.longitude;
        double dy = a.latitude - b.latitude;
        return dx * dx + dy * dy;
    }
}
