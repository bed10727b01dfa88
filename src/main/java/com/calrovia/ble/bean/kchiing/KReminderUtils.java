package com.calrovia.ble.bean.kchiing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits a reminder into the commands a Kchiing pedometer takes.
 */
public final class KReminderUtils {

	private KReminderUtils() {
	}

	/**
	 * Commands of at most 20 bytes: the command byte, then up to 19 bytes of the reminder data.
	 * Null when the reminder has no data.
	 */
	public static List<byte[]> formatKReminders(KReminder reminder) {
		if (reminder == null || reminder.getData() == null || reminder.getData().length == 0) {
			return null;
		}
		byte[] data = reminder.getData();
		List<byte[]> commands = new ArrayList<byte[]>();
		for (int offset = 0; offset < data.length; offset += 19) {
			byte[] part = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + 19));
			byte[] command = new byte[part.length + 1];
			command[0] = (byte) reminder.getCmd();
			System.arraycopy(part, 0, command, 1, part.length);
			commands.add(command);
		}
		return commands;
	}
}
