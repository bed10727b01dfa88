package com.cynenix.micms.connection.uuids;

import java.util.UUID;

public class GattUuids {

    // ========== ECG Service ==========
    public static final UUID serviceEcg = UUID.fromString(""); // ECG service
    public static final UUID ecgDataChar = UUID.fromString("");        // Real-time ECG samples
    public static final UUID stepDataChar = UUID.fromString("");       // Step count data
    public static final UUID commandChar = UUID.fromString("");       // Command responses
    public static final UUID historyChar = UUID.fromString("");       // Historical data
    public static final UUID alertChar = UUID.fromString("");         // Alert information

    /** Device Information Service */
    public static final UUID serviceInfo = UUID.fromString("");
    public static final UUID batteryChar = UUID.fromString("");     // Battery level

    /** Battery Service */
    public static final UUID serviceBattery = UUID.fromString("");

    // ========== Device Information Characteristics ==========
    public static final UUID deviceNameChar = UUID.fromString("");    // Device name
    public static final UUID firmwareChar = UUID.fromString("");      // Firmware version
    public static final UUID serialChar = UUID.fromString("");        // Serial number
    public static final UUID modelChar = UUID.fromString("");         // Model number

    // ========== Descriptors ==========

    /** Notification descriptor */
    public static final UUID notifyDescriptor = UUID.fromString("");

    public GattUuids() {}
}
