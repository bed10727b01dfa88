// Stand-in for the Baidu location SDK's LocationClientOption (not served): what a LocationClient is asked for.
// The stand-in's client has no location service, so the options only travel with it.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving, Hight_Accuracy }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
    }

    public void setScanSpan(int millis) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setWifiCacheTimeOut(int millis) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }
}
