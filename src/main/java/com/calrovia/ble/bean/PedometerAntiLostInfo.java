/*
 * Holds the anti-lost switch of a pedometer and its disconnect time, which are read-only here.
 */
package com.calrovia.ble.bean;

/**
 * Anti-lost alarm of a pedometer.
 */
public class PedometerAntiLostInfo {
	private boolean enableAntiLost;
	private int enableDisconnectTime;

	public boolean isEnableAntiLost() {
		return enableAntiLost;
	}

	public int getEnableDisconnectTime() {
		return enableDisconnectTime;
	}
}
