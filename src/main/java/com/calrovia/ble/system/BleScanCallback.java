package com.calrovia.ble.system;

import com.calrovia.ble.bean.BleScanResults;

/**
 * 蓝牙扫描回调
 */
public abstract class BleScanCallback {

	/**
	 * 扫描结果回调
	 * 
	 * @param bleScanResults
	 */
	public void onScanResult(BleScanResults bleScanResults) {

	};

	/**
	 * 开始扫描后回调
	 */
	public void onScanStart() {

	}

}
