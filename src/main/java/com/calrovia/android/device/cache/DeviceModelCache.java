/*
 * Keeps one shared map from a device's address to its model number, created on first getInstance.
 * Both methods lock, so the map is only touched under a lock.
 */
package com.calrovia.android.device.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Model numbers of the devices seen, by address.
 */
public final class DeviceModelCache {

	private static DeviceModelCache instance;

	private final Map<String, String> models = new HashMap<String, String>();

	private DeviceModelCache() {
	}

	public static synchronized DeviceModelCache getInstance() {
		if (instance == null) {
			instance = new DeviceModelCache();
		}
		return instance;
	}

	public synchronized void saveModelNumber(String modelNumber, String macAddress) {
		// The address is the key, so a later model number for the same address replaces the
		// earlier one.
		models.put(macAddress, modelNumber);
	}
}
