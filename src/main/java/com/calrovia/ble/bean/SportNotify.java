package com.calrovia.ble.bean;

/**
 * Sports mode request of a pedometer.
 */
public class SportNotify {
	private final int requestType;

	public SportNotify(int requestType) {
		this.requestType = requestType;
	}

	public int getRequestType() {
		return requestType;
	}
}
