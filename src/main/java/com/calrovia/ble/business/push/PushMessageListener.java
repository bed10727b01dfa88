/*
 * Forwards each notification onto the push controller's handler as an MSG_MESSAGE message. The
 * handler's looper thread then does the processing instead of the calling thread.
 */
package com.calrovia.ble.business.push;

import android.os.Message;

import com.calrovia.ble.message.NotificationListener;
import com.calrovia.ble.message.common.NotificationMessage;

class PushMessageListener extends NotificationListener {

	final PushController pushController;

	PushMessageListener(PushController pushController) {
		this.pushController = pushController;
	}

	@Override
	public void onNotification(NotificationMessage message) {
		Message msg = pushController.handler.obtainMessage();
		msg.obj = message;
		// notification message
		msg.arg1 = pushController.MSG_MESSAGE;
		pushController.handler.sendMessage(msg);
	}

}
