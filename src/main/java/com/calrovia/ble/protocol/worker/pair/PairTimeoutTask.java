/*
 * Runs when the pairing timer from resetTimeout fires. With Bluetooth off it reports
 * FAILED_BLUETOOTH_CLOSE and stops; otherwise it reports TIMEOUT, clears pending work and ends
 * pairing with CANCEL.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.system.BluetoothStateManager;

class PairTimeoutTask implements Runnable {
	final DevicePairWorker worker ; 
	PairTimeoutTask(DevicePairWorker worker){
		this.worker = worker ;
	}
	@Override
	public void run() { 
		if(!BluetoothStateManager.getInstance().isEnabled()){
			worker.notifyPairResult(worker.deviceInfo,PairResult.FAILED_BLUETOOTH_CLOSE) ;
			return ;
		}
		worker.notifyPairResult(worker.deviceInfo, PairResult.TIMEOUT) ;
		worker.clearPending() ;
		worker.endPairing(DisconnectStatus.CANCEL);
	} 
}
