// Stand-in for the Baidu location SDK's BDLocation (not served): one location result. Its type says whether it
// is a fix (GPS or network) or why there is none; the stand-in's client only reports TypeNone.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    /** No fix: this build has no location service. */
    public static final int TypeNone = 0;

    private final int locType;

    BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + "}";
    }
}
