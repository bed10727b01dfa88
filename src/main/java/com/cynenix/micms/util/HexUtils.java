/*
 * Converts between bytes and text or integer forms. bytesToHex gives two uppercase hex characters
 * per byte, so {0x1F, (byte)0xA0} gives "1FA0", and null or empty input gives "". intToBytes
 * splits an int into four bytes, lowest first.
 */
package com.cynenix.micms.util;

public class HexUtils {
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            char[] hexChars = new char[2];
            for (int j = 0; j < bytes.length; j++) {
                int v = bytes[j] & 0xFF;
                // Masking with 0xFF first makes negative bytes map to 0x80 to 0xFF, so the top
                // nibble is 8 to F rather than a sign-extended value.
                hexChars[0] = hexArray[v >>> 4 & 0x0F];
                hexChars[1] = hexArray[v & 0x0F];
                sb.append(hexChars);
            }
            return sb.toString().toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * integer to bytes (little endian)
     */
    public static byte[] intToBytes(int data) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (0xff & data);
        bytes[1] = (byte) ((0xff00 & data) >> 8);
        bytes[2] = (byte) ((0xff0000 & data) >> 16);
        // 0xff000000 is a negative int, so >> sign-extends. The byte cast keeps only the low 8
        // bits, so the result is still the top byte, e.g. 0x12345678 gives 0x12.
        bytes[3] = (byte) ((0xff000000 & data) >> 24);
        return bytes;
    }


}
