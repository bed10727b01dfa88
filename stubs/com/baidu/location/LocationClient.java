// Stand-in for the Baidu location SDK's LocationClient (not served): a cloud location service, not rebuilt.
// There is no fix to be had, so each start() reports one BDLocation of type TypeNone to the listeners, on the
// main thread, and there is no last known location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public BDLocation getLastKnownLocation() {
        return null;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        handler.post(() -> {
            if (started) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(new BDLocation(BDLocation.TypeNone));
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
