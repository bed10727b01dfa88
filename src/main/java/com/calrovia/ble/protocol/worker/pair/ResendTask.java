/*
 * Runnable that resends a frame when it fires. If the worker's write queue is null or empty it
 * does nothing. Otherwise it logs the queue's head packet as hex and sends it again through
 * sendFrame.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.tools.HexConverter;

class ResendTask implements Runnable {

   final /* synthetic */ PairingWorker worker;

    ResendTask(PairingWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        if (this.worker.writeQueue == null || this.worker.writeQueue.size() <= 0)
            return;
        // Only the head packet is resent; later queued packets are not touched.
        SendPacket packet = (SendPacket) this.worker.writeQueue.peek();
        String hex = HexConverter.toHexString(packet.getContent());
        this.worker.printLogMessage(this.worker.getGeneralLogInfo(this.worker.deviceAddress, "resend packet:" + hex, LogReportType.Warning_Message, null, true));
        this.worker.sendFrame(packet);
    }

}
