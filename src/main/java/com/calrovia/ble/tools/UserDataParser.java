package com.calrovia.ble.tools;

import java.nio.charset.StandardCharsets;

/**
 * A user list entry a scale notifies (0x83): tag, user number, then the user's name in UTF-8.
 */
public final class UserDataParser {

	private UserDataParser() {
	}

	public static int parseUserNumber(byte[] data) {
		return data == null || data.length < 2 ? 0 : data[1] & 0xFF;
	}

	public static String parseUserName(byte[] data) {
		return data == null || data.length <= 2 ? "" : new String(data, 2, data.length - 2, StandardCharsets.UTF_8).trim();
	}
}
