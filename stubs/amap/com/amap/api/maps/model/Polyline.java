// Stand-in for the AMap SDK's Polyline: a line on an AMap holding its points, width and colours.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final AMap map;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final List<Integer> colorValues;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<LatLng>(options.points);
        width = options.width;
        color = options.color;
        colorValues = options.colorValues;
    }

    /** Takes the line off its map. */
    public void remove() {
        map.getPolylines().remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public List<Integer> getColorValues() {
        return colorValues;
    }
}
