/*
 * Runnable that ends pairing when it fires. With Bluetooth off it only reports
 * FAILED_BLUETOOTH_CLOSE. Otherwise it reports TIMEOUT, cancels pending work and then disconnects
 * with CANCEL status.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.system.BluetoothStateManager;

class TimeoutTask implements Runnable {

   final /* synthetic */ PairingWorker worker;

    TimeoutTask(PairingWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        BluetoothStateManager sysState = BluetoothStateManager.getInstance();
        boolean bluetoothOn = sysState.isBluetoothEnabled();
        if (!bluetoothOn) {
            // On this path nothing is cancelled and no disconnect is requested.
            this.worker.callbackPairResult(this.worker.deviceInfo, PairResult.FAILED_BLUETOOTH_CLOSE);
            return;
        }

        // The result is delivered before cancelPending and disconnect run.
        this.worker.callbackPairResult(this.worker.deviceInfo, PairResult.TIMEOUT);
        this.worker.cancelPending();
        this.worker.disconnect(DisconnectStatus.CANCEL);
    }

}
