package com.calrovia.ble.message;

import com.calrovia.ble.message.common.NotificationMessage;

/**
 * Receives phone notifications to remind a pedometer of.
 */
public abstract class NotificationListener {

	public abstract void onNotification(NotificationMessage message);
}
