/*
 * Holds one encouragement target for a pedometer: its kind, the target value and an on/off switch.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerEncourageType;

/**
 * Encouragement target of a pedometer.
 */
public class PedometerEncourage {
	private PedometerEncourageType pedometerEncourageType;
	/**
	 * A bare float; read it together with pedometerEncourageType, since this class carries no
	 * unit.
	 */
	private float target;
	private boolean enable;

	public PedometerEncourageType getPedometerEncourageType() {
		return pedometerEncourageType;
	}

	public float getTarget() {
		return target;
	}

	public boolean isEnable() {
		return enable;
	}
}
