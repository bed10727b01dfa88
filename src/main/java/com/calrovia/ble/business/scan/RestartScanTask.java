/*
 * Runnable that, when run, logs the pause length and posts a restart-scan message to the
 * ScanManager's handler.
 */
package com.calrovia.ble.business.scan;

import android.os.Message;

import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.system.BluetoothStateManager;

class RestartScanTask implements Runnable {

    final ScanManager scanManager;

    RestartScanTask(ScanManager scanManager) {
        this.scanManager = scanManager;
    }

    @Override
    public void run() {

        // Skips silently when the handler is gone or Bluetooth is off, so no restart is queued in
        // either case.
        if (scanManager.scanHandler != null && BluetoothStateManager.getInstance().isBluetoothEnabled()) {
            BleLog.print(this, "restart scan,pauses time:" + scanManager.getPauseTime() / 1000 + " s", 2);
            Message msg = scanManager.scanHandler.obtainMessage();
            // The request code travels in arg1, not in what, so the handler must branch on arg1.
            msg.arg1 = scanManager.restartScanWhat;
            scanManager.scanHandler.sendMessage(msg);
        }

    }
}
