package com.calrovia.ble.protocol.stack;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.VibrationVoice;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.tools.HexConverter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;

/**
 * The builder responsible for create data sync/device pairing/firmware upgrade work steps
 */
public final class ProtocolStackBuilder {

	/**
	 * The private constructor exists because the class only holds static builders and is never
	 * instantiated.
	 */
	private ProtocolStackBuilder() {

	}

	/**
	 * Basic firmware upgrade steps:<br>
	 * <ul>
	 * <li>1. Connect</li>
	 * <li>2. Set indicate properties</li>
	 * <li>3. Write upgrade mode package</li>
	 * <li>4. Waiting response</li>
	 * </ul>
	 * 
	 * @return the basic upgrade steps
	 */
	public static Queue buildBasicStack() {
		// Every builder returns a new LinkedList used as a FIFO queue. Steps run in the order they
		// are added, so reordering the adds changes the protocol sent to the device.
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeUpgradeCommand = new ProtocolStep(DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		ProtocolStep waitingData = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);

		stack.add(connect);
		stack.add(setIndicate);
		stack.add(writeUpgradeCommand);
		stack.add(waitingData);
		return stack;
	}

	/**
	 * Build data synchronization work steps for the device's protocol type
	 * 
	 * @param info
	 *            the data sync target model
	 * @return the required work steps
	 */
	public static Queue buildSyncStack(LsDeviceInfo info) {
		// Protocol types are compared case-insensitively against each enum's toString(). A type
		// that matches no branch falls through and returns null without logging, while a null or
		// empty type logs first and also returns null. Callers must handle null in both cases.
		if (info != null && info.getProtocolType() != null && info.getProtocolType().length() != 0) {
			Queue stack = null;
			String protocolType = info.getProtocolType();

			if (ProtocolType.A2.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA2SyncStack(info);
			}

			else if (ProtocolType.A3.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA3SyncStack(info);
			} else if (ProtocolType.A3_1.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA31SyncStack(info);
			} else if (ProtocolType.A3_3.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA33SyncStack();
			}

			else if (ProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA5SyncStack();
			}

			else if (ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(protocolType)
					|| ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(protocolType)
					|| ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(protocolType)
					|| ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(protocolType)) {
				// All four WeChat protocol types share one sync stack.
				stack = buildWechatSyncStack();
			}

			else if (ProtocolType.KITCHEN_PROTOCOL.toString().equalsIgnoreCase(protocolType)) {
				stack = buildKitchenStack();
			}

			else if (ProtocolType.GENERIC_FAT.toString().equalsIgnoreCase(protocolType)) {
				stack = buildGenericFatStack();
			}

			else if (ProtocolType.A6.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA6SyncStack(info);
			}

			else if (ProtocolType.STANDARD.toString().equalsIgnoreCase(protocolType)) {
				stack = buildStandardStack();
			}

			// stack is still null here when no branch matched.
			return stack;
		} else {
			BleLog.log(null, "failed to get data sync protocol stack,info invalid...", 1);
			return null;
		}
	}

	public static Queue buildProtocolStack(ProtocolType protocolType) {
		Queue stack = null;
		// The enum is compared by identity, so a null protocolType falls through and returns null.
		// These stacks begin at READ_DEVICE_INFO with no CONNECT_DEVICE step, unlike the sync
		// stacks.
		if (ProtocolType.WECHAT_PEDOMETER == protocolType) {
			stack = new LinkedList();
			ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
			ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
			ProtocolStep writeAuthRes = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
			ProtocolStep writeInit = new ProtocolStep(DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
			ProtocolStep waitingData = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);
			stack.add(readDeviceInfo);
			stack.add(setIndicate);
			stack.add(writeAuthRes);
			stack.add(writeInit);
			stack.add(waitingData);
			return stack;
		} else if (ProtocolType.WECHAT_CALL_PEDOMETER == protocolType) {
			stack = new LinkedList();
			ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
			ProtocolStep setIndicateCharacteristics = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
			ProtocolStep writeMessage = new ProtocolStep(DfuCommandType.WAITING_TO_SEND_CALL_MESSAGE, null);
			stack.add(readDeviceInfo);
			stack.add(setIndicateCharacteristics);
			stack.add(writeMessage);
			return stack;
		} else if (ProtocolType.A5 == protocolType) {
			stack = new LinkedList();
			ProtocolStep readDeviceInfoCommand = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
			ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
			ProtocolStep writeAuthRes = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE, null);
			ProtocolStep waitingData = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);

			stack.add(readDeviceInfoCommand);
			stack.add(setIndicate);
			stack.add(writeAuthRes);
			stack.add(waitingData);

