package com.calrovia.ble.tools;

import com.calrovia.ble.bean.constant.MessageType;

/**
 * Reads a pedometer's reply to a message reminder setting (hex): command, message type, switch.
 */
public final class ProtocolTools {

	private ProtocolTools() {
	}

	public static MessageType parseMessageType(String payload) {
		return MessageType.getMessageType(Integer.parseInt(payload.substring(2, 4), 16));
	}

	public static boolean parseMessageEnable(String payload) {
		return Integer.parseInt(payload.substring(4, 6), 16) == 1;
	}
}
