package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * Last known position of a car (GetCarPosition reply).
 */
public class CarPosModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Longitude;
    private String Latitude;

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }
}
