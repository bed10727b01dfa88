/*
 * Joins byte arrays in order into one new array. For example {1,2} with {3} and {4,5} gives
 * {1,2,3,4,5}, and with no further arrays the result is a copy of the first.
 */
package com.cynenix.micms.util;

import java.util.Arrays;

public class ByteArrays {

    public static byte[] concat(byte[] first, byte[]... rest) {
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
}
