package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.OperationCommand;

import java.util.List;

/**
 * Events of LsBleManager.pairingWithDevice and of device configuration. Override what is needed.
 */
public abstract class PairCallback {

	/** Pairing ended: status 0 is success, with the device completed by pairing. */
	public void onPairResults(LsDeviceInfo device, int status) {
	}

	/**
	 * The device waits for input: answer CMD_DEVICE_ID with registeringDeviceID and the other
	 * commands with inputOperationCommand.
	 */
	public void onDeviceOperationCommandUpdate(String macAddress, OperationCommand command, Object data) {
	}

	/** The users stored on the device. */
	public void onDiscoverUserInfo(String macAddress, List<Object> users) {
	}

	public void onWifiPasswordConfigResults(LsDeviceInfo device, boolean success, int errorCode) {
	}

	public void onClearUserRecordsStateChange(String macAddress, int result) {
	}

	public void onDeviceUnitUpdateStateChange(String macAddress, int result) {
	}
}
