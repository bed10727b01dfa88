/*
 * Two callbacks: per-device state changes with an error code, and bare progress values without an
 * address.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;

/**
 * Progress of a firmware upgrade.
 */
public interface OnDeviceUpgradeListener {

	void onDeviceUpdradeStateChange(String macAddress, DeviceUpgradeStatus status, int errorCode);

	void onDeviceUpgradeProcess(int progress);
}
