// Stand-in for the AMap navigation SDK's AMapNaviCross (a junction picture): used only as a type.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
