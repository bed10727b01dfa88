package com.calrovia.ble.message.common;

import com.calrovia.ble.bean.constant.MessageType;

/**
 * Reads a pedometer's message request. Frames on the message service are
 * [0x01, length, command, payload..., checksum (2 bytes, big-endian sum of command and payload)];
 * a request's payload is the kind of message the device asks for.
 */
public final class MessageParser {

	private MessageParser() {
	}

	/** The kind of message asked for; null when the frame is too short or the kind unknown. */
	public static MessageType parse(byte[] data) {
		if (data == null || data.length < 4) {
			return null;
		}
		return MessageType.getMessageType(data[3] & 0xFF);
	}
}
