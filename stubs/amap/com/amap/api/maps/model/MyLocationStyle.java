// Stand-in for the AMap SDK's MyLocationStyle: holds the own-location display type and interval.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int myLocationType;
    private long interval;

    public MyLocationStyle() {
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }
}
