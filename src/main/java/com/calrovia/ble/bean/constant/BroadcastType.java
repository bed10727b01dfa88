package com.calrovia.ble.bean.constant;

/**
 * Which advertisements a search reports.
 */
public enum BroadcastType {
	ALL;
}
