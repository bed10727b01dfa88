/*
 * Holds the battery service UUID and its level characteristic, both expanded from 16-bit short
 * forms by ProtocolConstants.uuid16.
 */
package com.calrovia.ble.protocol;

import java.util.UUID;

/**
 * The Bluetooth battery service.
 */
public final class ProfileServiceUuids {

	private ProfileServiceUuids() {
	}

	public static final UUID SERVICE = ProtocolConstants.uuid16("180F");
	public static final UUID BATTERY_LEVEL = ProtocolConstants.uuid16("2A19");
}
