package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.parser.ParseListener;

class WechatDataListener extends ParseListener {
	final DeviceUpgradeWorker worker;

	WechatDataListener(DeviceUpgradeWorker worker) {
		this.worker = worker;
	}

	@Override
	public void onTextResult(String sourceData, String json) {
		if (json == null || json.length() == 0) {
			BleLog.log(this, "Error,failed to receive wechat protocol measure data...." + json, 1);
			return;
		}
		DeviceUpgradeWorker.receiveLoginPacket(this.worker, json);
	}
	
}
