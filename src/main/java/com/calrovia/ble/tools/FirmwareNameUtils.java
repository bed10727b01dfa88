package com.calrovia.ble.tools;

/**
 * Reads an upgrade file name of the form CHECKMODEL_U&lt;update model&gt;_..., e.g.
 * "A5V2_U3_20200101.HEX": check model "A5V2", update model 3.
 */
public final class FirmwareNameUtils {

	private FirmwareNameUtils() {
	}

	/** The check model (first part of the name), or null when the name has no parts. */
	public static String parseCheckModel(String fileName) {
		String[] parts = fileName.split("_");
		return parts.length < 2 || parts[0].length() == 0 ? null : parts[0];
	}

	/** The number after "U" in the second part, or 0 when it has none. */
	public static int parseUpdateModel(String fileName) {
		String[] parts = fileName.split("_");
		if (parts.length < 2 || !parts[1].startsWith("U")) {
			return 0;
		}
		try {
			return Integer.parseInt(parts[1].substring(1));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
