// Stand-in for the AMap navigation SDK's AMapLaneInfo (lane information): used only as a type.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
