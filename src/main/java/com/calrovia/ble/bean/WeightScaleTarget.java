package com.calrovia.ble.bean;

/**
 * Weight target of one scale user.
 */
public class WeightScaleTarget {
	private int userNumber;
	private float target;

	public int getUserNumber() {
		return userNumber;
	}

	public float getTarget() {
		return target;
	}
}
