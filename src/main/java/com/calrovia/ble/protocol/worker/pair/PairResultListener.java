/*
 * A push listener for a pairing worker that ends in the same way whether the push fails or
 * succeeds. It reports a pair result built from the worker's registerResult, then runs the
 * worker's next flow step.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.BasePushListener;
import com.calrovia.ble.bean.LsDeviceInfo;

class PairResultListener extends BasePushListener
 {
	final PairingWorker2 worker;
	
	PairResultListener(PairingWorker2 worker)
	{
		this.worker= worker;
	}
	 
	@Override
	public void onFailure(int errCode) {
		
		super.onFailure(errCode);
		
		// Both arms of the device ternary pass deviceInfo; only the code changes, 0 when
		// registerResult is set and -1 when it is not.
		worker.callbackPairResult(this.worker.registerResult?worker.deviceInfo:worker.deviceInfo,this.worker.registerResult?0:-1);
		
		worker.runFlowStep(worker.nextFlow());
	}
	
	@Override
	public void onSuccess(String deviceMac) {
		
		super.onSuccess(deviceMac);
		
		worker.callbackPairResult(this.worker.registerResult?worker.deviceInfo:worker.deviceInfo,this.worker.registerResult?0:-1);
		
		worker.runFlowStep(worker.nextFlow());
	}
}
