/*
 * Static lookups and property tests on the characteristics of discovered GATT services.
 */
package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

/**
 * Lookups on discovered GATT services.
 */
public final class GattUtils {

	private GattUtils() {
	}

	/** The first characteristic with this UUID in any of the services, or null. */
	public static BluetoothGattCharacteristic findCharacteristic(List<BluetoothGattService> services, UUID uuid) {
		// A null list or UUID gives null, as does a UUID that no service holds.
		if (services == null || uuid == null) {
			return null;
		}
		// Services are searched in list order, so a UUID present in two services yields the one in
		// the earlier service.
		for (BluetoothGattService service : services) {
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
			if (characteristic != null) {
				return characteristic;
			}
		}
		return null;
	}

	public static boolean isReadable(BluetoothGattCharacteristic characteristic) {
		return (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
	}

	public static boolean isWritable(BluetoothGattCharacteristic characteristic) {
		// True if either kind of write is allowed, with or without response.
		return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
	}

	public static boolean isNotifiable(BluetoothGattCharacteristic characteristic) {
		// True for notify or indicate, without telling which of the two is allowed.
		return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
				| BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0;
	}
}