			return stack;
		}
		// Only WECHAT_PEDOMETER, WECHAT_CALL_PEDOMETER and A5 have stacks here; any other type
		// returns null.
		return stack;
	}

	/**
	 * The steps to configure wifi for device
	 * @param wifiName
	 *            the SSID to set
	 * @param password
	 *            the password to set
	 * @return the steps to configure wifi
	 */
	public static Queue buildWifiStack(String wifiName, String password) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeSsid = new ProtocolStep(DfuCommandType.WRITE_WIFI_SSID, null);
		ProtocolStep writePassword = new ProtocolStep(DfuCommandType.WRITE_WIFI_PASSWORD, null);
		ProtocolStep waitingDisconnect = new ProtocolStep(DfuCommandType.WAITING_FOR_DISCONNECT, null);

		// The SSID and password bytes are attached to their steps once, at build time. Every other
		// step in this stack carries no data.
		writeSsid.setData(HexConverter.toBytes(wifiName, 1));
		writePassword.setData(HexConverter.toBytes(password, 2));

		stack.add(connect);
		stack.add(setIndicate);
		stack.add(writeSsid);
		stack.add(writePassword);
		stack.add(waitingDisconnect);

		return stack;
	}

	/**
	 * Add A2 pedometer user information configuration commands into current steps
	 * 
	 * @param info
	 * @param stack
	 */
	private static void addUserMessageCommands(LsDeviceInfo info, Queue stack) {
		PedometerUserInfo pdUserInfo = PushController.getInstance().getPedometerUserInfo(info, SyncState.SYNCING);
		Map<DeviceConfigInfoType, byte[]> configMap = PushController.getInstance().getConfigMap(pdUserInfo);
		// A null or empty config map returns before anything is added, so the stack is left
		// exactly as the caller built it.
		if (configMap == null || configMap.size() == 0) {
			return;
		}
		// Steps are appended in the map's own iteration order. Entries with a null value are
		// skipped without ending the loop. Keys other than the four checked below are ignored
		// without any log.
		Iterator<Entry<DeviceConfigInfoType, byte[]>> iterator = configMap.entrySet().iterator();
		boolean isSet = false;

		while (iterator.hasNext()) {
			Entry<DeviceConfigInfoType, byte[]> entry = iterator.next();
			DeviceConfigInfoType key = entry.getKey();
			byte[] value = entry.getValue();
			if (value == null) {
				continue;
			}

			// The four key checks are separate ifs, not else-ifs. A key matches at most one of
			// them because the keys are distinct enum constants.
			if (key == DeviceConfigInfoType.A2_PEDOMETER_USER_MESSAGE) {
				BleLog.log(null, "set user message to pedometer :" + HexConverter.toHexString(value), 2);
				stack.add(new ProtocolStep(DfuCommandType.WRITE_USER_MESSAGE_TO_PEDOMETER, value));
				isSet = true;
			}

			if (key == DeviceConfigInfoType.A2_PEDOMETER_WEEK_TARGET_STATE) {
				BleLog.log(null, "set target state to pedometer :" + HexConverter.toHexString(value), 2);
				stack.add(new ProtocolStep(DfuCommandType.WRITE_TARGET_STATE_TO_PEDOMETER, value));
				isSet = true;
			}
			if (key == DeviceConfigInfoType.A2_PEDOMETER_CURRENT_STATE) {
				BleLog.log(null, "set current state to pedometer :" + HexConverter.toHexString(value), 2);
				stack.add(new ProtocolStep(DfuCommandType.WRITE_CURRENT_STATE_TO_PEDOMETER, value));
				isSet = true;
			}

			if (key == DeviceConfigInfoType.A2_PEDOMETER_UNIT_CONVERSION) {
				BleLog.log(null, "set unit conversion  to pedometer :" + HexConverter.toHexString(value), 2);
				stack.add(new ProtocolStep(DfuCommandType.WRITE_UNIT_CONVERSION_TO_PEDOMETER, value));
				isSet = true;
			}
		}
		// The closing DONE step follows the config writes only when at least one of them was
		// queued. An empty map, or one whose values are all null or whose keys are all
		// unrecognised, adds nothing at all.
		if (isSet) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_PEDOMETER_USER_INFO_DONE, null));
		}
	}

	/**
	 * Build custom user information,which is to be written to the device during pairing or synchronization
	 * 
	 * @param info
	 * @param syncState
	 * @return
	 */
	private static byte[] buildCustomUserInfoBytes(LsDeviceInfo info, SyncState syncState) {
		WeightUserInfo weightUserInfo = PushController.getInstance().getWeightUserInfo(info, syncState);
		String deviceType = info.getDeviceType();
		// Only device types "01" and "02" produce bytes. Both return the same getBytes() payload
		// and differ only in the log text. Any other type, an empty or null type, or missing user
		// info yields null, and callers then skip the step. info must not be null, because it is
		// dereferenced without a check.
		if (weightUserInfo != null && deviceType != null && deviceType.length() != 0) {
			if (deviceType.equals(DeviceType.FAT_SCALE.getValue())) {
				BleLog.log(ProtocolStackBuilder.class, "custom  fat scale user info : " + weightUserInfo.toString(), 3);
				return weightUserInfo.getBytes();
			} else if (deviceType.equals(DeviceType.WEIGHT_SCALE.getValue())) {
				BleLog.log(ProtocolStackBuilder.class, "custom user info : " + weightUserInfo.toString(), 3);
				return weightUserInfo.getBytes();
			}
		}
		return null;
	}

	/**
	 * Build steps for dfu bin file to upgrade the software of bluetooth device
	 * @return return the dfu firmware upgrading steps
	 */
	public static Queue buildDfuStack() {
		// This DFU flow sets indication right after connect, with no auth response step.
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeStartDfuCommand = new ProtocolStep(DfuCommandType.WRITE_START_DFU_COMMAND, null);
		ProtocolStep writeInitDfuCommand = new ProtocolStep(DfuCommandType.WRITE_INIT_DFU_COMMAND, null);
		ProtocolStep writeImageSize = new ProtocolStep(DfuCommandType.WRITE_IMAGE_SIZE_COMMAND, null);
		ProtocolStep writeReceiveFirmwareCommand = new ProtocolStep(DfuCommandType.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND, null);
		ProtocolStep writeValidateFirmwareCommand = new ProtocolStep(DfuCommandType.WRITE_VALIDATE_FIRMWARE_COMMAND, null);
		ProtocolStep writeActivateAndResetCommand = new ProtocolStep(DfuCommandType.WRITE_ACTIVATE_AND_RESET_COMMAND, null);
		ProtocolStep writeFileData = new ProtocolStep(DfuCommandType.WRITE_FILE_DATA_TO_DEVICE, null);
		ProtocolStep waitingData = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);

		stack.add(connect);
		stack.add(setIndicate);
		stack.add(writeStartDfuCommand);
		// The image size is queued before the init command. File data goes between the
		// receive-firmware command and validation. Execution follows this add order, which differs
		// from the order of declaration above.
		stack.add(writeImageSize);
		stack.add(writeInitDfuCommand);
		stack.add(writeReceiveFirmwareCommand);
		stack.add(writeFileData);
		stack.add(writeValidateFirmwareCommand);
		stack.add(writeActivateAndResetCommand);
		stack.add(waitingData);
		return stack;
	}

	public static Queue buildPairingStack(LsDeviceInfo info) {
		if (info != null && info.getProtocolType() != null && info.getProtocolType().length() != 0) {
			Queue stack = null;
			String protocolType = info.getProtocolType();

			if (ProtocolType.A2.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA2PairingStack(info);
			}

			else if (ProtocolType.A3.toString().equalsIgnoreCase(protocolType) || ProtocolType.A3_1.toString().equalsIgnoreCase(protocolType)
					|| ProtocolType.A3_3.toString().equalsIgnoreCase(protocolType)) {
				// A3, A3_1 and A3_3 all pair with the same A3 steps, even though each has its own
				// sync stack.
				stack = buildA3PairingStack(info);
			}

			else if (ProtocolType.A5.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA5PairingStack(info);
			}

			else if (ProtocolType.A6.toString().equalsIgnoreCase(protocolType)) {
				stack = buildA6PairingStack(info);
			}

			// Types without a pairing branch (WeChat, kitchen, generic fat, standard) reach this
			// point with stack still null, and null is returned without a log.
			return stack;
		} else {
			BleLog.log(null, "failed to get device pairing protocol stack,info invalid...", 1);
			return null;
		}
	}

	/**
	 * Build alarm clock data
	 * 
	 * @param info
	 * @param syncState
	 * @return
	 */
	private static byte[] buildAlarmClockBytes(LsDeviceInfo info, SyncState syncState) {
		PedometerAlarmClock pedometerAlarmClock = PushController.getInstance().getAlarmClock(info, syncState);
		String deviceType = info.getDeviceType();
		if (pedometerAlarmClock == null || deviceType == null || deviceType.length() == 0) {
			return null;
		}
		// Alarm clock bytes are produced only for device type "04". Other types get null even when
		// an alarm clock is configured, so no WRITE_ALARM_CLOCK step is queued for them.
		if (!deviceType.equals(DeviceType.PEDOMETER.getValue())) {
			return null;
		}
		BleLog.log(ProtocolStackBuilder.class, "write pedometer alarm clock...", 3);
		return pedometerAlarmClock.getBytes();
	}

	/**
	 * Build steps for file bin file to upgrade the software of bluetooth device
	 * @return return the firmware upgrading steps
	 */
	public static Queue buildFirmwareUpgradeStack() {
		// The firmware upgrade flow adds an auth response between indication and upgrade mode.
		// Otherwise its steps match buildUpgradeStack.
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeAuthRsp = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
		ProtocolStep writeUpgradeCommand = new ProtocolStep(DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		ProtocolStep writeFileHeader = new ProtocolStep(DfuCommandType.WRITE_UPGRADE_FILE_HEADER, null);
		ProtocolStep writeFileData = new ProtocolStep(DfuCommandType.WRITE_FILE_DATA_TO_DEVICE, null);
		ProtocolStep writeFileVerifyCommand = new ProtocolStep(DfuCommandType.WRITE_START_VERIFY_COMMAND, null);
		ProtocolStep writeFileDownloadComplete = new ProtocolStep(DfuCommandType.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
		ProtocolStep writeStartUpgradingNotify = new ProtocolStep(DfuCommandType.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
		ProtocolStep waitingData = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);

		stack.add(connect);
		stack.add(setIndicate);
		// This flow writes the WeChat auth response after setting indication and before entering
		// upgrade mode.
		stack.add(writeAuthRsp);
		stack.add(writeUpgradeCommand);
		stack.add(writeFileHeader);
		stack.add(writeFileData);
		stack.add(writeFileVerifyCommand);
		stack.add(writeFileDownloadComplete);
		stack.add(writeStartUpgradingNotify);
		stack.add(waitingData);
		return stack;
	}

	/**
	 * Build operation steps for delete pairing data for device
	 * @param info
	 * @return
	 */
	public static Queue buildUnbindStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep reqDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep reqFeatureInfo = new ProtocolStep(DfuCommandType.READ_FEATURE_INFO, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep recAuthReq = new ProtocolStep(DfuCommandType.RECEIVE_AUTH, null);
		ProtocolStep writeAuthRsp = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE, null);
		ProtocolStep writeUnbindNotify = new ProtocolStep(DfuCommandType.WRITE_UNBIND_NOTICE, null);
		ProtocolStep recUnbindResult = new ProtocolStep(DfuCommandType.RECEIVE_UNBIND_RESULT, null);
		ProtocolStep reqUnbindState = new ProtocolStep(DfuCommandType.REQUEST_UNBIND_STATE, null);
		// The disconnect packet is prebuilt and is the last step. Nothing waits for the device
		// afterwards.
		ProtocolStep writeDisconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());

		stack.add(connect);
		stack.add(reqDeviceInfo);
		stack.add(reqFeatureInfo);
		stack.add(setIndicate);
		stack.add(recAuthReq);
		stack.add(writeAuthRsp);
		// The unbind state is requested before the unbind notice is written, although it is
		// declared after the notice.
		stack.add(reqUnbindState);
		stack.add(writeUnbindNotify);
		stack.add(recUnbindResult);
		stack.add(writeDisconnect);
		return stack;
	}

	/**
	 * Build vibration voice data
	 * 
	 * @param info
	 * @param syncState
	 * @return
	 */
	private static byte[] buildVibrationVoiceBytes(LsDeviceInfo info, SyncState syncState) {
		VibrationVoice vibrationVoice = PushController.getInstance().getVibrationVoice(info, SyncState.SYNCING);
		String deviceType = info.getDeviceType();
		if (vibrationVoice == null || deviceType == null || deviceType.length() == 0) {
			return null;
		}
		// Vibration voice bytes are produced only for device type "01". Any other type gets null
		// and no step.
		if (!deviceType.equals(DeviceType.WEIGHT_SCALE.getValue())) {
			return null;
		}
		BleLog.log(ProtocolStackBuilder.class, "write weight scale vibration voice...", 3);
		return vibrationVoice.getBytes();
	}

	/**
	 * Build steps for bin file to upgrade the software of bluetooth device
	 * @return return the firmware upgrading steps
	 */
	public static Queue buildUpgradeStack() {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep writeUpgradeCommand = new ProtocolStep(DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE, null);
		ProtocolStep writeFileHeader = new ProtocolStep(DfuCommandType.WRITE_UPGRADE_FILE_HEADER, null);
		ProtocolStep writeFileData = new ProtocolStep(DfuCommandType.WRITE_FILE_DATA_TO_DEVICE, null);
		ProtocolStep writeFileVerifyCommand = new ProtocolStep(DfuCommandType.WRITE_START_VERIFY_COMMAND, null);
		ProtocolStep writeFileDownloadComplete = new ProtocolStep(DfuCommandType.WRITE_FILE_DOWNLOAD_COMPLETE_COMMAND, null);
		ProtocolStep writeStartUpgradingNotify = new ProtocolStep(DfuCommandType.WRITE_START_UPGRADING_NOTIFY_COMMAND, null);
		ProtocolStep waitingData = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);

		// No indication or auth response step is queued here. Upgrade mode is written directly
		// after connect, unlike buildFirmwareUpgradeStack.
		stack.add(connect);
		stack.add(writeUpgradeCommand);
		stack.add(writeFileHeader);
		stack.add(writeFileData);
		stack.add(writeFileVerifyCommand);
		stack.add(writeFileDownloadComplete);
		stack.add(writeStartUpgradingNotify);
		stack.add(waitingData);
		return stack;
	}

	/**
	 * Build A2 data sync steps:<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Set notification</li>
	 * <li>3. Waiting for the random number</li>
	 * <li>4. Return xor result</li>
	 * <li>5. Sync time(UTC)</li>
	 * <li>6. Write disconnect command</li>
	 * <li>7. Processing data</li>
	 * </ul>
	 * 
	 * @return the steps to sync A2 data
	 */
	private static Queue buildA2SyncStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep receiveRandomNumber = new ProtocolStep(DfuCommandType.RECEIVE_RANDOM_NUMBER, null);
		ProtocolStep writeXorResults = new ProtocolStep(DfuCommandType.WRITE_XOR_RESULTS, null);
		// Packets from CommandBuilder are built when the step object is created. What they hold is
		// fixed when the stack is built, not when the step runs, so a queue that waits before
		// executing still sends those bytes.
		ProtocolStep syncTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, CommandBuilder.buildTimeSyncPacket());
		ProtocolStep writeDisconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());
		ProtocolStep processResults = new ProtocolStep(DfuCommandType.PROCESSING_UPLOADED_RESULTS, null);

		stack.add(connect);
		stack.add(setNotify);
		stack.add(receiveRandomNumber);
		stack.add(writeXorResults);
		stack.add(syncTime);

		// Each optional write depends on the device type and on PushController having data for it.
		// Type "04" can get the alarm clock and the pedometer config steps. Type "01" can get user
		// info and vibration voice. Type "02" can get only user info. Any other type gets none of
		// them. All of them sit after time sync and before the disconnect command.
		byte[] customUserInfoBytes = ProtocolStackBuilder.buildCustomUserInfoBytes(info, SyncState.SYNCING);
		// Both helpers receive SYNCING because this stack runs during data sync. The pairing stack
		// passes PAIRING instead.
		byte[] alarmClockBytes = ProtocolStackBuilder.buildAlarmClockBytes(info, SyncState.SYNCING);
		byte[] vibrationVoiceBytes = ProtocolStackBuilder.buildVibrationVoiceBytes(info, SyncState.SYNCING);
		// The device receives these writes in the order they are added here: alarm clock, then
		// user info, then vibration voice, then the pedometer config steps. The A2 pairing stack
		// uses the same order.
		if (alarmClockBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_ALARM_CLOCK, alarmClockBytes));
		}
		if (customUserInfoBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_USER_INFO, customUserInfoBytes));
		}
		if (vibrationVoiceBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_VIBRATION_VOICE, vibrationVoiceBytes));
		}

		// "04" is matched exactly and is case-sensitive. Putting the constant first means a null
		// device type simply skips the config steps and does not throw.
		if (DeviceType.PEDOMETER.getValue().equals(info.getDeviceType())) {
			ProtocolStackBuilder.addUserMessageCommands(info, stack);
		}

		stack.add(writeDisconnect);
		stack.add(processResults);
		return stack;
	}

	/**
	 * Build delete user record steps<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Setting notification</li>
	 * <li>4. Waiting for password</li>
	 * <li>5. Write delete user record command</li>
	 * <li>6. Waiting for disconnect</li>
	 * </ul>
	 * 
	 * @return the stack of delete user record
	 */
	public static Queue buildPasswordStack() {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep waitingPassword = new ProtocolStep(DfuCommandType.RECEIVE_PASSWORD, null);
		// This step carries the bytes from CommandBuilder.buildVersionPacket(), built when the
		// stack is created. It is written only after the password has been received.
		ProtocolStep writeDeleteUserRecord = new ProtocolStep(DfuCommandType.WRITE_DELETE_USER_RECORD, CommandBuilder.buildVersionPacket());
		ProtocolStep waitingDisconnect = new ProtocolStep(DfuCommandType.WAITING_FOR_DISCONNECT, null);

		stack.add(connect);
		stack.add(readInfo);
		stack.add(setNotify);
		stack.add(waitingPassword);
		stack.add(writeDeleteUserRecord);
		stack.add(waitingDisconnect);

		return stack;
	}

	/**
	 * Build A3 data synchronization steps<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Setting notification</li>
	 * <li>3. Waiting for random number</li>
	 * <li>4. Return xor result</li>
	 * <li>5. Write user information</li>
	 * <li>6. Sync time(UTC)</li>
	 * <li>7. Write disconnect command</li>
	 * <li>8. Processing Data</li>
	 * </ul>
	 * 
	 * @return the stack of A3 data sync
	 */
	private static Queue buildA3SyncStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep receiveRandomNumber = new ProtocolStep(DfuCommandType.RECEIVE_RANDOM_NUMBER, null);
		ProtocolStep writeXorResults = new ProtocolStep(DfuCommandType.WRITE_XOR_RESULTS, null);
		ProtocolStep syncTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, CommandBuilder.buildTimeSyncPacket());
		ProtocolStep writeDisconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());
		ProtocolStep processResults = new ProtocolStep(DfuCommandType.PROCESSING_UPLOADED_RESULTS, null);

		stack.add(connect);
		stack.add(setNotify);
		stack.add(receiveRandomNumber);
		stack.add(writeXorResults);

		// A3 writes custom user info before time sync. A3_1 writes it after the broadcast ID and
		// time sync, so the two orders are not interchangeable.
		byte[] customUserInfoBytes = ProtocolStackBuilder.buildCustomUserInfoBytes(info, SyncState.SYNCING);
		if (customUserInfoBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_USER_INFO, customUserInfoBytes));
		}
		stack.add(syncTime);
		stack.add(writeDisconnect);
		stack.add(processResults);

		return stack;
	}

	/**
	 * Build device unit switch steps<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Setting notification</li>
	 * <li>4. Waiting for password</li>
	 * <li>5. Setting device unit</li>
	 * <li>6. Waiting for disconnect</li>
	 * </ul>
	 * 
	 * @return the stack of device unit switch
	 */
	public static Queue buildDeviceUnitStack() {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceVersion = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep waitingPassword = new ProtocolStep(DfuCommandType.RECEIVE_PASSWORD, null);
		// The unit step is created without data, so its payload is not supplied by this builder.
		ProtocolStep writeDeviceUnit = new ProtocolStep(DfuCommandType.WRITE_DEVICE_UNIT, null);
		ProtocolStep waitingDisconnect = new ProtocolStep(DfuCommandType.WAITING_FOR_DISCONNECT, null);

		stack.add(connect);
		stack.add(readDeviceVersion);
		stack.add(setNotify);
		stack.add(waitingPassword);
		stack.add(writeDeviceUnit);
		stack.add(waitingDisconnect);

		return stack;
	}

	/**
	 * Build A3_1 data synchronization steps<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Setting notification</li>
	 * <li>3. Waiting for random number</li>
	 * <li>4. Return xor result in sync mode</li>
	 * <li>5. Sync users(broadcast ID)</li>
	 * <li>6. Sync time(UTC)</li>
	 * <li>7. Write disconnect command</li>
	 * <li>8. Processing Data</li>
	 * </ul>
	 * 
	 * @return the A3_1 data sync stack
	 */
	private static Queue buildA31SyncStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep receiveRandomNumber = new ProtocolStep(DfuCommandType.RECEIVE_RANDOM_NUMBER, null);
		ProtocolStep writeXorResults = new ProtocolStep(DfuCommandType.WRITE_XOR_RESULTS, null);
		// A3_1 sends the broadcast ID on every sync, right after the XOR result and before time
		// sync.
		ProtocolStep writeBroadcastId = new ProtocolStep(DfuCommandType.WRITE_BROADCAST_ID_ON_SYNC, null);
		ProtocolStep syncTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, CommandBuilder.buildTimeSyncPacket());
		ProtocolStep writeDisconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());
		ProtocolStep processResults = new ProtocolStep(DfuCommandType.PROCESSING_UPLOADED_RESULTS, null);

		stack.add(connect);
		stack.add(setNotify);
		stack.add(receiveRandomNumber);
		stack.add(writeXorResults);
		stack.add(writeBroadcastId);
		stack.add(syncTime);

		// User info comes after time sync here. This is the reverse of buildA3SyncStack.
		byte[] customUserInfoBytes = ProtocolStackBuilder.buildCustomUserInfoBytes(info, SyncState.SYNCING);
		if (customUserInfoBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_USER_INFO, customUserInfoBytes));
		}

		stack.add(writeDisconnect);
		stack.add(processResults);

		return stack;
	}

	/**
	 * Build A3_3 real-time data synchronization steps<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Start measurement</li>
	 * <li>3. Setting notification</li>
	 * <li>4. Waiting for the random number</li>
	 * <li>5. Return xor result</li>
	 * <li>6. Sync time(UTC)</li>
	 * <li>7. Write disconnect command</li>
	 * <li>8. Processing Data</li>
	 * </ul>
	 * 
	 * @return the stack for A3_3 real-time data sync
	 */
	private static Queue buildA33SyncStack() {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep receiveRandomNumber = new ProtocolStep(DfuCommandType.RECEIVE_RANDOM_NUMBER, null);
		ProtocolStep writeXorResults = new ProtocolStep(DfuCommandType.WRITE_XOR_RESULTS, null);
		ProtocolStep syncTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, CommandBuilder.buildTimeSyncPacket());
		ProtocolStep startMeasure = new ProtocolStep(DfuCommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE, null);
		ProtocolStep writeDisconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());
		ProtocolStep processResults = new ProtocolStep(DfuCommandType.PROCESSING_UPLOADED_RESULTS, null);

		stack.add(connect);
		// Start measure is queued straight after connect, ahead of setting notification and the
		// random number handshake. The order of adds here decides execution, not the order of
		// declaration.
		stack.add(startMeasure);
		stack.add(setNotify);
		stack.add(receiveRandomNumber);
		stack.add(writeXorResults);
		stack.add(syncTime);

		// 写入断开连接指令
		stack.add(writeDisconnect);
		stack.add(processResults);
		return stack;
	}

	/**
	 * Build A2 pairing steps
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Setting notification</li>
	 * <li>4. Waiting for password</li>
	 * <li>5. Write broadcast ID</li>
	 * <li>6. Waiting for random number</li>
	 * <li>7. Return xor result</li>
	 * <li>8. Sync time(UTC)</li>
	 * <li>9. Write disconnect command</li>
	 * <li>10. Processing pairing results</li>
	 * </ul>
	 * 
	 * @return the stack for A2 pairing
	 */
	private static Queue buildA2PairingStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep waitingPassword = new ProtocolStep(DfuCommandType.RECEIVE_PASSWORD, null);
		ProtocolStep writeRandomToken = new ProtocolStep(DfuCommandType.WRITE_BROADCAST_ID, CommandBuilder.buildRandomTokenPacket());
		ProtocolStep waitingRandom = new ProtocolStep(DfuCommandType.RECEIVE_RANDOM_NUMBER, null);
		ProtocolStep writeXorResults = new ProtocolStep(DfuCommandType.WRITE_XOR_RESULTS, null);
		ProtocolStep syncTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, CommandBuilder.buildTimeSyncPacket());
		ProtocolStep writeDisconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());
		ProtocolStep processPairedResults = new ProtocolStep(DfuCommandType.PROCESSING_PAIRED_RESULTS, null);

		stack.add(connect);
		stack.add(readDeviceInfo);
		stack.add(setNotify);
		stack.add(waitingPassword);
		stack.add(writeRandomToken);
		stack.add(waitingRandom);
		stack.add(writeXorResults);
		stack.add(syncTime);

		// PAIRING is passed so PushController can return pairing-time user data. The queue order
		// is the same as in A2 sync.
		byte[] customUserInfoBytes = ProtocolStackBuilder.buildCustomUserInfoBytes(info, SyncState.PAIRING);
		byte[] alarmClockBytes = ProtocolStackBuilder.buildAlarmClockBytes(info, SyncState.PAIRING);
		byte[] vibrationVoiceBytes = ProtocolStackBuilder.buildVibrationVoiceBytes(info, SyncState.PAIRING);
		if (alarmClockBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_ALARM_CLOCK, alarmClockBytes));
		}
		if (customUserInfoBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_USER_INFO, customUserInfoBytes));
		}

		if (vibrationVoiceBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_VIBRATION_VOICE, vibrationVoiceBytes));
		}

		// Pedometer config steps are added for type "04" during pairing as well as during sync.
		if (DeviceType.PEDOMETER.getValue().equals(info.getDeviceType())) {
			ProtocolStackBuilder.addUserMessageCommands(info, stack);
		}

		stack.add(writeDisconnect);
		stack.add(processPairedResults);
		return stack;
	}

	/**
	 * Build A5 steps:
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Setting indication</li>
	 * <li>4. Return authorization results</li>
	 * <li>5. Waiting for data</li>
	 * </ul>
	 * 
	 * @return the steps for A5
	 */
	private static Queue buildA5SyncStack() {
		// A5 sync ends with a wait for data and sends no disconnect command.
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfoCommand = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeAuthRes = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE, null);
		ProtocolStep waitingData = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);

		stack.add(connect);
		stack.add(readDeviceInfoCommand);
		stack.add(setIndicate);
		stack.add(writeAuthRes);
		stack.add(waitingData);

		return stack;
	}

	/**
	 * Build the steps to pair A3 device,include:<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Setting notification</li>
	 * <li>4. Waiting for password</li>
	 * <li>5. Write broadcast ID</li>
	 * <li>6. Waiting for the random number</li>
	 * <li>7. Generating XOR results</li>
	 * <li>8. Bind user number</li>
	 * <li>9. Sync time(UTC)</li>
	 * <li>10. Write user information</li>
	 * <li>11. Write disconnect command</li>
	 * <li>12. Processing pairing results</li>
	 * </ul>
	 * 
	 * @return
	 */
	private static Queue buildA3PairingStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep waitingPassword = new ProtocolStep(DfuCommandType.RECEIVE_PASSWORD, null);
		ProtocolStep writeRandomToken = new ProtocolStep(DfuCommandType.WRITE_BROADCAST_ID, CommandBuilder.buildRandomTokenPacket());
		ProtocolStep waitingRandom = new ProtocolStep(DfuCommandType.RECEIVE_RANDOM_NUMBER, null);
		// 生成校验码
		ProtocolStep writeXorResults = new ProtocolStep(DfuCommandType.WRITE_XOR_RESULTS, null);
		// Binding the user number sits between the XOR result and time sync. The user info write
		// always follows time sync in A3 pairing.
		ProtocolStep writeBindUserNumber = new ProtocolStep(DfuCommandType.WRITE_BIND_USER_NUMBER, null);
		ProtocolStep syncTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, CommandBuilder.buildTimeSyncPacket());
		ProtocolStep writeDisconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());
		ProtocolStep processPairedResults = new ProtocolStep(DfuCommandType.PROCESSING_PAIRED_RESULTS, null);

		stack.add(connect);
		stack.add(readDeviceInfo);
		stack.add(setNotify);
		stack.add(waitingPassword);

		stack.add(writeRandomToken);
		stack.add(waitingRandom);
		stack.add(writeXorResults);
		stack.add(writeBindUserNumber);
		stack.add(syncTime);

		byte[] customUserInfoBytes = ProtocolStackBuilder.buildCustomUserInfoBytes(info, SyncState.PAIRING);
		if (customUserInfoBytes != null) {
			stack.add(new ProtocolStep(DfuCommandType.WRITE_USER_INFO, customUserInfoBytes));
		} else {
			// default user info packet when no custom user info is available
			byte[] userInfoBytes = new byte[15];
			userInfoBytes[0] = 'Q';
			userInfoBytes[1] = 0;
			stack.add(new ProtocolStep(DfuCommandType.WRITE_USER_INFO, userInfoBytes));
		}

		stack.add(writeDisconnect);
		stack.add(processPairedResults);
		return stack;
	}

	/**
	 * Build steps for data synchronization of wechat devices
	 * 
	 * @return
	 */
	private static Queue buildWechatSyncStack() {
		// WeChat sync ends with a wait for data after the auth and init responses and writes no
		// disconnect.
		Queue stack = new LinkedList();
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep setIndicateCharacteristic = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeSyncRspCommand = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT, null);
		ProtocolStep writeInitRes = new ProtocolStep(DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT, null);
		ProtocolStep waitingForDataToProcess = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);
		// Connect is queued before reading device info, even though it is declared second.
		stack.add(connect);
		stack.add(readDeviceInfo);
		stack.add(setIndicateCharacteristic);
		stack.add(writeSyncRspCommand);
		stack.add(writeInitRes);
		stack.add(waitingForDataToProcess);
		return stack;
	}

	/**
	 * Build the steps to pair A5 device<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Reading device ID</li>
	 * <li>3. Setting indication</li>
	 * <li>4. Return authorization results</li>
	 * <li>5. Waiting for the random number</li>
	 * <li>6. Write random number check result</li>
	 * <li>7. Waiting for pair confirmation</li>
	 * <li>8. Write pair confirm result</li>
	 * <li>9. Processing pairing results</li>
	 * <li>10. Write disconnect command</li>
	 * </ul>
	 * 
	 * @return the steps for A5 pairing
	 */
	private static Queue buildA5PairingStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_ID, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeAuthRes = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE, null);
		// This receive step is created with the random token packet as its data. The other
		// RECEIVE_RANDOM_NUMBER steps in this class carry null.
		ProtocolStep receiveRandomNumber = new ProtocolStep(DfuCommandType.RECEIVE_RANDOM_NUMBER, CommandBuilder.buildRandomTokenPacket());
		ProtocolStep writeCheckResult = new ProtocolStep(DfuCommandType.WRITE_RANDOM_NUMBER_CHECK_RESULT, null);
		ProtocolStep receiveConfirmPair = new ProtocolStep(DfuCommandType.RECEIVE_CONFIRM_PAIR, null);
		ProtocolStep writeConfirmResult = new ProtocolStep(DfuCommandType.WRITE_PAIR_CONFIRM_RESULT, null);
		ProtocolStep processPairingResults = new ProtocolStep(DfuCommandType.PROCESSING_PAIRED_RESULTS, null);
		ProtocolStep disconnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());

		stack.add(connect);
		stack.add(readDeviceInfo);
		stack.add(setIndicate);
		stack.add(writeAuthRes);
		stack.add(receiveRandomNumber);
		stack.add(writeCheckResult);
		// The device must send its pair confirmation before the confirm result is written back.
		stack.add(receiveConfirmPair);
		stack.add(writeConfirmResult);
		// Pairing results are processed before the disconnect command is written. This is the
		// reverse of the A2 and A3 pairing stacks, which disconnect first.
		stack.add(processPairingResults);
		stack.add(disconnect);
		return stack;
	}

	/**
	 * Steps for offline kitchen scales<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Read device information</li>
	 * <li>3. Operation setting notification(osn)</li>
	 * <li>4. Processing data</li>
	 * </ul>
	 * 
	 * @return
	 */
	private static Queue buildKitchenStack() {
		Queue stack = new LinkedList();
		// Connect and read device info come first, as in every sync stack except the WeChat
		// variant order noted above.
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep osn = new ProtocolStep(DfuCommandType.OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE, null);
		ProtocolStep process = new ProtocolStep(DfuCommandType.PROCESSING_UPLOADED_RESULTS, null);
		stack.add(connect);
		stack.add(readDeviceInfo);
		// Kitchen scales use their own notify step instead of SET_NOTIFY_FOR_CHARACTERISTICS, and
		// there is no time sync or disconnect command.
		stack.add(osn);
		stack.add(process);
		return stack;
	}

	/**
	 * Build the steps for syncing A6 data<br>
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Reading feature information</li>
	 * <li>4. Setting indication</li>
	 * <li>5. Get device ID(if need register)</li>
	 * <li>6. Register user(if need register)</li>
	 * <li>7. Return A6 authorization results</li>
	 * <li>8. Return A6 init results, or sync time for device type 08 or unknown type</li>
	 * <li>9. Start to measure data</li>
	 * <li>10. Receiving data from device</li>
	 * </ul>
	 */
	private static Queue buildA6SyncStack(LsDeviceInfo info) {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep readFeatureInfo = new ProtocolStep(DfuCommandType.READ_FEATURE_INFO, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeRandomReq = new ProtocolStep(DfuCommandType.REQUEST_DEVICE_ID, null);
		ProtocolStep writeRegister = new ProtocolStep(DfuCommandType.WRITE_REGISTER, null);
		ProtocolStep writeAuthRes = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE, null);
		ProtocolStep writeInitRes = new ProtocolStep(DfuCommandType.WRITE_INIT_RESPONSE, null);
		// This step is WRITE_UTC_TIME with no payload. It is queued only in place of the init
		// response, for a null or "08" device type.
		ProtocolStep writeTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, null);
		ProtocolStep startRealTime = new ProtocolStep(DfuCommandType.START_MEASURE_DATA, null);
		ProtocolStep waitingForProcess = new ProtocolStep(DfuCommandType.WAITING_TO_RECEIVE_DATA, null);
		stack.add(connect);
		stack.add(readDeviceInfo);
		stack.add(readFeatureInfo);
		stack.add(setIndicate);
		// Registration steps are queued only when getRegisterStatus() returns exactly 0; any other
		// value goes straight from setting indication to the auth response. The status is read
		// once, while the queue is built, so a status that changes while the steps run does not
		// add or remove them.
		if (info.getRegisterStatus() == 0) {
			stack.add(writeRandomReq);
			stack.add(writeRegister);
		}
		stack.add(writeAuthRes);
		// A null device type and "08" in any case both take the else branch and queue the time
		// step. Every other non-null type gets WRITE_INIT_RESPONSE. Exactly one of the two is
		// always queued, between the auth response and the start of measurement.
		if (info.getDeviceType() != null && !DeviceType.SPHYGMOMANOMETER.getValue().equalsIgnoreCase(info.getDeviceType())) {
			stack.add(writeInitRes);
		} else {
			stack.add(writeTime);
		}
		stack.add(startRealTime);
		stack.add(waitingForProcess);
		return stack;
	}

	/**
	 * Generic fat scale or osd device processing steps:
	 * <ul>
	 * <li>1. Connection</li>
	 * <li>2. Read device information</li>
	 * <li>3. Write time(UTC)</li>
	 * <li>4. Setting notification</li>
	 * <li>5. Processing push data</li>
	 * </ul>
	 * 
	 * @return
	 */
	private static Queue buildGenericFatStack() {
		// The generic fat stack has no random number handshake and no disconnect command. It ends
		// by processing pushed data.
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep setNotify = new ProtocolStep(DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS, null);
		ProtocolStep writeTime = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, CommandBuilder.buildTimeSyncPacket());
		ProtocolStep processData = new ProtocolStep(DfuCommandType.PROCESSING_UPLOADED_RESULTS, null);

		stack.add(connect);
		stack.add(readDeviceInfo);
		// Time is written before notifications are enabled. Any data the device notifies before
		// that point is not part of this flow.
		stack.add(writeTime);
		stack.add(setNotify);
		stack.add(processData);
		return stack;
	}

	/**
	 * Build the steps for pairing A6 device
	 * <ul>
	 * <li>1. Connection device</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Reading feature information</li>
	 * <li>4. Setting indication</li>
	 * <li>5. Get device ID(if need register)</li>
	 * <li>6. Register user(if need register)</li>
	 * <li>7. Return authorization results</li>
	 * <li>8. Sync user info</li>
	 * <li>9. Sync time</li>
	 * <li>10. Get bind state</li>
	 * <li>11. Write bind notice</li>
	 * <li>12. Write disconnect command</li>
	 * </ul>
	 * 
	 */
	private static Queue buildA6PairingStack(LsDeviceInfo info) {
		Queue pairingStack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep readFeatureInfo = new ProtocolStep(DfuCommandType.READ_FEATURE_INFO, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep writeAuthRes = new ProtocolStep(DfuCommandType.WRITE_AUTH_RESPONSE, null);
		ProtocolStep writeRandomReq = new ProtocolStep(DfuCommandType.REQUEST_DEVICE_ID, null);
		ProtocolStep writeRegister = new ProtocolStep(DfuCommandType.WRITE_REGISTER, null);
		ProtocolStep writeInitRes = new ProtocolStep(DfuCommandType.WRITE_INIT_RESPONSE, null);
		ProtocolStep waitingForBindStateNotify = new ProtocolStep(DfuCommandType.REQUEST_BIND_STATE, null);
		ProtocolStep waitingForBindAck = new ProtocolStep(DfuCommandType.WRITE_BIND_NOTICE, null);
		// This time step carries no payload, unlike the sync stacks that attach a prebuilt time
		// packet.
		ProtocolStep writeTimeBytes = new ProtocolStep(DfuCommandType.WRITE_UTC_TIME, null);
		ProtocolStep writeUserInfo = new ProtocolStep(DfuCommandType.WRITE_USER_INFO, null);
		ProtocolStep disConnect = new ProtocolStep(DfuCommandType.WRITE_DISCONNECT, CommandBuilder.buildDisconnectPacket());

		pairingStack.add(connect);
		pairingStack.add(readDeviceInfo);
		pairingStack.add(readFeatureInfo);
		pairingStack.add(setIndicate);
		// The same register-status rule as sync applies: registration steps are queued only when
		// the status is 0.
		if (info.getRegisterStatus() == 0) {
			pairingStack.add(writeRandomReq);
			pairingStack.add(writeRegister);
		}
		// After the auth response, user info is written before time, and both come before the bind
		// state request and the bind notice.
		pairingStack.add(writeAuthRes);
		pairingStack.add(writeUserInfo);
		pairingStack.add(writeTimeBytes);
		pairingStack.add(waitingForBindStateNotify);
		pairingStack.add(waitingForBindAck);
		pairingStack.add(disConnect);
		return pairingStack;
	}

	/**
	 * Sync data normally<br>
	 * <ul>
	 * <li>1. Connect to device</li>
	 * <li>2. Reading device information</li>
	 * <li>3. Reading feature information</li>
	 * <li>4. Reading battery information</li>
	 * <li>5. Syncing device time</li>
	 * <li>6. Setting indication</li>
	 * <li>7. Waiting for disconnect</li>
	 * </ul>
	 * 
	 * @return
	 */
	private static Queue buildStandardStack() {
		Queue stack = new LinkedList();
		ProtocolStep connect = new ProtocolStep(DfuCommandType.CONNECT_DEVICE, null);
		ProtocolStep readDeviceInfo = new ProtocolStep(DfuCommandType.READ_DEVICE_INFO, null);
		ProtocolStep readFeatureInfo = new ProtocolStep(DfuCommandType.READ_FEATURE_INFO, null);
		ProtocolStep readBatteryInfo = new ProtocolStep(DfuCommandType.READ_BATTERY_INFO, null);
		// Time is synced before indication is set, after connect and all three reads.
		ProtocolStep setTime = new ProtocolStep(DfuCommandType.SYNCING_DEVICE_TIME, null);
		ProtocolStep setIndicate = new ProtocolStep(DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS, null);
		ProtocolStep waitingForDeviceToDisconnect = new ProtocolStep(DfuCommandType.WAITING_FOR_DISCONNECT, null);

		stack.add(connect);
		stack.add(readDeviceInfo);
		stack.add(readFeatureInfo);
		stack.add(readBatteryInfo);
		stack.add(setTime);
		stack.add(setIndicate);
		// The standard stack ends by waiting for the device to disconnect. It never writes a
		// disconnect command itself.
		stack.add(waitingForDeviceToDisconnect);
		return stack;
	}
}
