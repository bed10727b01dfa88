package com.calrovia.ble.bean.constant;

/**
 * Protocol a device speaks; the name is what LsDeviceInfo.getProtocolType() holds.
 */
public enum ProtocolType {
	UNKNOWN, A2, A3, A3_1, A3_3, A4, A5, A6, STANDARD, GENERIC_FAT, KITCHEN_PROTOCOL, GLUCOSE_METER_PROTOCOL, BLOOD_PRESSURE_COMMAND_START_PROTOCOL, WECHAT, WECHAT_PEDOMETER, WECHAT_CALL_PEDOMETER, WECHAT_WEIGHT_SCALE, WECHAT_GLUCOSE_METER, UPGRADE, APOLLO_UPGRADE;
}
