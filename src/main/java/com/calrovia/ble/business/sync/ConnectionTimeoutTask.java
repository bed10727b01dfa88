package com.calrovia.ble.business.sync;

class ConnectionTimeoutTask implements Runnable {

    ConnectionTimeoutTask(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void run() {
        // Clearing the reference shows that no timeout is pending. The task only logs and does not
        // disconnect.
        syncManager.timeoutFuture = null;
        String logInfo = "message worker connection timeout....";
        syncManager.printInfoLog(logInfo);
    }

    final SyncManager syncManager;
}
