package com.calrovia.ble;

/**
 * Result of reading a device's battery.
 */
public interface OnDeviceReadListener {

	/**
	 * The raw value read, its flag (see VoltageState), the voltage and the percentage; -1 values
	 * when the read failed.
	 */
	void onDeviceVoltageValue(byte[] data, int flag, float voltage, int percentage);
}
