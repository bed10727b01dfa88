package com.calrovia.ble.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.system.broadcast.BroadcastListener;

/**
 * The phone's Bluetooth: whether it is there and on, its devices, and the system broadcasts of
 * its state, which go to the registered BroadcastListener.
 */
public final class BluetoothStateManager {

	private static BluetoothStateManager instance;

	private Context context;

	private BroadcastListener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (listener == null) {
				return;
			}
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				listener.onBluetoothStatus(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
			} else {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				listener.onDeviceStateChanged(device, BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)
						? DeviceConnectState.CONNECTED_SUCCESS : DeviceConnectState.DISCONNECTED);
			}
		}
	};

	private BluetoothStateManager() {
	}

	public static synchronized BluetoothStateManager getInstance() {
		if (instance == null) {
			instance = new BluetoothStateManager();
		}
		return instance;
	}

	/** Starts forwarding the Bluetooth state and ACL broadcasts to the listener. */
	public synchronized void register(Context context, BroadcastListener listener) {
		this.listener = listener;
		if (this.context == null) {
			this.context = context.getApplicationContext();
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			this.context.registerReceiver(receiver, filter);
		}
	}

	public BluetoothAdapter getAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/** Whether the phone has Bluetooth Low Energy. */
	public boolean isSupported() {
		return getAdapter() != null && (context == null
				|| context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
	}

	public boolean isEnabled() {
		BluetoothAdapter adapter = getAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public boolean isBluetoothEnabled() {
		return isEnabled();
	}

	public boolean isBluetoothOn() {
		return isEnabled();
	}

	public boolean isBluetoothAvailable() {
		return isEnabled();
	}

	/** The device with this address, or null for an invalid address or no Bluetooth. */
	public BluetoothDevice getRemoteDevice(String macAddress) {
		if (getAdapter() == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
			return null;
		}
		return getAdapter().getRemoteDevice(macAddress);
	}

	public BluetoothDevice getBluetoothDevice(String macAddress) {
		return getRemoteDevice(macAddress);
	}

	/** The device if the system holds a GATT connection to it. */
	public BluetoothDevice getConnectedDevice(String macAddress) {
		if (context == null || macAddress == null) {
			return null;
		}
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
			if (macAddress.equalsIgnoreCase(device.getAddress())) {
				return device;
			}
		}
		return null;
	}

	/** Ends a system connection left open: a GATT client is opened on it and closed. */
	public void closeConnection(BluetoothDevice device) {
		if (context != null && device != null) {
			BleLog.log(this, "close system connection of " + device.getAddress(), 2);
			device.connectGatt(context, false, new android.bluetooth.BluetoothGattCallback() {
			}).close();
		}
	}

	/** Starts bonding with a device that is not bonded yet. */
	public void bindDevice(BluetoothDevice device) {
		if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE) {
			device.createBond();
		}
	}

	public void prepareBond(BluetoothDevice device) {
		bindDevice(device);
	}
}
