package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PacketProfile;

/**
 * A setting or state a device reports about itself: the command it came with and its payload.
 */
public class BaseDeviceProperty {

	private final PacketProfile type;
	private final byte[] data;

	public BaseDeviceProperty(PacketProfile type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	public PacketProfile getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}
}
