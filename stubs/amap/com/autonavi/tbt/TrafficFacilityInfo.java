// Stand-in for the AMap navigation SDK's TrafficFacilityInfo (a road facility ahead): used only as a type.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
