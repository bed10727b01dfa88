/*
 * Keeps a reference to the settings profiles; it overrides nothing, so it behaves as
 * BasePushListener does.
 */
package com.calrovia.ble;

class ProfilePushListener extends BasePushListener {

	final LSDeviceSettingProfiles profiles;

	ProfilePushListener(LSDeviceSettingProfiles profiles) {
		this.profiles = profiles;
	}
}
