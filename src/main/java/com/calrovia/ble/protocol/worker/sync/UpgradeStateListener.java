/*
 * Wraps the caller's upgrade listener for one SyncWorker2. On a final status it clears the upgrade
 * file, records the status and sets the retry count to zero. If reconnection had been blocked, it
 * unblocks it and reconnects. Every event is then passed to the worker's upgradeListener, if one
 * is set.
 */
package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.business.log.report.LogReportType;

class UpgradeStateListener implements OnDeviceUpgradeListener
{

	final SyncWorker2 syncWorker;
	
	UpgradeStateListener(SyncWorker2 worker)
	{
		syncWorker = worker;
	}

	@Override
	public void onDeviceUpdradeStateChange(String userId,
			DeviceUpgradeStatus status, int process)
	{

		// Only failure and success end an upgrade; all other statuses skip the reset and are only
		// passed on.
		if (DeviceUpgradeStatus.UPGRADE_FAILURE == status || DeviceUpgradeStatus.UPGRADE_SUCCESS == status)
		{
			String message = "upgrade status change from upgrade worker >> " + status;
			syncWorker.printLogMessage(syncWorker.getSupperLogInfo(syncWorker.deviceId, message, LogReportType.Upgrade_Message, null, true));
			syncWorker.upgradeFile = null;
			syncWorker.upgradeStatus = status;
			syncWorker.retryCount = 0;
			if (syncWorker.reconnectBlocked)
			{
				syncWorker.reconnectBlocked = false;
				syncWorker.reconnect();
			}

		}
		if (syncWorker.upgradeListener != null)
			syncWorker.upgradeListener.onDeviceUpdradeStateChange(userId, status, process);
	}

	@Override
	public void onDeviceUpgradeProcess(int process)
	{
		if (syncWorker.upgradeListener != null) syncWorker.upgradeListener.onDeviceUpgradeProcess(process);
	}

}
