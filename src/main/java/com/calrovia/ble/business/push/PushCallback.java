/*
 * Receives each push message delivered by the push layer.
 */
package com.calrovia.ble.business.push;

import com.calrovia.ble.business.push.msg.BasePushMessage;

public interface PushCallback {
	void onPushMessage(BasePushMessage message);
}
