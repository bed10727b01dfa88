package com.calrovia.ble.system.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.system.gatt.common.BaseGattCallback;
import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;

import java.util.LinkedList;

/**
 * Opens GATT connections one at a time, as Android handles parallel connect requests badly. A
 * request holds the line until its services are discovered or its connection is released.
 */
public final class ConnectionManager {

	private static ConnectionManager instance;

	private final LinkedList<DeviceConnectInfo> waiting = new LinkedList<DeviceConnectInfo>();

	private DeviceConnectInfo connecting;

	private Context context;

	private ConnectionManager() {
	}

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public synchronized void connect(Context context, DeviceConnectInfo request) {
		this.context = context.getApplicationContext();
		if (request.isIncomplete()) {
			BleLog.log(this, "failed to connect device,request incomplete=" + request, 1);
			return;
		}
		waiting.add(request);
		connectNext();
	}

	private void connectNext() {
		if (connecting != null || waiting.isEmpty()) {
			return;
		}
		connecting = waiting.poll();
		BluetoothDevice device = connecting.getDevice();
		BleLog.log(this, "connect device=" + connecting.getMacAddress(), 2);
		BluetoothGatt gatt = device.connectGatt(context, false, connecting.getGattCallback(), BluetoothDevice.TRANSPORT_LE);
		if (connecting.getGattCallback() instanceof BaseGattCallback) {
			((BaseGattCallback) connecting.getGattCallback()).notifyGattEvent(gatt, connecting.getMacAddress());
		}
	}

	/** The device is connected and ready; the next request may go. */
	public synchronized void notifyServicesDiscovered(String macAddress) {
		release(macAddress);
	}

	/** Drops the request of the device, waiting or connecting. */
	public synchronized void release(String macAddress) {
		for (DeviceConnectInfo request : new LinkedList<DeviceConnectInfo>(waiting)) {
			if (request.getMacAddress().equals(macAddress)) {
				waiting.remove(request);
			}
		}
		if (connecting != null && connecting.getMacAddress().equals(macAddress)) {
			connecting = null;
			connectNext();
		}
	}
}
