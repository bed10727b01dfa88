/*
 * Receives BLE business callbacks for the push controller and relays most of them to its handler
 * as Messages tagged in arg1, with mac, command hex and data packed into a Bundle. Write results
 * are handled differently: they go to the controller directly, and a failed write is resent from
 * the notification cache. Those resends are counted per device and app id in the controller's
 * retryCountMap. Every override is synchronized on this instance, so concurrent write results
 * cannot interleave their retry bookkeeping.
 */
package com.calrovia.ble.business.push;

import android.os.Bundle;
import android.os.Message;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.message.NotificationMessageCache;
import com.calrovia.ble.message.common.NotificationMessage;

import java.util.UUID;

class PushStateCallback extends BusinessCallback {

	final PushController pushController;

	PushStateCallback(PushController pushController) {
		this.pushController = pushController;
	}

	@Override
	public synchronized void onMessageWriteResult(String mac, AppMessage message) {
		// The controller is told of every write result, success or failure, before retry handling
		// runs.
		pushController.handleMessageWriteResult(message.getAppId(), mac);
		if (!message.isWriteSuccess()) {
			// The key joins the mac and the app id with '#', so app id 12 on device mac gives
			// "mac#12".
			String messageKey = mac + "#" + message.getAppId();
			// A missing entry means no resend has happened yet, so the count starts at 0.
			int retryCount = pushController.retryCountMap.get(messageKey) == null ? 0 : pushController.retryCountMap.get(messageKey);
			// resend up to 3 times
			if (retryCount < pushController.MAX_RETRY_COUNT) {
				// The content to resend is looked up by app id in the notification cache; it is
				// not taken from the write result.
				NotificationMessage resendMessage = NotificationMessageCache.getInstance().getMessage(message.getAppId());
				pushController.sendNotificationMessage(mac, resendMessage);
				retryCount++;
				// The count is stored after resending. Failures at counts 0, 1 and 2 trigger
				// resends, and the fourth failure finds 3 and removes the entry.
				pushController.retryCountMap.put(messageKey, retryCount);
			} else {
				// Removing the entry after giving up lets a later failure under the same key start
				// again from zero.
				pushController.retryCountMap.remove(messageKey);
			}
		} else {
			// A successful write clears the counter for this device and app id.
			pushController.retryCountMap.remove(mac + "#" + message.getAppId());
		}
	}

	@Override
	public synchronized void onPushResult(String macStr, PacketProfile command) {
		// toHexString yields lowercase hex without leading zeros, so a command value of 26 becomes
		// "1a".
		String cmd = Integer.toHexString(command.getCommndValue());
		Message msg = pushController.handler.obtainMessage();
		msg.arg1 = pushController.MSG_PUSH_SUCCEEDED;
		Bundle data = new Bundle();
		data.putString(pushController.KEY_MAC, macStr);
		data.putString(pushController.KEY_PUSH_CMD, cmd);
		msg.setData(data);
		pushController.handler.sendMessage(msg);
	}

	@Override
	public synchronized void onPushResult(String macStr, PacketProfile command,int errorCode) {
		String cmd = Integer.toHexString(command.getCommndValue());
		Message msg = pushController.handler.obtainMessage();
		msg.arg1 = pushController.MSG_PUSH_FAILED;
		Bundle data = new Bundle();
		data.putString(pushController.KEY_MAC, macStr);
		data.putString(pushController.KEY_PUSH_CMD, cmd);
		data.putInt(pushController.KEY_ERROR_CODE, errorCode);
		msg.setData(data);
		pushController.handler.sendMessage(msg);
	}

	@Override
	public synchronized void onDeviceConfigInfo(String macStr, Object config, DeviceConfigInfoType requestConfigType) {
		// Config replies are always reported under the query-config command. The config object
		// travels in msg.obj rather than the Bundle, and requestConfigType is not forwarded.
		String cmd = Integer.toHexString(PacketProfile.QUERY_DEVICE_CONFIG_INFO.getCommndValue());
		Message msg = pushController.handler.obtainMessage();
		msg.arg1 = pushController.MSG_CONFIG_INFO;
		Bundle data = new Bundle();
		data.putString(pushController.KEY_MAC, macStr);
		data.putString(pushController.KEY_PUSH_CMD, cmd);
		msg.setData(data);
		msg.obj = config;
		pushController.handler.sendMessage(msg);
	}

	@Override
	public synchronized void onWriteData(String macStr, byte[] value, UUID serviceUUID, UUID characterUUID, String cmdVersion) {
		// Bytes and command version travel in the Bundle.
		Message msg = pushController.handler.obtainMessage();
		msg.arg1 = pushController.MSG_DATA_SENT;
		Bundle data = new Bundle();
		data.putString(pushController.KEY_MAC, macStr);
		data.putByteArray(pushController.KEY_DATA, value);
		data.putString(pushController.KEY_CMD_VERSION, cmdVersion);
		msg.setData(data);
		pushController.handler.sendMessage(msg);
	}
}
