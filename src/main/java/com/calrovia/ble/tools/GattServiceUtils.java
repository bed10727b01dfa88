package com.calrovia.ble.tools;

import com.calrovia.ble.bean.constant.GattServiceType;

import java.util.Queue;

/**
 * Choice of the characteristics a worker enables.
 */
public final class GattServiceUtils {

	private GattServiceUtils() {
	}

	/** The characteristics of the given service type, as BleFormatUtils chooses them. */
	public static Queue filterServices(Queue characteristics, GattServiceType serviceType) {
		return BleFormatUtils.getCharacteristicsByService(characteristics, serviceType);
	}
}
