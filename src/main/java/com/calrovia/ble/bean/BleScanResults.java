/*
 * Holds what one scan reports, fixed after construction.
 */
package com.calrovia.ble.bean;

import android.bluetooth.BluetoothDevice;

/**
 * One advertisement seen by a scan.
 */
public class BleScanResults {

	private final BluetoothDevice device;
	private final int rssi;
	/**
	 * The array itself is kept and returned, not copied, so every holder shares its contents.
	 */
	private final byte[] scanRecord;

	public BleScanResults(BluetoothDevice device, int rssi, byte[] scanRecord) {
		this.device = device;
		this.rssi = rssi;
		this.scanRecord = scanRecord;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public int getRssi() {
		return rssi;
	}

	public byte[] getScanRecord() {
		return scanRecord;
	}
}
