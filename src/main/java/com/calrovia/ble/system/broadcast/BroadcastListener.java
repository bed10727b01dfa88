package com.calrovia.ble.system.broadcast;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.bean.constant.DeviceConnectState;

/**
 * System Bluetooth broadcasts as BluetoothStateManager forwards them.
 */
public interface BroadcastListener {

	/** The adapter state (BluetoothAdapter.STATE_...) changed. */
	void onBluetoothStatus(int status);

	/** A device's system (ACL) connection went up or down. */
	void onDeviceStateChanged(BluetoothDevice device, DeviceConnectState state);
}
