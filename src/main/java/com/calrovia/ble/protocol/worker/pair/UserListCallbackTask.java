/*
 * Runnable that hands the worker's collected device user list to its callback, then resets the
 * list so later pushes start from empty; a null or empty list is only logged as a warning and
 * nothing is called back.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.business.log.report.LogReportType;

import java.util.ArrayList;
import java.util.List;

class UserListCallbackTask implements Runnable {
    final PairProtocolWorker worker;

    UserListCallbackTask(PairProtocolWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        if (this.worker.deviceUserList == null || this.worker.deviceUserList.size() == 0) {
            this.worker.printLogMessage(this.worker.getGeneralLogInfo(this.worker.deviceAddress, "failed to callback device user list,is null." + this.worker.deviceUserList, LogReportType.Warning_Message, null, true));
            return;
        }
        // A copy is passed so that the callback keeps its entries after the worker's list is
        // replaced below.
        List tempList = new ArrayList(this.worker.deviceUserList);
        this.worker.printLogMessage(this.worker.getGeneralLogInfo(this.worker.deviceAddress, "callback device user list:" + this.worker.deviceUserList.toString(), LogReportType.Warning_Message, null, true));
        this.worker.getCallback().onUserListReceived(this.worker.deviceInfo, tempList);
        this.worker.deviceUserList = new ArrayList();
    }
}
