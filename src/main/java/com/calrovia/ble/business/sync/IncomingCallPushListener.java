package com.calrovia.ble.business.sync;

import com.calrovia.ble.BasePushListener;

/**
 * Logs only the outcome. The error code and address are not included.
 */
class IncomingCallPushListener extends BasePushListener {

	IncomingCallPushListener(SyncManager syncManager) {
		super();
		this.syncManager = syncManager;
	}

	@Override
	public void onFailure(int errorCode) {
		String logInfo = "send incoming call message failure";
		syncManager.printInfoLog(logInfo);
	}

	@Override
	public void onSuccess(String macAddress) {
		String logInfo = "send incoming call message success";
		syncManager.printInfoLog(logInfo);
	}

	final SyncManager syncManager;

}
