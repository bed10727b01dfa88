package com.cynenix.micms.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Byte and sample conversions. Numbers travel little endian, as HexUtils.intToBytes writes them,
 * so bytesToInt(intToBytes(n)) gives n back.
 */
public class ByteUtils {

    /**
     * Reads up to four bytes, lowest first: {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = value << 8 | bytes[i] & 0xFF;
        }
        return value;
    }

    public static int bytesToNumber(byte[] bytes) {
        return bytesToInt(bytes);
    }

    public static int toInt(byte[] bytes) {
        return bytesToInt(bytes);
    }

    public static int parseFileSize(byte[] bytes) {
        return bytesToInt(bytes);
    }

    public static byte[] intToBytes(int value) {
        return HexUtils.intToBytes(value);
    }

    public static byte[] toBytes(int value) {
        return intToBytes(value);
    }

    /**
     * The 14-character record id sent with the start command, the time as yyyyMMddHHmmss; the
     * device reports it back in its record info.
     */
    public static String getInfoString() {
        Date now = DateUtils2.currentDate();
        return DateUtils2.compactDate(now) + DateUtils2.compactTime(now);
    }

    public static double progressRatio(int done, int total) {
        return (double) done / total;
    }

    /**
     * Samples per millimetre of trace at the given paper speed in mm/s: 125 Hz at 25 mm/s gives 5.
     */
    public static int sampleCountFor(float paperSpeed) {
        return (int) (EcgConstants.sampleRate / paperSpeed);
    }

    public static List<Short> copyShorts(List<Short> samples) {
        return new ArrayList<>(samples);
    }

    public static short[] toShortArray(List<Short> samples) {
        return toShortArray(samples, 1);
    }

    /**
     * Each sample times scale, rounded toward zero.
     */
    public static short[] toShortArray(List<Short> samples, double scale) {
        short[] result = new short[samples.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) (samples.get(i) * scale);
        }
        return result;
    }

    public static short[] scaleSamples(short[] samples, double scale) {
        short[] result = new short[samples.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) (samples[i] * scale);
        }
        return result;
    }
}
