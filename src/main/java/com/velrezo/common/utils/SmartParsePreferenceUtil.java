/*
 * A single shared instance reads and writes the preference file named smart_parse. persist stores
 * under any key, while the getters read only the keys address, deviceName and DeviceInfo, so
 * values must be persisted under exactly those names.
 */
package com.velrezo.common.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * Settings of the bound measuring device: its address, name and details.
 */
public class SmartParsePreferenceUtil {
    private static final SmartParsePreferenceUtil INSTANCE = new SmartParsePreferenceUtil();
    private final SPUtils sp = SPUtils.getInstance("smart_parse");

    public static SmartParsePreferenceUtil getInstance() {
        return INSTANCE;
    }

    public void persist(String key, String value) {
        sp.put(key, value);
    }

    public String getAddress() {
        return sp.getString("address");
    }

    public String getDeviceName() {
        return sp.getString("deviceName");
    }

    public String getDeviceInfo() {
        return sp.getString("DeviceInfo");
    }
}
