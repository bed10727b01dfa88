/*
 * Steps through the reminder commands queued in profiles.kchiingReminderCmds. Each success removes
 * the next command and pushes it to the same device with profiles.mKchiingSettinglistener as its
 * listener. When the list is empty, or a null or empty entry is reached, success goes to
 * profiles.mSettingListener. That listener, like a failure report, is notified at most once and
 * then cleared.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;

class ProfileSettingListener extends OnSettingListener {

	final LSDeviceSettingProfiles profiles;

	ProfileSettingListener(LSDeviceSettingProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public void onSuccess(String macAddress) {
		// push the next queued reminder command, or report success when none is left
		if(profiles.kchiingReminderCmds != null && !profiles.kchiingReminderCmds.isEmpty()){
			// Takes commands in list order and removes each from the shared list, so a command is
			// never sent twice.
			byte[] data = profiles.kchiingReminderCmds.remove(0);
			// A null or empty entry ends the run even if entries remain: with [A, empty, B], the
			// first success pushes A, the next reports success, and B stays queued.
			if (data == null || data.length == 0) {
				if (profiles.mSettingListener != null) {
					profiles.mSettingListener.onSuccess(macAddress);
					profiles.mSettingListener = null;
				}
				return;
			}
			BasePushMessage pushMessage = new BasePushMessage();
			pushMessage.setPushData(data);
			pushMessage.setPushMacAddress(macAddress);
			pushMessage.setPushType(PacketProfile.PUSH_KCHIING_REMINDER);
			// Completion of this push goes to profiles.mKchiingSettinglistener, not to this
			// listener.
			PushController.getInstance().pushMessage(macAddress, pushMessage, profiles.mKchiingSettinglistener);
		} else  if (profiles.mSettingListener != null) {
			profiles.mSettingListener.onSuccess(macAddress);
			profiles.mSettingListener = null;
		}
	}

	@Override
	public void onFailure(int errorCode) {
		// Clearing after notifying means any later success or failure finds null and reports
		// nothing.
		if (profiles.mSettingListener != null) {
			profiles.mSettingListener.onFailure(errorCode);
			profiles.mSettingListener = null;
		}
	}

}
