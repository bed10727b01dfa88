/*
 * Holds the UUIDs that BluetoothLeService and GattCallbackHandler compare against to look up
 * services and to route characteristics. The custom ECG UUIDs share one base and differ only in
 * the first group. The others use the Bluetooth base UUID form, ending in
 * 0000-1000-8000-00805f9b34fb.
 */
package com.cynenix.micms.connection.uuids;

import java.util.UUID;

public class GattUuids {

    // ========== ECG Service ==========
    public static final UUID serviceEcg = UUID.fromString("6e4e0001-7c3a-4f5e-9b1d-2a8c5f0e3d71"); // ECG service
    public static final UUID ecgDataChar = UUID.fromString("6e4e0002-7c3a-4f5e-9b1d-2a8c5f0e3d71");        // Real-time ECG samples
    public static final UUID stepDataChar = UUID.fromString("6e4e0006-7c3a-4f5e-9b1d-2a8c5f0e3d71");       // Step count data
    public static final UUID commandChar = UUID.fromString("6e4e0003-7c3a-4f5e-9b1d-2a8c5f0e3d71");       // Command responses
    public static final UUID historyChar = UUID.fromString("6e4e0004-7c3a-4f5e-9b1d-2a8c5f0e3d71");       // Historical data
    public static final UUID alertChar = UUID.fromString("6e4e0005-7c3a-4f5e-9b1d-2a8c5f0e3d71");         // Alert information

    /** Device Information Service */
    public static final UUID serviceInfo = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * Battery Level characteristic. handleCharacteristic matches it by UUID alone, whichever
     * service it came from.
     */
    public static final UUID batteryChar = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");     // Battery level

    /** Battery Service */
    public static final UUID serviceBattery = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    // ========== Device Information Characteristics ==========
    public static final UUID manufacturerNameChar = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");    // Manufacturer name
    public static final UUID firmwareChar = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");      // Firmware version
    public static final UUID serialChar = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");        // Serial number
    public static final UUID modelChar = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");         // Model number

    // ========== Descriptors ==========

    /** Notification descriptor */
    public static final UUID notifyDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Every member is static, so an instance carries no state.
     */
    public GattUuids() {}
}
