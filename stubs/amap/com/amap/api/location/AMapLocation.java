// Stand-in for the AMap location SDK's AMapLocation: an android Location that also carries an error (always none here).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final AMapLocException exception = new AMapLocException();

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
