/*
 * Bridges scanner callbacks to the ScanManager's handler, turning a scan start and each scan
 * result into messages tagged in arg1 so they are handled on the handler's thread.
 */
package com.calrovia.ble.business.scan;

import android.os.Message;

import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.system.BleScanCallback;

class ScanResultCallback extends BleScanCallback {

    final ScanManager scanManager;

    ScanResultCallback(ScanManager scanManager) {
        this.scanManager = scanManager;
    }

    @Override
    public void onScanStart() {
        if (scanManager.scanHandler != null) {
            Message msg = scanManager.scanHandler.obtainMessage();
            msg.arg1 = scanManager.scanStartedWhat;
            scanManager.scanHandler.sendMessage(msg);
        }
    }

    @Override
    public void onScanResult(BleScanResults result) {
        // A null result is dropped here and never reaches the handler.
        if (result == null)
            return;
        Message msg = scanManager.scanHandler.obtainMessage();
        msg.arg1 = scanManager.scanResultWhat;
        // The result object itself rides in obj for the handler to unpack.
        msg.obj = result;
        scanManager.scanHandler.sendMessage(msg);
    }

}
