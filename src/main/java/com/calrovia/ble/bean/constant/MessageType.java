package com.calrovia.ble.bean.constant;

/**
 * Kind of phone message a pedometer reminds of; the value is its number in reminder settings.
 */
public enum MessageType {
	ALL(0), INCOMING_CALL(1), SMS(2), WECHAT(3), QQ(4), FACEBOOK(5), TWITTER(6), LINE(7), GMAIL(8), KAKAO(9), WHATSAPP(10), SE_WELLNESS(11), INSTAGRAM(12);

	private final int value;

	MessageType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * The type with the given number, or null when none has it.
	 */
	public static MessageType getMessageType(int value) {
		for (MessageType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
