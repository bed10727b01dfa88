package com.calrovia.ble.bean.constant;

/**
 * What LsBleManager is busy with; only one of these runs at a time.
 */
public enum ManagerStatus {
	FREE, DEVICE_SEARCH, DEVICE_PAIRING, DATA_RECEIVE, UPGRADING
}
