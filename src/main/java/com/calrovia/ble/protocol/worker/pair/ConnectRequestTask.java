/*
 * Runnable run against a PairProtocolWorker that either cancels its connection attempt or logs
 * that the request went unhandled, depending on the Bluetooth adapter state.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.system.BluetoothStateManager;

class ConnectRequestTask implements Runnable {
    final PairProtocolWorker worker;

    ConnectRequestTask(PairProtocolWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        // When the adapter reports enabled, connecting is stopped first, then CANCEL is reported,
        // and the return skips the log.
        if (BluetoothStateManager.getInstance().isEnabled()) {
            this.worker.stopConnect();
            this.worker.handleDisconnect(DisconnectStatus.CANCEL);
            return;
        }
        this.worker.printLogMessage(this.worker.getSupperLogInfo(this.worker.deviceAddress, "unhandle connection request,bluetooth status error..", LogReportType.Reconnect_Message, null, false));
    }
}
