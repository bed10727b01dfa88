/*
 * Receives the outcome of pushing an incoming-call message to a device and only logs which outcome
 * happened, without the error code or the address.
 */
package com.calrovia.ble.business.sync;

import com.calrovia.ble.BasePushListener;

class IncomingCallPushListener extends BasePushListener {

	IncomingCallPushListener(SyncManager syncManager) {
		super();
		this.syncManager = syncManager;
	}

	@Override
	public void onFailure(int errorCode) {
		syncManager.printInfoLog("send incoming call message failure");
	}

	@Override
	public void onSuccess(String macAddress) {
		syncManager.printInfoLog("send incoming call message success");
	}

	final SyncManager syncManager;

}
