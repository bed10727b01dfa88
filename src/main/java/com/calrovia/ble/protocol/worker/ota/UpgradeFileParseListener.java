/*
 * Handles the parse result for a DeviceUpgradeWorker. A null or empty frame list reports failure
 * code 2 and cancels. Otherwise it stores frames, size and count in the worker and reruns the
 * image-size step if the worker had paused there waiting for them.
 */
package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.ota.UpgradeFileParseCallback;
import com.calrovia.ble.protocol.stack.DfuCommandType;

import java.util.List;

class UpgradeFileParseListener implements UpgradeFileParseCallback	{
	final DeviceUpgradeWorker worker;
	UpgradeFileParseListener(DeviceUpgradeWorker worker)
	{
		this.worker=worker;
	}
	@Override
	public void onParseResult(int size, List list, int count, byte[] imageData,String error) 
	{	
		if(list==null||list.size()==0)
		{
			String log ="failed to parse upgrade file,has exception >> "+ error;
			LogManager.getInstance().addLog(worker.workerName, LogReportType.Program_Exception, true, log,null);
			DeviceUpgradeWorker.notifyUpgradeStatus(worker, DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
			DeviceUpgradeWorker.terminateWorker(worker, DisconnectStatus.CANCEL);
			return;
		}
		else
		{
			String log = "success to parse upgrade file : "+ size;
			LogManager.getInstance().addLog(worker.workerName, LogReportType.Upgrade_Message, true, log,null);
		}
		worker.firmwareFrames = list;
		worker.imageSize = size;
		worker.frameCount = count;
		if (worker.currentCommand == DfuCommandType.WRITE_IMAGE_SIZE_COMMAND) {
			DeviceUpgradeWorker.runWorkingFlow(worker, worker.currentCommand);
		}
	}
	
}
