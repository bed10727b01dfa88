/*
 * Updates SyncManager's list of devices on the call service for the given service type. For
 * CALL_SERVICE, each key is turned into a MAC address and added once. For ALL, and only while that
 * list is non-empty, the list is cleared and each key's protocol handler, if it is a SyncWorker2,
 * has its measured-data characteristic enabled; any other handler is logged as a warning. Other
 * service types change nothing.
 */
package com.calrovia.ble.business.sync;

import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.protocol.worker.sync.SyncWorker2;
import com.calrovia.ble.tools.BleFormatUtils;

import java.util.List;

class ServiceSyncTask implements Runnable {

	ServiceSyncTask(SyncManager syncManager, GattServiceType serviceType, List macAddressList) {
		this.syncManager = syncManager;
		this.serviceType = serviceType;
		this.keys = macAddressList;
	}

	@Override
	public void run() {
		if (GattServiceType.CALL_SERVICE == serviceType) {
			for (String key : (List<String>) keys) {
				String macStr = BleFormatUtils.toMacAddress(key);
				// Keys that toMacAddress maps to null are skipped, and the contains check keeps
				// duplicates out of the list.
				if (macStr != null && !syncManager.callServiceDevices.contains(macStr)) {
					syncManager.callServiceDevices.add(macStr);
				}
			}
		} else if (syncManager.callServiceDevices.size() > 0) {
			if (GattServiceType.ALL == serviceType) {
				syncManager.callServiceDevices.clear();
				for (String keyStr : (List<String>) keys) {
					ProtocolHandler worker = syncManager.getProtocolHandler(keyStr);
					if (worker != null && worker instanceof SyncWorker2) {
						SyncWorker2 syncWorker = (SyncWorker2) worker;
						syncWorker.enableMeasuredDataCharacteristic();
					} else {
						String logInfo = "failed to enable data syncing  >> " + worker + "; key=" + keyStr;
						syncManager.printLogMessage(syncManager.getSupperLogInfo(null, logInfo,
								LogReportType.Warning_Message, null, true));
					}
				}
			}
		}

	}

	final SyncManager syncManager;
	final GattServiceType serviceType;
	final List keys;
}
