/*
 * Runnable that SyncWorker posts to its handler three seconds after a write or a measurement
 * packet. When it runs, it moves on to the next command only if WRITE_UTC_TIME is still the
 * current command; otherwise it just logs the current command.
 */
package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.stack.DfuCommandType;

class DisconnectTask implements Runnable {

	final SyncWorker owner;

	DisconnectTask(SyncWorker worker) {	
		this.owner = worker;
	}

	@Override
	public void run() {

		if (owner.currentCommand == DfuCommandType.WRITE_UTC_TIME) {
			String message = "send disconnect cmd now.";
			owner.printLogMessage(owner.getAdvancedLogInfo(owner.deviceAddress, message, LogReportType.Warning_Message, null, true));
			DfuCommandType step = owner.nextCommand();
			owner.dispatchStep(step);				
		} else {
			String message = "failed to send disconnect cmd,status error=" + owner.currentCommand;
			owner.printLogMessage(owner.getAdvancedLogInfo(owner.deviceAddress, message, LogReportType.Warning_Message, null, true));
		}
	}
}
