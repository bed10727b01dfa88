package com.calrovia.ble.bean.constant;

/**
 * Whether the phone-call reminder service of a device is usable.
 */
public enum CallerServiceState {
	AVAILABLE, UNAVAILABLE;
}
