package com.calrovia.ble.bean.constant;

/**
 * GPS state of the phone sent with a sports notification.
 */
public enum PhoneGpsStatus {
	Unavailable(0), PositioningFailure(1), Available(2);

	private final int gpsStatus;

	PhoneGpsStatus(int gpsStatus) {
		this.gpsStatus = gpsStatus;
	}

	public int getGpsStatus() {
		return gpsStatus;
	}
}
