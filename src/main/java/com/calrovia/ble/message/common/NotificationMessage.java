package com.calrovia.ble.message.common;

import com.calrovia.ble.bean.constant.MessageType;

/**
 * A phone notification a pedometer reminds of: the app it came from, its kind, title and text.
 */
public class NotificationMessage {

	private final String appId;
	private final MessageType type;
	private final String title;
	private final String content;
	private final long time = System.currentTimeMillis();

	public NotificationMessage(String appId, MessageType type, String title, String content) {
		this.appId = appId;
		this.type = type;
		this.title = title;
		this.content = content;
	}

	public String getAppId() {
		return appId;
	}

	public MessageType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
