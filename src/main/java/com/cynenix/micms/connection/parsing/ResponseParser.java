package com.cynenix.micms.connection.parsing;

import com.cynenix.micms.util.HexUtils;
import com.cynenix.micms.connection.packets.PacketBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses BLE response packets from the device.
 *
 * <p>This class provides parsing functionality for BLE responses including:
 * <ul>
 *   <li>Status code determination from response acknowledgment</li>
 *   <li>ECG sample decoding from 12-bit packed data format</li>
 *   <li>Checksum calculation and validation</li>
 * </ul>
 *
 * <p><b>Status Codes:</b>
 * <ul>
 *   <li>201 - Packet with command byte 0 or without acknowledgment flag</li>
 *   <li>202 - Acknowledgment of command 64</li>
 *   <li>203/204 - Acknowledgment of command 65 (204 when the key matches)</li>
 *   <li>205/206 - Acknowledgment of command 66 (206 when the key matches)</li>
 *   <li>207 - Command 67</li>
 *   <li>208/209 - Acknowledgment of command 69 (209 when the key matches)</li>
 *   <li>210/211 - Acknowledgment of command 71 (211 when the key matches)</li>
 *   <li>-1 - Null data, checksum error or unknown acknowledged command</li>
 * </ul>
 *
 * <p><b>ECG Data Format:</b> every 3 bytes contain 2 samples, each using 12 bits.
 *
 * @see PacketBuilder
 * @see com.cynenix.micms.connection.services.BluetoothLeService
 */
public class ResponseParser {

    /**
     * Parses a response packet and determines its status code.
     *
     * <p>Analyzes the received gattData to determine whether it indicates a valid packet,
     * an error, or an acknowledgment response. Verifies checksum integrity before parsing.
     *
     * @param gattData the received response data
     * @param ackKey the expected acknowledgment key for validation
     * @return status code indicating the type and validity of the response
     * @see PacketBuilder#buildInfoPacket()
     */
    public static int parseStatus(byte[] gattData, byte[] ackKey) {
        int statusCode;
        HexUtils.bytesToHex(gattData);

        if (gattData == null || gattData.length < 5) {
            statusCode = -1;
        } else if (isChecksumValid(gattData)) {
            if (gattData[3] == 0 || 67 == gattData[3]) {
                if (gattData[3] == 0) {
                    statusCode = 201; // 0x00
                } else {
                    statusCode = 207;
                }
            } else if (1 == gattData[4]) {
                if (64 == gattData[3]) {
                    statusCode = 202;
                } else if (65 == gattData[3]) {
                    statusCode = Arrays.equals(ackKey, PacketBuilder.keyAck65) ? 204 : 203;
                } else if (66 == gattData[3]) {
                    statusCode = Arrays.equals(ackKey, PacketBuilder.keyAck66) ? 206 : 205;
                } else if (69 == gattData[3]) {
                    statusCode = Arrays.equals(ackKey, PacketBuilder.keyAck69) ? 209 : 208;
                } else if (71 == gattData[3]) {
                    statusCode = Arrays.equals(ackKey, PacketBuilder.keyAck71) ? 211 : 210;
                } else {
                    statusCode = -1;
                }
            } else {
                statusCode = 201;
            }
        } else {
            statusCode = -1; // Checksum error
        }

        return statusCode;
    }

