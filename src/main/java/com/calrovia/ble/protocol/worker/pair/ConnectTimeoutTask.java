/*
 * Runs when the connect timer expires; the GATT callback posts it with a 70-second delay on each
 * timeout reset. With Bluetooth off it only logs. Otherwise it reports configuration failure 21,
 * cancels queued GATT work and ends the session with CANCEL.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.system.BluetoothStateManager;

class ConnectTimeoutTask implements Runnable {
	final WifiConfigWorker owner;

	ConnectTimeoutTask(WifiConfigWorker worker) {
		owner = worker;
	}

	@Override
	public void run() {
		if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
			owner.printLogMessage(owner.getSupperLogInfo(owner.macAddress, "unhandle connection request,bluetooth status error..", LogReportType.Reconnect_Message, null, false));
		} else {
			owner.notifyConfigResult(owner.deviceInfo, DeviceConfigState.CONFIG_FAILURE, 21);
			owner.cancelGattTasks();
			owner.finishConfig(DisconnectStatus.CANCEL);
		}
	}
}
