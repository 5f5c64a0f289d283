// Stand-in for AMap location: one location result; error code 0 means a fix.
package com.amap.api.location;

public class AMapLocation {

    final int errorCode;
    final String errorInfo;
    // 1: from GPS, 2: from another provider, 0: no fix.
    int locationType;
    String province;

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }
}