    /**
     * Decodes 12-bit packed ECG samples from raw data.
     *
     * <p>Extracts either 4 or 8 ECG samples depending on the data length.
     * Each sample is 12 bits, stored in little-endian bit-packed format.
     * After extraction, removes the DC offset (2048) to center samples around zero.
     *
     * @param rawData the raw ECG data bytes (more than 12 bytes yield 8 samples, otherwise 4)
     * @return list of 12-bit ECG sample values
     */
    public static List<Short> decodeSamples(byte[] rawData) {
        int sampleCount = 4;

        // If packet > 12 bytes, we have 8 samples instead of 4
        if (12 < rawData.length) {
            sampleCount = 8;
        }

        int count = 0;
        short[] samples = new short[sampleCount];

        // Decode samples using 12-bit packed format (little-endian)
        // Formula: sample = (byte0 | (bits[3:0] << 8)) & 0xFFF
        samples[count++] = (short)(((rawData[0] & 255) |
                ((rawData[1] & 15) << 8)) & 4095);

        samples[count++] = (short)((((rawData[1] & 240) >> 4) |
                ((rawData[2] & 255) << 4)) & 4095);

        samples[count++] = (short)(((rawData[3] & 255) |
                ((rawData[4] & 15) << 8)) & 4095);

        samples[count++] = (short)((((rawData[4] & 240) >> 4) |
                ((rawData[5] & 255) << 4)) & 4095);

        // Decode 5th to 8th samples if available
        if (12 < rawData.length) {
            samples[count++] = (short)(((rawData[6] & 255) |
                    ((rawData[7] & 15) << 8)) & 4095);

            samples[count++] = (short)((((rawData[7] & 240) >> 4) |
                    ((rawData[8] & 255) << 4)) & 4095);

            samples[count++] = (short)(((rawData[9] & 255) |
                    ((rawData[10] & 15) << 8)) & 4095);

            samples[count++] = (short)((((rawData[10] & 240) >> 4) |
                    ((rawData[11] & 255) << 4)) & 4095);
        }

        // Remove DC offset (center samples around zero)
        removeOffset(samples);

        List<Short> result = new ArrayList<>();
        for (short sample : samples) {
            result.add(sample);
        }
        return result;
    }

    /**
     * Removes the DC offset from decoded ECG samples.
     *
     * <p>Subtracts 2048 (0x800) from each sample to center values around zero.
     *
     * @param samples array of 12-bit ECG samples to offset
     */
    private static void removeOffset(short[] samples) {
        for (int i = 0; i < samples.length; i++) {
            samples[i] -= 2048;
        }
    }

    /**
     * Decodes exactly 8 samples from a 12-byte packed ECG packet.
     *
     * <p>This method is similar to {@link #decodeSamples(byte[])} but always decodes
     * 8 samples instead of checking length. Samples are 12-bit values.
     *
     * @param packet the 12-byte ECG packet
     * @return array of 8 decoded, offset-removed 12-bit samples
     */
    public static short[] decodeEightSamples(byte[] packet) {
        int i = 0;
        short[] samples = new short[8];

        // Decode 8 samples using 12-bit packed format
        samples[i++] = (short)((packet[0] & 255) | ((packet[1] & 15) << 8 & 4095));
        samples[i++] = (short)(((packet[1] & 240) >> 4 | (packet[2] & 255) << 4) & 4095);
        samples[i++] = (short)((packet[3] & 255) | ((packet[4] & 15) << 8 & 4095));
        samples[i++] = (short)(((packet[4] & 240) >> 4 | (packet[5] & 255) << 4) & 4095);
        samples[i++] = (short)((packet[6] & 255) | ((packet[7] & 15) << 8 & 4095));
        samples[i++] = (short)(((packet[7] & 240) >> 4 | (packet[8] & 255) << 4) & 4095);
        samples[i++] = (short)(((packet[9] & 255) | ((packet[10] & 15) << 8)) & 4095);
        samples[i] = (short)((packet[10] & 240) >> 4 | (packet[11] & 255) << 4 & 4095);

        // Remove DC offset
        removeOffset(samples);

        return samples;
    }

    /**
     * Calculates the checksum for a packet.
     *
     * <p>Sums all bytes except the last (which is the checksum itself),
     * then masks to keep only the low byte (8-bit checksum).
     *
     * @param packet the packet data (must include checksum as last byte)
     * @return calculated checksum value
     * @see #isChecksumValid(byte[])
     */
    public static byte checksum(byte[] packet) {
        int sum = 0;

        for (int i = 0; i < packet.length - 1; i++) {
            sum = (sum & 255) + (packet[i] & 255);
        }

        return (byte)(sum & 255);
    }

    /**
     * Validates packet integrity by comparing checksum.
     *
     * <p>Calculates the checksum of the packet and compares it with the
     * checksum byte at the end of the packet.
     *
     * @param packet the packet data with checksum as last byte
     * @return true if checksum is valid, false otherwise
     * @see #checksum(byte[])
     */
    public static boolean isChecksumValid(byte[] packet) {
        return packet.length > 0 && checksum(packet) == packet[packet.length - 1];
    }
}
