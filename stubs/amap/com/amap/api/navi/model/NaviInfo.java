// Stand-in for the AMap navigation SDK's NaviInfo (navigation progress): used only as a type.
package com.amap.api.navi.model;

public class NaviInfo {
}
