/*
 * Resends the packet at the head of a DeviceSyncWorker's commandQueue, logging its bytes as hex
 * before sending, and does nothing when the queue is null or empty.
 */
package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.tools.HexConverter;

class ResendPacketTask implements Runnable {

	final DeviceSyncWorker worker;

	ResendPacketTask(DeviceSyncWorker worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		if (worker.commandQueue == null || worker.commandQueue.size() <= 0) {
			return;
		}

		// peek leaves the packet queued. DeviceSyncCallback removes it only after its write on the
		// TX characteristic completes.
		SendPacket commandPack = worker.commandQueue.peek();
		String message = "resend packet:" + HexConverter.bytesToHex(commandPack.getContent());
		worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, message, LogReportType.Warning_Message, null, true));
		worker.sendFrame(commandPack);
	}
}
