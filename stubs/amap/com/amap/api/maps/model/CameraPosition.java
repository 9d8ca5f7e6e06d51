// Stand-in for the AMap SDK's CameraPosition: the map camera's target and zoom, as read back from AMap.getCameraPosition().
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
