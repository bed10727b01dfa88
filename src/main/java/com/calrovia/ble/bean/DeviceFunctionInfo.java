/*
 * Pairs one function type with its on/off state, exposed only through getters.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.DeviceFunctionType;

/**
 * Switch state of one device function.
 */
public class DeviceFunctionInfo {
	private DeviceFunctionType type;
	private boolean enable;

	public DeviceFunctionType getType() {
		return type;
	}

	public boolean isEnable() {
		return enable;
	}
}
