package com.calrovia.ble.message;

import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.message.common.MessageParser;
import com.calrovia.ble.message.common.NotificationMessage;
import com.calrovia.ble.tools.HexConverter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Answers a pedometer's message requests with cached notifications. A notification is sent as
 * frames [0x01, length, 0xA1, index, count, part..., checksum]: its parts together are the kind,
 * the UTF-8 title, a 0 byte and the UTF-8 text (at most 180 bytes in all).
 */
public final class MessageManager extends BusinessLogger {

	/** Command byte of a notification frame. */
	public static final int MESSAGE_COMMAND = 0xA1;

	private static final int PART_SIZE = 13;
	private static final int MAX_CONTENT = 180;

	private static MessageManager instance;

	private MessageManager() {
	}

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	/** Sends the device the newest notification of the kind it asks for, if there is one. */
	public void handleMessageRequest(String macAddress, MessageType type) {
		NotificationMessage message = NotificationMessageCache.getInstance().getLatest(type);
		if (message == null) {
			printLogMessage(getGeneralLogInfo(macAddress, "no message of type " + type, LogReportType.Message_Remind, null, true));
			return;
		}
		PushController.getInstance().sendNotificationMessage(macAddress, message);
	}

	/** The frames answering a request frame: the newest message of its kind, or one empty frame. */
	public byte[][] buildResponses(byte[] request) {
		NotificationMessage message = NotificationMessageCache.getInstance().getLatest(MessageParser.parse(request));
		return message == null ? new byte[][] {frame(0, 0, new byte[0])} : encode(message);
	}

	/** A write of a push command reached the device. */
	public void handlePushCommandWrite(String macAddress, byte[] data, UUID service, UUID characteristic, String commandVersion) {
		printLogMessage(getGeneralLogInfo(macAddress, "push command written: " + HexConverter.toHexString(data) + " to " + characteristic,
				LogReportType.Message_Remind, null, true));
	}

	public static byte[][] encode(NotificationMessage message) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		content.write(message.getType() == null ? 0 : message.getType().getValue());
		byte[] title = message.getTitle() == null ? new byte[0] : message.getTitle().getBytes(StandardCharsets.UTF_8);
		byte[] text = message.getContent() == null ? new byte[0] : message.getContent().getBytes(StandardCharsets.UTF_8);
		content.write(title, 0, title.length);
		content.write(0);
		content.write(text, 0, text.length);
		byte[] bytes = Arrays.copyOf(content.toByteArray(), Math.min(content.size(), MAX_CONTENT));
		int count = (bytes.length + PART_SIZE - 1) / PART_SIZE;
		byte[][] frames = new byte[count][];
		for (int index = 0; index < count; index++) {
			byte[] part = Arrays.copyOfRange(bytes, index * PART_SIZE, Math.min(bytes.length, (index + 1) * PART_SIZE));
			frames[index] = frame(index + 1, count, part);
		}
		return frames;
	}

	private static byte[] frame(int index, int count, byte[] part) {
		byte[] frame = new byte[part.length + 7];
		frame[0] = 0x01;
		frame[1] = (byte) (part.length + 5);
		frame[2] = (byte) MESSAGE_COMMAND;
		frame[3] = (byte) index;
		frame[4] = (byte) count;
		System.arraycopy(part, 0, frame, 5, part.length);
		int sum = 0;
		for (int i = 2; i < frame.length - 2; i++) {
			sum += frame[i] & 0xFF;
		}
		frame[frame.length - 2] = (byte) (sum >> 8);
		frame[frame.length - 1] = (byte) sum;
		return frame;
	}
}
