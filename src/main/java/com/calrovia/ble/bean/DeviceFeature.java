package com.calrovia.ble.bean;

import java.util.UUID;

/**
 * Feature characteristic of an A6 device: bit 0 of the first byte says it accepts binding, bit 1
 * that it accepts unbinding.
 */
public class DeviceFeature {

	private final int flags;
	private final UUID service;

	public DeviceFeature(byte[] data, UUID service) {
		this.flags = data == null || data.length == 0 ? 0 : data[0] & 0xFF;
		this.service = service;
	}

	public boolean isBind() {
		return (flags & 0x01) != 0;
	}

	public boolean isUnbind() {
		return (flags & 0x02) != 0;
	}

	@Override
	public String toString() {
		return "DeviceFeature [bind=" + isBind() + ", unbind=" + isUnbind() + ", service=" + service + "]";
	}
}
