/*
 * Callback sink for both parsers; every method has an empty default, so subclasses override only
 * the events they need. FrameParser reports frames, collected groups and Wi-Fi events, while
 * DeviceDataParser reports measurement beans through onDataParsed.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.protocol.frame.DeviceDataPackage;

import java.util.Collection;

/**
 * Data parsing
 */
public abstract class ParseListener {

    public void onWifiApFound(String ssid, byte[] bssid, int authMode, int rssi, int status) {
    }

    public void onWifiScanFinished() {
    }

    public void onConnectStatus(int status) {
    }

    public void onConnectResult(int status, String msg) {
    }

    public void onFrameRequest(String address, DeviceDataPackage data) {

    }

    public void onFrameUpdate(String address, DeviceDataPackage data) {

    }

    public void onFrameParsed(String address, DeviceDataPackage data) {
    }

    public void onDataParsed(String address, Object data) {

    }

    public void onTextResult(String address, String result) {

    }

    public void onFramesCollected(String address, Collection<DeviceDataPackage> packages) {
    }
}
