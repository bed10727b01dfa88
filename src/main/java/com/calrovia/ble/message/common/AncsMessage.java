package com.calrovia.ble.message.common;

/**
 * The notification a push to a pedometer carries (BasePushMessage's ANCS data).
 */
public class AncsMessage {

	private final NotificationMessage message;

	public AncsMessage(NotificationMessage message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "AncsMessage [appId=" + (message == null ? null : message.getAppId()) + "]";
	}
}
