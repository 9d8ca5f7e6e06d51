// Stand-in for the AMap SDK's BitmapDescriptor (a marker image): keeps the bitmap, view or resource id it was made from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final View view;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, View view, int resourceId) {
        this.bitmap = bitmap;
        this.view = view;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public View getView() {
        return view;
    }

    public int getResourceId() {
        return resourceId;
    }
}
