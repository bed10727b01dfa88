/*
 * Turns telephony call-state changes into handler messages for the push controller, and arms a
 * fallback reset of the stored phone state while the phone is ringing.
 */
package com.calrovia.ble.business.push;

import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
	final PushController pushController;

	PhoneCallListener(PushController pushController) {
		this.pushController = pushController;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// The pending reset is cancelled on every change, so only the latest ringing state keeps a
		// 60 * 1000 = 60000 ms timer and other states leave none pending.
		pushController.handler.removeCallbacks(pushController.resetPhoneStateTask);
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			pushController.handler.postDelayed(pushController.resetPhoneStateTask, 60 * 1000);
		}
		Message msg = pushController.handler.obtainMessage();
		msg.obj = incomingNumber;
		msg.arg2 = state;
		// phone state message
		msg.arg1 = pushController.MSG_PHONE_STATE;
		pushController.handler.sendMessage(msg);
	}
}
