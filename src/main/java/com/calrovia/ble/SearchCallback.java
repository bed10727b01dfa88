package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * Devices found by LsBleManager.searchLsDevice.
 */
public abstract class SearchCallback {

	/** A device was found; a device that keeps advertising is reported again. */
	public abstract void onSearchResults(LsDeviceInfo device);
}
