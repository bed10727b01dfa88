package com.calrovia.ble.bean.constant;

/**
 * Wi-Fi connection state of a device.
 */
public enum WifiState {
	CONNECTED, DISCONNECTED;
}
