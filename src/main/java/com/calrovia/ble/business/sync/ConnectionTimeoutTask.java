/*
 * When the connection timeout fires, clears SyncManager's pending timeoutFuture and logs the
 * timeout; it takes no other recovery step.
 */
package com.calrovia.ble.business.sync;

class ConnectionTimeoutTask implements Runnable {

    ConnectionTimeoutTask(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void run() {
        syncManager.timeoutFuture = null;
        syncManager.printInfoLog("message worker connection timeout....");
    }

    final SyncManager syncManager;
}
