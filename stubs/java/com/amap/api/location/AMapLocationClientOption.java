// Stand-in for AMap location: the settings of a location request.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean needAddress;

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    // The stand-in always takes the best last known position and answers once, so these are accepted only.

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }

    public void setWifiActiveScan(boolean scan) {
    }

    public void setMockEnable(boolean enable) {
    }

    public void setInterval(long millis) {
    }
}
