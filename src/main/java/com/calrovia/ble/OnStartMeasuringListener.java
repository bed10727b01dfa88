package com.calrovia.ble;

/**
 * Result of asking a device to start measuring.
 */
public interface OnStartMeasuringListener {

	void onStartMeasuringResults(String macAddress, boolean success);
}
