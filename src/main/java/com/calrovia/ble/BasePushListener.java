package com.calrovia.ble;

/**
 * Result of a push the SDK makes itself; both outcomes may be left unhandled.
 */
public abstract class BasePushListener extends OnSettingListener {

	@Override
	public void onSuccess(String macAddress) {
	}

	@Override
	public void onFailure(int errorCode) {
	}
}
