/*
 * Passes each non-empty text result from the packet parser to the worker as a login packet. Null
 * or empty results are only logged.
 */
package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.parser.ParseListener;

class WechatDataListener extends ParseListener {
	final DeviceUpgradeWorker worker;

	WechatDataListener(DeviceUpgradeWorker worker) {
		this.worker = worker;
	}

	@Override
	public void onTextResult(String address, String result) {
		if (result == null || result.length() == 0) {
			BleLog.log(this, "Error,failed to receive wechat protocol measure data...." + result, 1);
			return;
		}
		DeviceUpgradeWorker.receiveLoginPacket(this.worker, result);
	}
	
}
