/*
 * Packet helpers: an 8-bit additive checksum over all bytes but the last, a check of that sum
 * against the packet's final byte, and byte array concatenation like ByteArrays.concat.
 */
package com.cynenix.micms.util;

import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class PacketUtils {

    private static String filePath = null;
    private static FileInputStream inputStream;
    public static short[] samples;
    private static FileOutputStream outputStream;
    private static Toast toast = null;
    public static boolean running = false;

    public static byte checksum(byte[] packet) {
        byte checksum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            // The sum wraps modulo 256 through the byte cast. For {0x01, 0x02, 0xFF, 0x02} the sum
            // is 1+2+255 = 258, which wraps to 0x02.
            checksum = (byte)((checksum & 0xFF) + (packet[i] & 0xFF));
        }
        return checksum;
    }

    public static byte[] concatBytes(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;

    }

    /**
     * Compares the sum against the last byte, so {0x01, 0x02, 0xFF, 0x02} passes. An empty array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static boolean verifyChecksum(byte[] data) {
        return checksum(data) == data[data.length - 1];
    }
}
