/*
 * Forwards each record that the worker's DeviceDataParser produces to the business callback,
 * together with the worker's device info; records are dropped when no callback is set.
 */
package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.protocol.parser.ParseListener;

class SyncParserListener extends ParseListener {

	 final SyncWorker owner;

	SyncParserListener(SyncWorker worker) {	
		this.owner = worker;
	}

	@Override
	public void onDataParsed(String address, Object data) {		
		if (owner.getBusinessCallback() != null) {			
			owner.getBusinessCallback().onMeasureDataReceived(owner.deviceInfo, data);
		}
	}
}
