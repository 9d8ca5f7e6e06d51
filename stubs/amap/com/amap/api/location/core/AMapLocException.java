// Stand-in for the AMap location SDK's AMapLocException: the error of a fix; code 0 means success.
package com.amap.api.location.core;

public class AMapLocException {

    public AMapLocException() {
    }

    public int getErrorCode() {
        return 0;
    }
}
