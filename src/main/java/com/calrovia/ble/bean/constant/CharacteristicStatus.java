package com.calrovia.ble.bean.constant;

/**
 * GATT operation on a characteristic, and the event that completes it.
 */
public enum CharacteristicStatus {
	UNKNOWN, READ_CHARACTERISTIC, WRITE_CHARACTERISTIC, ENABLE_CHARACTERISTIC, DISABLE_CHARACTERISTIC, READ_DONE, WRITE_DONE, ENABLE_DONE, DISABLE_DONE;
}
