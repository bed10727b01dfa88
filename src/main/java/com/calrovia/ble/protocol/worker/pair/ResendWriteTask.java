/*
 * Runs 3 s after a tracked packet finished writing without a reply, logging and passing the packet
 * still at the head of pendingWrites back to handleSyncData to be written again.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.business.log.report.LogReportType;

class ResendWriteTask implements Runnable{
	final DevicePairWorker worker ; 
	
	ResendWriteTask(DevicePairWorker worker){
		this.worker = worker;
	}
	@Override
	public void run() { 
		String log = "resend write command" ; 
		worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress,log, LogReportType.Warning_Message,null, true)); 
		worker.handleSyncData(worker.pendingWrites.peek()) ;
	} 
}
