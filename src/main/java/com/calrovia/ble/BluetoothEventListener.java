/*
 * Routes Bluetooth broadcasts: adapter status changes go to the owning LsBleManager, and
 * per-device connection state changes go to the PushController singleton.
 */
package com.calrovia.ble;

import android.bluetooth.BluetoothDevice;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.system.broadcast.BroadcastListener;

class BluetoothEventListener implements BroadcastListener {

	/**
	 * The owning manager, fixed at construction; status reports are forwarded to it.
	 */
	final LsBleManager manager;

	BluetoothEventListener(LsBleManager manager) {
		this.manager = manager;
	}

	@Override
	public void onBluetoothStatus(int status) {
		manager.analyseBluetoothStatus(status);

	}

	@Override
	public void onDeviceStateChanged(BluetoothDevice device, DeviceConnectState deviceState) {
		PushController.getInstance().handleConnectState(device, deviceState);
	}

}
