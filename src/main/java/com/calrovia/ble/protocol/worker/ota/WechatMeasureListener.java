/*
 * Forwards non-empty text results from the WeChat protocol parser to the worker's login-packet
 * handling. Null or empty results are logged and dropped, so the login step never sees them.
 */
package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.parser.ParseListener;

class WechatMeasureListener extends ParseListener {
    /** The upgrader. */
    final OtaUpgradeWorker upgrader;

    /**
     * Instantiates a new wechat measure listener.
     *
     * @param worker
     *            the worker
     */
    WechatMeasureListener(final OtaUpgradeWorker worker) {
        super();
        upgrader = worker;
    }

    @Override
    public void onTextResult(String macAddress, String result) {
        if (result != null && result.length() != 0) {
            upgrader.handleLoginPacket(result);
        } else {
            BleLog.print(this, "Error,failed to receive wechat protocol measure data...." + result, 1);
            return;
        }

    }
}
