// Stand-in for the AMap navigation SDK's AMapNaviLocation (a navigation location): used only as a type.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
