package com.calrovia.ble.bean.constant;

/**
 * Which services a sync worker uses.
 */
public enum GattServiceType {
	ALL, CALL_SERVICE, USER_DEFINED;
}
