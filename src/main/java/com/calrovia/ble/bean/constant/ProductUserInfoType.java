package com.calrovia.ble.bean.constant;

/**
 * Kind of user data written to a device.
 */
public enum ProductUserInfoType {
	PEDOMETER_USER_INFO, PEDOMETER_ALARM_CLOCK, WEIGHT_USER_INFO, VIBRATION_VOICE;
}
