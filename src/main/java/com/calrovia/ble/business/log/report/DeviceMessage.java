package com.calrovia.ble.business.log.report;

/**
 * A message sent to a device, as kept for the log: its type and when it was sent.
 */
public class DeviceMessage {

	private int messageType;
	private long timestamp;

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
