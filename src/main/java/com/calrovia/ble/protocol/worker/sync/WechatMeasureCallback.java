/*
 * Passes text results from the parser to a WeightScaleWorker's parseResponseFrame. A null or empty
 * result is logged as an error and dropped.
 */
package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.parser.ParseListener;

class WechatMeasureCallback extends ParseListener {

	final WeightScaleWorker worker;

	WechatMeasureCallback(WeightScaleWorker worker) {
		super();
		this.worker = worker;
	}

	@Override
	public void onTextResult(String mac, String textResult) {
		if (textResult == null || textResult.length() == 0) {
			BleLog.log(this, "Error,failed to receive wechat protocol measure data...."+textResult, 1);
			return;
		}
		worker.parseResponseFrame(textResult);
	}

}
