// Stand-in for the AMap search SDK's GeocodeResult (an address-to-point answer): used only as a type.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
