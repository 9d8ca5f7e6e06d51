package com.android.intest.hualing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.intest.AppTest;
import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CarMapFragmentTest extends AppTest {
    private MainActivity main;
    private AMap map;

    @After
    public void clearLocation() {
        System.clearProperty("hualing.location");
    }

    /** Signs in, starts the main screen, opens the map tab and lets the car position request run. */
    private void openMap(String carId) {
        signIn("hualing");
        if (carId != null) Content.carId = carId;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.foot_third_lin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        later(300);
        map = ((MapView) main.findViewById(R.id.car_map)).getMap();
    }

    private Marker carMarker() {
        for (Marker m : map.getMarkers()) if (m.getAnchorV() == 1.0f) return m;
        return null;
    }

    @Test
    public void carMarkerAndCameraGoToTheCarPosition() {
        openMap(null);
        Marker car = carMarker();
        assertNotNull(car);
        System.out.println(car.getPosition().latitude + "," + car.getPosition().longitude);
        assertEquals(car.getPosition(), map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
    }
}
