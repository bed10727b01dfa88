package com.calrovia.ble.bean;

/**
 * A user slot stored on a device: its number and name.
 */
public class DeviceUserInfo {

	private final int userNumber;
	private final String userName;
	private String deviceId;

	public DeviceUserInfo(int userNumber, String userName) {
		this.userNumber = userNumber;
		this.userName = userName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public String toString() {
		return "DeviceUserInfo [deviceId=" + deviceId + ", userNumber=" + userNumber + ", userName=" + userName + "]";
	}
}
