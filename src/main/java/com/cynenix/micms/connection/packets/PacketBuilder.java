package com.cynenix.micms.connection.packets;

import com.cynenix.micms.util.ByteArrays;
import com.cynenix.micms.util.ByteUtils;

import java.util.Calendar;

public class PacketBuilder {
    public static byte[] cmdInfoRequest = {};
    public static byte[] cmdClear = {};
    public static byte[] cmdStepReset = {-12, 17};
    public static byte[] cmdSync = {};

    public static byte[] cmdStart = {};
    public static byte[] cmdStop = {};

    public static byte[] cmdBattery = {};

    public static byte[] cmdStepMode = {-12, 32};
    public static byte[] cmdHistory = {};
    public static byte[] cmdAlert = {};
    public static byte[] cmdRead = {};
    public static byte[] cmdErase = {};

    public static byte[] cmdSettings = {};
    public static byte[] cmdPing = {};
    public static byte[] cmdUpload = {};

    /** Prefix of the info packet */
    public static byte[] keyA = {};

    /** Acknowledgment key compared in responses to command 65 */
    public static byte[] keyAck65 = {};

    /** Prefix of the time packet */
    public static byte[] keyTime = {};

    /** Acknowledgment key compared in responses to command 66 */
    public static byte[] keyAck66 = {};

    public static byte[] cmdSetTime = {};

    public static byte[] cmdDevice = {};

    public static byte[] cmdSerial = {};

    /** Acknowledgment key compared in responses to command 69 */
    public static byte[] keyAck69 = {};

    public static byte[] cmdFirmware = {};

    /** Acknowledgment key compared in responses to command 71 */
    public static byte[] keyAck71 = {};

    public static byte[] cmdCalibrate = {};

    /** Packet header prefix (0xFF 0x50) */
    public static final byte[] headerPrefix;

    static {
        headerPrefix = new byte[] { (byte) 0xFF, (byte) 0x50 };
    }

    public static byte[] buildInfoPacket() {
        byte[] data = new byte[14];
        byte[] ver = ByteUtils.getInfoString().getBytes();

        System.arraycopy(ver, 0, data, 0, ver.length);

        int checksum = 0;

        for (byte b : keyA) {
            checksum += b;
        }

        for (byte b : data) {
            checksum += b;
        }

        byte[] checksumBytes = new byte[]{};

        return ByteArrays.concat(keyA, data, checksumBytes);
    }

    public static byte[] buildTimePacket(Calendar timestamp) {
        byte[] payload = encodeTimestamp(timestamp);
        int checksum = 0;

        for (byte b : keyTime) {
            checksum += b;
        }

        for (byte b : payload) {
            checksum += b;
        }

        byte[] checksumBytes = new byte[]{};

        return ByteArrays.concat(keyTime, payload, checksumBytes);
    }

    /**
     * Packs a Calendar timestamp into an int and converts it to bytes. Bit layout: [year-2000 (6)] [month (4)]
     * [day (5)] [hour (5)] [minute (6)] [second (6)]
     *
     * @param timestamp the Calendar to encode
     * @return byte array representing the timestamp
     * @see Calendar
     * @see ByteUtils#intToBytes(int)
     */
    private static byte[] encodeTimestamp(Calendar timestamp) {
        int packed = 0;

        int year = timestamp.get(Calendar.YEAR);
        packed |= ((year - 2000) & 0x3F) << 26;
        packed |= ((timestamp.get(Calendar.DAY_OF_MONTH) & 0x1F) << 17);
        packed |= ((timestamp.get(Calendar.MONTH) + 1 & 0x1F) << 22);
        packed |= ((timestamp.get(Calendar.HOUR_OF_DAY) & 0x1F) << 12);
        packed |= ((timestamp.get(Calendar.MINUTE) & 0x3F) << 6);
        packed |= timestamp.get(Calendar.SECOND);

        return ByteUtils.intToBytes(packed);
    }
}
