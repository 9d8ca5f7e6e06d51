// Stand-in for the AMap navigation SDK's AMapNaviPath (a planned route): used only as a type.
package com.amap.api.navi.model;

public class AMapNaviPath {
}
