package com.calrovia.ble.bean;

/**
 * A raw command for a device: the command code and the bytes sent as they are.
 */
public class DeviceMessage {
	private int cmd;
	private byte[] data;

	public int getCmd() {
		return cmd;
	}

	public byte[] getData() {
		return data;
	}
}
