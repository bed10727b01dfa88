package com.calrovia.ble.bean.constant;

/**
 * Real-time heart rate sync switch.
 */
public enum RealtimeHeartRateDataSyncState {
	UNKNOWN, START, STOP;
}
