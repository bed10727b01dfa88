package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.FlashInfoType;

/**
 * Flash area of a device to read: kind and hex start/end addresses.
 */
public class DeviceFlashInfo {
	private FlashInfoType flashInfoType;
	private String startAddress;
	private String endAddress;

	public FlashInfoType getFlashInfoType() {
		return flashInfoType;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}
}
