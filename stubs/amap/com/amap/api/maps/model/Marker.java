// Stand-in for the AMap SDK's Marker: a point on an AMap holding its position, icon, object and info-window state.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean draggable;
    private Object object;
    private boolean infoWindowShown;
    private View infoWindowView;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        draggable = options.draggable;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.getMarkers().remove(this);
        infoWindowShown = false;
    }

    public void destroy() {
        remove();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /** Asks the map's InfoWindowAdapter for the window view (getInfoWindow, else getInfoContents) and keeps it. */
    public void showInfoWindow() {
        infoWindowShown = true;
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            infoWindowView = adapter.getInfoWindow(this);
            if (infoWindowView == null) {
                infoWindowView = adapter.getInfoContents(this);
            }
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** The view the InfoWindowAdapter returned at the last showInfoWindow(), or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
