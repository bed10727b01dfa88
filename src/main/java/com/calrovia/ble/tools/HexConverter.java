package com.calrovia.ble.tools;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Conversions between bytes, numbers and hex text as packets use them. Hex text is upper case
 * without separators; numbers are big endian unless said otherwise.
 */
public final class HexConverter {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexConverter() {
	}

	/** Hex text of the bytes; "" for null. */
	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return "";
		}
		char[] text = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			text[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
			text[i * 2 + 1] = DIGITS[data[i] & 0x0F];
		}
		return new String(text);
	}

	public static String toHex(byte[] data) {
		return bytesToHex(data);
	}

	public static String toHexString(byte[] data) {
		return bytesToHex(data);
	}

	public static String bytesToHexString(byte[] data) {
		return bytesToHex(data);
	}

	public static String formatHex(byte[] data) {
		return bytesToHex(data);
	}

	public static String formatBytes(byte[] data) {
		return bytesToHex(data);
	}

	/** Bytes of hex text; an odd last digit is dropped. */
	public static byte[] hexCharsToBytes(char[] hex) {
		byte[] data = new byte[hex.length / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (Character.digit(hex[i * 2], 16) << 4 | Character.digit(hex[i * 2 + 1], 16));
		}
		return data;
	}

	public static byte[] decodeHex(char[] hex) {
		return hexCharsToBytes(hex);
	}

	public static byte[] hexToBytes(char[] hex) {
		return hexCharsToBytes(hex);
	}

	public static byte[] toBytes(char[] hex) {
		return hexCharsToBytes(hex);
	}

	public static byte[] hexToBytes(String hex) {
		return hex == null ? null : hexCharsToBytes(hex.replace(" ", "").toCharArray());
	}

	public static byte[] hexStringToBytes(String hex) {
		return hexToBytes(hex);
	}

	/** The bytes of the first digits hex digits. */
	public static byte[] sliceBytes(String hex, int digits) {
		return hexToBytes(hex.substring(0, Math.min(digits, hex.length())));
	}

	/** The payload after the two-byte command of a frame, at most digits hex digits. */
	public static String extractHex(String frameData, int digits) {
		String payload = frameData.length() > 4 ? frameData.substring(4) : "";
		return payload.substring(0, Math.min(digits, payload.length()));
	}

	/** Hex text left-padded with zeros, or cut to its last length digits. */
	public static String padToLength(String hex, int length) {
		StringBuilder text = new StringBuilder(hex);
		while (text.length() < length) {
			text.insert(0, '0');
		}
		return text.substring(text.length() - length);
	}

	public static String padHexString(String hex, int length) {
		return padToLength(hex, length);
	}

	public static String fillHexString(String hex, int length) {
		return padToLength(hex, length);
	}

	public static String toFixedLengthHex(String hex, int length) {
		return padToLength(hex, length);
	}

	/** Text cut or padded with NUL to exactly length characters. */
	public static String fixStringLength(String text, int length) {
		StringBuilder fixed = new StringBuilder(text == null ? "" : text);
		while (fixed.length() < length) {
			fixed.append('\0');
		}
		return fixed.substring(0, length);
	}

	/** The eight hex digits of the float's IEEE 754 bits. */
	public static String floatToHexString(float value) {
		return padToLength(Integer.toHexString(Float.floatToIntBits(value)).toUpperCase(), 8);
	}

	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static byte[] shortToBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] toTwoBytes(int value) {
		return shortToBytes((short) value);
	}

	/** Big-endian value of up to four bytes. */
	public static int bytesToInt(byte[] data) {
		int value = 0;
		for (byte b : data) {
			value = value << 8 | (b & 0xFF);
		}
		return value;
	}

	public static int toUnsignedInt(byte value) {
		return value & 0xFF;
	}

	public static int byteToInt(byte value) {
		return value & 0xFF;
	}

	public static byte[] reverseBytes(byte[] data) {
		byte[] reversed = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			reversed[i] = data[data.length - 1 - i];
		}
		return reversed;
	}

	public static String bytesToText(byte[] data) {
		return new String(data, StandardCharsets.US_ASCII);
	}

	/** A type byte followed by the UTF-8 text. */
	public static byte[] toBytes(String text, int type) {
		byte[] content = text.getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[content.length + 1];
		data[0] = (byte) type;
		System.arraycopy(content, 0, data, 1, content.length);
		return data;
	}

	/** CRC-32 of the bytes of the hex text, as eight hex digits. */
	public static String calculateCrc32(String hex) {
		CRC32 crc = new CRC32();
		crc.update(hexToBytes(hex));
		return padToLength(Long.toHexString(crc.getValue()).toUpperCase(), 8);
	}

	public static boolean checkCrc32(String received, String calculated) {
		return received != null && received.equalsIgnoreCase(calculated);
	}

	/** The password (hex) XOR the device's random bytes; null without a password. */
	public static byte[] computeSignature(String password, byte[] random) {
		if (password == null || random == null) {
			return null;
		}
		byte[] key = hexToBytes(password);
		byte[] signature = new byte[random.length];
		for (int i = 0; i < random.length; i++) {
			signature[i] = (byte) (random[i] ^ (key.length == 0 ? 0 : key[i % key.length]));
		}
		return signature;
	}
}
