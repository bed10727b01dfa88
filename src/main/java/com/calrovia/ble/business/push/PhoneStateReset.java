/*
 * Runnable posted by the call listener. When it fires, it logs the stale phone state as a warning
 * and forces the controller's phoneState back to idle.
 */
package com.calrovia.ble.business.push;

import android.telephony.TelephonyManager;

import com.calrovia.ble.business.log.report.LogReportType;

class PhoneStateReset implements Runnable {

	final PushController pushController;

	PhoneStateReset(PushController pushController) {
		this.pushController = pushController;
	}

	@Override
	public void run() {
		pushController.printLogMessage(pushController.getSupperLogInfo(null, "reset phone state:" + pushController.phoneState, LogReportType.Warning_Message, null, true));
		pushController.phoneState = TelephonyManager.CALL_STATE_IDLE;
	}

}
