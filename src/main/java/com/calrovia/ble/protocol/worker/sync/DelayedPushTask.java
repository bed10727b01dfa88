/*
 * Reports a finished call-message push for the worker's device when run; SyncWorkerCallback posts
 * it 600 ms after the last write.
 */
package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.bean.constant.PacketProfile;

class DelayedPushTask implements Runnable {

	final SyncWorkerCallback callback;

	DelayedPushTask(SyncWorkerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.syncWorker.getPushManager().notifyPushComplete(callback.syncWorker.deviceAddress, PacketProfile.PUSH_CALL_MESSAGE);
	}
}
