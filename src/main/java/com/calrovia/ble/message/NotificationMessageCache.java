package com.calrovia.ble.message;

import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.common.NotificationMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last notification of each app, kept so that a failed write can be sent again and a
 * device can ask for a message later.
 */
public final class NotificationMessageCache {

	private static NotificationMessageCache instance;

	private final Map<String, NotificationMessage> messages = new ConcurrentHashMap<String, NotificationMessage>();

	private NotificationMessageCache() {
	}

	public static synchronized NotificationMessageCache getInstance() {
		if (instance == null) {
			instance = new NotificationMessageCache();
		}
		return instance;
	}

	public void put(NotificationMessage message) {
		if (message != null && message.getAppId() != null) {
			messages.put(message.getAppId(), message);
		}
	}

	public NotificationMessage getMessage(String appId) {
		return appId == null ? null : messages.get(appId);
	}

	/** The newest notification of the kind (of any kind for ALL or null), or null. */
	public NotificationMessage getLatest(MessageType type) {
		NotificationMessage latest = null;
		for (NotificationMessage message : messages.values()) {
			boolean matches = type == null || type == MessageType.ALL || type == message.getType();
			if (matches && (latest == null || message.getTime() > latest.getTime())) {
				latest = message;
			}
		}
		return latest;
	}
}
