package com.calrovia.ble.bean.constant;

/**
 * Reminder kind written to a pedometer for a phone message.
 */
public enum MessageRemindCmd {
	Unknown(0x00), IncomingCall(0x00), DefaultMessage(0x01), Sms(0x02), Wechat(0x03), QQ(0x04), FaceBook(0x05), Twitter(0x06), Line(0x07), Gmail(0x08), Kakao(0x09), WhatsApp(0x0A), SeWellness(0x0B), Instagram(0x0C);

	private final int value;

	MessageRemindCmd(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
