/*
 * Watches parsed device frames for command replies from verified frames that carry the expected
 * serial number. A message-setting reply is turned into an AppMessage and passed to the
 * controller, and each reply is then reported as a push result unless it is the excluded reminder
 * command.
 */
package com.calrovia.ble.business.push;

import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.tools.ProtocolTools;

class SettingResultParser extends ParseListener {

	final PushController pushController;

	SettingResultParser(PushController pushController) {
		this.pushController = pushController;
	}

	@Override
	public synchronized void onFrameParsed(String macStr, DeviceDataPackage data) {
		// Missing or unverified frames are dropped silently.
		if (data == null || !data.isVerified()) {
			return;
		}
		// Only frames whose serial number equals this fixed string, ignoring case, are treated as
		// replies.
		if (!"8000".equalsIgnoreCase(data.getPacketSerialNumber())) {
			return;
		}
		String command = data.getPacketCommand();
		// Parse errors are logged and swallowed, so the frame still falls through to the
		// push-result report below.
		try {
			if (Integer.toHexString(PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue()).equalsIgnoreCase(command)) {
				String payload = data.getData();
				MessageType type = ProtocolTools.parseMessageType(payload);
				boolean enable = ProtocolTools.parseMessageEnable(payload);
				// When no message type is parsed, no setting result is passed on.
				if (type != null) {
					AppMessage appMessage = new AppMessage();
					appMessage.setType(type);
					appMessage.setEnable(enable);
					PushController.getInstance().onMessageSettingResult(macStr, appMessage);
				}
			}
		} catch (Exception e) {
			pushController.printLogMessage(pushController.getAdvancedLogInfo(macStr, "failed to parse message setting results,has exception...>> " + data.getData(), LogReportType.Warning_Message, null, false));
			e.printStackTrace();
		}
		// Replies to this command stop here with no push-result report. Every other qualifying
		// reply, including the setting reply above, reaches handlePushResult.
		if (Integer.toHexString(PacketProfile.PUSH_KCHIING_REMINDER.getCommndValue()).equalsIgnoreCase(command)) {
			return;
		}
		// 收到指令回复
		pushController.handlePushResult(macStr, command,0, true);
	}

}
