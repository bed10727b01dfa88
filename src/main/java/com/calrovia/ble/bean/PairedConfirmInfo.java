package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PairedConfirmState;

/**
 * Answer of the app to a pairing confirmation: the state and the user number chosen on the device.
 */
public class PairedConfirmInfo {
	private PairedConfirmState pairedConfirmState;
	private int userNumber;

	public PairedConfirmState getPairedConfirmState() {
		return pairedConfirmState;
	}

	public int getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}

	public PairedConfirmInfo(PairedConfirmState pairedConfirmState) {
		this.pairedConfirmState = pairedConfirmState;
	}
}
