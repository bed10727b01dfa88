package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.DialPeaceStyle;

/**
 * Clock face of a pedometer.
 */
public class PedometerDialPeaceInfo {
	private DialPeaceStyle dialPeace;

	public DialPeaceStyle getDialPeace() {
		return dialPeace;
	}
}
