package com.calrovia.ble.bean.constant;

/**
 * Outcome of a device configuration (Wi-Fi password).
 */
public enum DeviceConfigState {
	CONFIG_SUCCESS, CONFIG_FAILURE;
}
