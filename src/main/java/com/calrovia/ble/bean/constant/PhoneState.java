package com.calrovia.ble.bean.constant;

/**
 * State of the phone line.
 */
public enum PhoneState {
	IDLE, RINGING, OFFHOOK;
}
