/*
 * Holds what is needed to open a GATT connection to one device: its address string, the platform
 * device object and the callback, plus optional device details attached later through
 * setDeviceInfo.
 */
package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;

public class DeviceConnectInfo {

	private BluetoothDevice device;
	private String macAddress;
	private BluetoothGattCallback gattCallback;
	private LsDeviceInfo deviceInfo;
	private int connectCount;

	/**
	 * The address string is stored as given and is not compared with device.getAddress(), so the
	 * two can differ.
	 */
	public DeviceConnectInfo(String macAddress,BluetoothDevice device, BluetoothGattCallback gattCallback) {
		this.device = device;
		this.gattCallback = gattCallback;
		this.macAddress=macAddress;
	}


	public void setDeviceInfo(LsDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * True when the device is null, the device's own address is empty, or no callback is set; the
	 * macAddress field plays no part in the check.
	 */
	public boolean isIncomplete() {
		if (device == null || TextUtils.isEmpty(device.getAddress())) {
			return true;
		}
		if (gattCallback == null) {
			return true;
		}
		return false;
	}

	public synchronized BluetoothDevice getDevice() {
		return device;
	}

	public synchronized BluetoothGattCallback getGattCallback() {
		return gattCallback;
	}

	public synchronized String getMacAddress() {
		return macAddress;
	}


	public LsDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}


	@Override
	public String toString() {
		return "DeviceConnectInfo [macAddress=" + macAddress + ", device="
				+ device + ", gattCallback=" + gattCallback
				+ ", mDevice=" + deviceInfo + ", connectCount=" + connectCount
				+ "]";
	}

}
