/*
 * Keeps one shared Baidu LocationClient and switches it between a battery-saving mode with a
 * one-minute scan and a GPS high-accuracy mode with a five-second scan. init must run first: it
 * creates the client, registers this object as its listener and queues the switch to
 * battery-saving mode. startDiligent and startLazy post messages to an inner Handler that stops,
 * reconfigures and restarts the client, with a flag deciding whether a late message still applies.
 * Each fix is cached, and usable GPS or network fixes are passed to the registered listeners.
 */
package com.velrezo.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.sp.UserInfoSPManager;

import java.util.LinkedList;
import java.util.List;

public class LocationHelper extends BDAbstractLocationListener {
    private static final String TAG = "LocationHelper";

    private static LocationHelper instance;

    /**
     * Holds the client's last known location after init, possibly null, and afterwards every
     * non-null fix, including failed ones.
     */
    private BDLocation location;

    private LocationClient locationClient = null;

    /**
     * Built with Handler's no-argument constructor when the singleton is created, so it handles
     * messages on that thread's looper, which must exist.
     */
    private ResetHandler resetHandler = new ResetHandler();
    private List<ILocationChangeListener> listeners = new LinkedList<>();

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Repeat calls return here, so the client, listener registration and initial
        // battery-saving switch happen once.
        if (locationClient != null) {
            return;
        }
        locationClient = new LocationClient(context);

        location = locationClient.getLastKnownLocation();

        if (location == null) {
            Logging.i(TAG, "last known location is null");
        } else {
            Logging.i(TAG, "last known location is " + location);
        }

        locationClient.registerLocationListener(this);
        resetHandler.init();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        // The fix is cached before its type is checked, so getLocation can return a failed fix.
        this.location = bdLocation;

        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation ||
                bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            //获取城市
            String city = bdLocation.getCity();

            Logging.v(TAG, "onLocationChanged address" + bdLocation.getAddrStr());
            Logging.v(TAG, "onLocationChanged city  " + city);

            // Only the first usable fix is saved: once a city name is stored, later fixes still
            // reach the cache and listeners but leave the saved city, latitude and longitude
            // unchanged.
            if (TextUtils.isEmpty(UserInfoSPManager.getInstance().getCityName())) {
                UserInfoSPManager.getInstance().setCityName(city);
                UserInfoSPManager.getInstance().setLatitude(String.valueOf(bdLocation.getLatitude()));
                UserInfoSPManager.getInstance().setLongitude(String.valueOf(bdLocation.getLongitude()));
            }

            notifyLocationChange(location);
        } else {
            Logging.w(TAG, "AmapError errno ==" + bdLocation.getLocType());
        }
    }

    public void startDiligent() {
        resetHandler.raiseAccuracy();
    }

    public void startLazy() {
        resetHandler.lowerAccuracy();
    }

    public void stop() {
        resetHandler.destroy();
        // Dereferences locationClient, so init must have been called first.
        locationClient.stop();
    }

    public BDLocation getLocation() {
        return location;
    }

    public void addListener(ILocationChangeListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified at most
        // once per fix.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ILocationChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyLocationChange(BDLocation bean) {
        // Iterates over a copy so a listener can add or remove listeners during its callback
        // without disturbing the loop.
        for (ILocationChangeListener listener : new LinkedList<>(listeners)) {
            listener.onLocationChange(bean);
        }
    }

    public interface ILocationChangeListener {
        void onLocationChange(BDLocation bean);
    }

    private class ResetHandler extends Handler {
        private final static int LAZY_MSG = 0;
        private final static int DILIGENT_MSG = 1;

        private final static int INTERVAL = 5 * 1000;
        private final static int LAZY_INTERVAL = 60 * 1000;
        //wifi缓存超时时间
        private final static int WIFI_CACHE_TIMEOUT = 5 * 60 * 1000;

        /**
         * A raiseAccuracy within these 6000 ms removes the pending LAZY_MSG, so a brief lowering
         * never leaves GPS mode.
         */
        private final static int STOP_GPS_DELAY = 6 * 1000;
        private boolean isGps = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocationClientOption option = new LocationClientOption();
            //定位结果中带地址信息
            option.setIsNeedAddress(true);
            // 使用新版本的逆地址编码
            option.setNeedNewVersionRgc(true);
            switch (msg.what) {
                case LAZY_MSG:
                    // A LAZY_MSG is dropped if raiseAccuracy set the flag after it was queued, and
                    // a DILIGENT_MSG is likewise dropped once lowerAccuracy has cleared it.
                    if (isGps) {
                        Logging.d(TAG, "resethandler gps is on ");
                        return;
                    }
                    Logging.d(TAG, "set Lasy");
                    option.setScanSpan(LAZY_INTERVAL);
                    option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                    break;
                case DILIGENT_MSG:
                    if (!isGps) {
                        Logging.d(TAG, "resethandler gps is down ");
                        return;
                    }
                    Logging.d(TAG, "set diligent");
                    option.setScanSpan(INTERVAL);
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    option.setWifiCacheTimeOut(WIFI_CACHE_TIMEOUT);
                    option.setOpenGps(true);

                    // 开启定位结果通知
                    option.setLocationNotify(true);
                    break;
                default:
                    break;
            }

            // Stopping and restarting around setLocOption makes the new scan span and mode take
            // effect; every accepted message, the default case included, restarts the client.
            locationClient.stop();
            locationClient.setLocOption(option);
            locationClient.start();
        }

        public void init() {
            // The message is only queued here, so when init runs on the handler's own thread the
            // flag is cleared before handleMessage reads it.
            sendEmptyMessage(LAZY_MSG);
            isGps = false;
        }

        public void destroy() {
            removeMessages(DILIGENT_MSG);
            removeMessages(LAZY_MSG);
        }

        /**
         * Sets the flag before queuing, removes any pending LAZY_MSG and sends DILIGENT_MSG
         * without delay.
         */
        public void raiseAccuracy() {
            Logging.d(TAG, "raiseAccuracy");
            isGps = true;
            removeMessages(LAZY_MSG);
            sendEmptyMessage(DILIGENT_MSG);
        }

        public void lowerAccuracy() {
            Logging.d(TAG, "lowerAccuracy");
            isGps = false;
            sendEmptyMessageDelayed(LAZY_MSG, STOP_GPS_DELAY);
        }
    }
}
