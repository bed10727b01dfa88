package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PhoneState;

/**
 * State of the phone line and the calling number, pushed to a pedometer.
 */
public class PhoneStateMessage {
	private PhoneState phoneState;
	private String callNumber;

	public PhoneState getPhoneState() {
		return phoneState;
	}

	public String getCallNumber() {
		return callNumber;
	}
}
