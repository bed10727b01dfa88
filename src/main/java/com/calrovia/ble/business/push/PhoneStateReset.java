package com.calrovia.ble.business.push;

import com.calrovia.ble.business.log.report.LogReportType;

class PhoneStateReset implements Runnable {

	final PushController pushController;

	PhoneStateReset(PushController pushController) {
		this.pushController = pushController;
	}

	@Override
	public void run() {
		// The stale state is logged before being cleared to 0, so the reset stays traceable.
		String infoString = "reset phone state:" + pushController.phoneState;
		pushController.printLogMessage(pushController.getSupperLogInfo(null, infoString, LogReportType.Warning_Message, null, true));
		pushController.phoneState = 0;
	}

}
