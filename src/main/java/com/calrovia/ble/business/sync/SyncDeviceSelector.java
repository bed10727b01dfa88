/*
 * Picks the next device to connect for data sync, and forwards each found device to the sync
 * handler as an arg1 1 message. Selection runs in order: nothing happens if the sync map is empty
 * or already has an active device; otherwise a preferred device is tried first, then the first
 * supported entry of the map. Both paths stop scanning before connecting and stop after the first
 * connect.
 */
package com.calrovia.ble.business.sync;

import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.ServiceRegistry;

import java.util.Map;
import java.util.Set;

class SyncDeviceSelector extends BusinessCallback {

	final SyncManager syncManager;

	SyncDeviceSelector(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public synchronized void selectSyncDevice() {
		if (syncManager.syncDeviceMap == null || syncManager.syncDeviceMap.size() == 0) {
			return;
		}
		// An already active device blocks any new connection, so at most one selection is in
		// progress at a time.
		if (ServiceRegistry.hasActiveDevice(syncManager.syncDeviceMap)) {
			return;
		}
		if (syncManager.preferredDevices != null && syncManager.preferredDevices.size() > 0) {
			// try to find a preference device
			for (LsDeviceInfo device : syncManager.preferredDevices) {
				// A preferred device qualifies only if it is also in the sync map and is not
				// already syncing.
				if (device != null && syncManager.findSyncDevice(device.getMacAddress()) != null
						&& !syncManager.isDeviceSyncing(device.getBroadcastID())) {
					ScanManager.getInstance().stopScan();
					syncManager.connectDevice(device, syncManager.connectCallback);
					return;
				}
			}
		}
		// 取最先有效匹配的设备
		for (Map.Entry entry : (Set<Map.Entry>) syncManager.syncDeviceMap.entrySet()) {
			LsDeviceInfo device = (LsDeviceInfo) entry.getValue();
			if (ServiceRegistry.getInstance().isSupportedDevice(device)) {
				if (!syncManager.isDeviceSyncing(device.getBroadcastID())) {
					ScanManager.getInstance().stopScan();
					syncManager.connectDevice(device, syncManager.connectCallback);
					return;
				}
			}
		}
		return;
	}

	@Override
	public synchronized void onDeviceFound(String macAddress, LsDeviceInfo device) {
		// A missing device or address is dropped before anything is queued.
		if (device == null || macAddress == null) {
			return;
		}
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.arg1 = 1;
		msg.obj = device;
		syncManager.syncHandler.sendMessage(msg);
	}
}
