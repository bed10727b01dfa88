package com.calrovia.ble;

/**
 * Result of a setting pushed to a device.
 */
public abstract class OnSettingListener {

	/** The device took the setting. */
	public abstract void onSuccess(String macAddress);

	/**
	 * The setting failed: -2 SDK not initialized, 1 invalid request, 7 device not connected, 8
	 * not supported by the connection, 9 refused by the device, 10 no answer in time.
	 */
	public abstract void onFailure(int errorCode);
}
