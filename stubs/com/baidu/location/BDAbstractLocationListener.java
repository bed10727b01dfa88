// Stand-in for the Baidu location SDK's BDAbstractLocationListener (a vendor SDK that no registry serves):
// hears the results of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
