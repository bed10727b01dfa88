/*
 * Builds the byte payloads sent to pedometer and weight-scale devices, with one static method per
 * setting or request, each producing a command identifier followed by fields at fixed positions.
 * Some builders fill a byte array by index, while others append hex text and convert it through
 * HexConverter at the end, so every piece they append must be hex digits. Shared helpers parse
 * "HH:mm" strings, turn weekday lists into a seven-bit mask and derive heart-rate zones, and
 * buildConfigInfoPacket wraps four weight-scale payloads in a BasePushMessage tagged with a
 * PacketProfile. All fields are static constants, so calls need no set-up or order;
 * buildPhoneCommandResponse also answers or ends a phone call as a side effect.
 */
package com.calrovia.ble.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.ble.bean.BehaviorRemindInfo;
import com.calrovia.ble.bean.DeviceFlashInfo;
import com.calrovia.ble.bean.DeviceFunctionInfo;
import com.calrovia.ble.bean.DeviceMessage;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerAntiLostInfo;
import com.calrovia.ble.bean.PedometerAutoRecognition;
import com.calrovia.ble.bean.PedometerCallReminderInfo;
import com.calrovia.ble.bean.PedometerControlStatus;
import com.calrovia.ble.bean.PedometerEncourage;
import com.calrovia.ble.bean.PedometerEventReminder;
import com.calrovia.ble.bean.PedometerHeartRateAlert;
import com.calrovia.ble.bean.PedometerHeartRateRange;
import com.calrovia.ble.bean.PedometerNightMode;
import com.calrovia.ble.bean.PedometerSedentaryInfo;
import com.calrovia.ble.bean.PedometerSportsInfo;
import com.calrovia.ble.bean.PedometerSwimmingInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.PedometerWeather;
import com.calrovia.ble.bean.PedometerWeatherFuture;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.WeightScaleTarget;
import com.calrovia.ble.bean.WeightScaleTime;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceFunctionType;
import com.calrovia.ble.bean.constant.DeviceLanguage;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DialPeaceStyle;
import com.calrovia.ble.bean.constant.HeartRateDetectionMode;
import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.ble.bean.constant.MessageRemindCmd;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PedometerEncourageType;
import com.calrovia.ble.bean.constant.PedometerPage;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerTargetState;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;
import com.calrovia.ble.bean.constant.PhoneGpsStatus;
import com.calrovia.ble.bean.constant.ReminderType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.bean.constant.VibrationMode;
import com.calrovia.ble.bean.constant.WeekDay;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.DateUtils;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.tools.PhoneCallUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 此类为协议命令的组合类，可以实现协议的一些简单的打包
 */
public final class CommandBuilder {
	/**
	 * 命令头
	 */
	public static final String HEADER = "fe01";
	/**
	 * 默认手机平台标识
	 */
	public static final String DEFAULT_PHONE_PLATFORM = "02";
	/**
	 * 默认时区
	 */
	public static final String DEFAULT_TIME_ZONE = "08";
	/**
	 * 软计步-数据解析
	 */
	public static final int CLOCK = 5555555;
	/**
	 * ECI=10001身份验证请求包
	 */
	public static final int ECI_req_auth = 10001;
	/**
	 * ECI =20001 身份验证响应包
	 */
	public static final int ECI_resp_auth = 20001;
	/**
	 * ECI=10002推送设备数据至第三方服务器请求包
	 */
	public static final int ECI_req_sendDataToManufacturerSvr = 10002;
	/**
	 * 
	 * ECI=20002推送设备数据至第三方服务器响应包
	 */
	public static final int ECI_resp_sendDataToManufacturerSvr = 20002;
	/**
	 * ECI=10003 初始化请求包
	 */
	public static final int ECI_req_init = 10003;
	/**
	 * ECI=20003 初始化响应包
	 */
	public static final int ECI_resp_init = 20003;
	/**
	 * ECI=30001推送计步设备数据至APP请求包
	 */
	public static final int ECI_push_pedometerDataToDevice = 30001;

	/**
	 * 设备状态迁移后体重称主动上发数据
	 */
	public static final int A6_MEASURED_DATA = 0x00;
	/**
	 * 设备状态迁移后上发开启绑定请求给上位机
	 */
	public static final int A6_BIND = 0x01;
	/**
	 * 设备状态迁移后上发关闭绑定请求给上位机
	 */
	public static final int A6_UNBIND = 0x02;

	/**
	 * 0x7531 equals 30001, the same number as ECI_push_pedometerDataToDevice, written in hex.
	 */
	public static final int PUSH = 0x7531;

	/**
	 * 通过手机主动取消/接听设备来电
	 */
	public static final byte DOWNLOAD_INFORMATION_ENABLE_DISCONNECT_COMMAND = 0x22;
	/**
	 * 绑定结果命令标识符 0x20
	 */
	public static final byte DOWNLOAD_INFORMATION_RESULT_COMMAND = 0x20;
	/**
	 * 广播协议ID 标识符0x21
	 */
	public static final byte DOWNLOAD_INFORMATION_BROADCAST_ID_COMMAND = 0x21;
	/**
	 * 当前时间命令标识符 0X01
	 */
	public static final byte DOWNLOAD_INFORMATION_CURRENT_TIME_COMMAND = 0x01;
	/**
	 * UTC时间命令标识符0X02
	 */
	public static final byte DOWNLOAD_INFORMATION_UTC_COMMAND = 0x02;
	/**
	 * 用户名命令标识符 0X03
	 */
	public static final byte DOWNLOAD_INFORMATION_USER_NAME_COMMAND = 0x03;
	/**
	 * 用户信息命令标识符 0X04
	 */
	public static final byte DOWNLOAD_INFORMATION_USER_MESSAGE_COMMAND = 0x04;
	/**
	 * 用户当前状态命令标识符 0X05
	 */
	public static final byte DOWNLOAD_INFORMATION_CURRENT_STATE_COMMAND = 0x05;
	/**
	 * 当前目标状态值命令标识符 0X06
	 */
	public static final byte DOWNLOAD_INFORMATION_TARGET_STATE = 0x06;
	/**
	 * 日目标值命令标识符 0X07
	 */
	public static final byte DOWNLOAD_INFORMATION_DAY_TARGET_COMMAND = 0x07;
	/**
	 * 周目标值命令标识符 0X08
	 */
	public static final byte DOWNLOAD_INFORMATION_WEEK_TARGET_COMMAND = 0x08;
	/**
	 * 产品名命令标识符 0X09
	 */
	public static final byte DOWNLOAD_INFORMATION_DEVICE_NAME_COMMAND = 0x09;
	/**
	 * 显示及功能命令标识符 0X41
	 */
	public static final byte DOWNLOAD_INFORMATION_DISPLAY_AND_FUNCTION_COMMAND = 0x41;
	/**
	 * 运动提醒命令标识符 0X44
	 */
	public static final byte DOWNLOAD_INFORMATION_EXERCISE_REMINDER_COMMAND = 0x44;
	/**
	 * 闹钟命令标识符 0X42
	 */
	public static final byte DOWNLOAD_INFORMATION_ALARM_CLOCK_COMMAND = 0x42;
	/**
	 * 饮水提醒命令标识符 0X43
	 */
	public static final byte DOWNLOAD_INFORMATION_DRINKING_REMINDER_COMMAND = 0x43;
	/**
	 * 操作产品标识符 0X40
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_COMMAND = 0x40;
	/**
	 * 删除产品内存数据命令标识符 0X01
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_DELETE_ALL_MEMORY_DATA_SUBCOMMAND = 1;
	/**
	 * 关机命令标识符 0X02
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_POWER_OFF_SUBCOMMAND = 2;
	/**
	 * 通知设备进入飞行模式标识符 0X03
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_FLIGHT_MODE_SUBCOMMAND = 3;
	/**
	 * Subcommand value 0 of the operate-product command, below the delete-memory (1), power-off
	 * (2) and flight-mode (3) subcommands.
	 */
	public static final byte DOWNLOAD_INFORMATION_OPERATING_PRODUCT_INVALID_SUBCOMMAND = 0;
	public static final byte DOWNLOAD_INFORMATION_COMFIRM_INFORMATION_COMMAND = 0x50;
	public static final byte DOWNLOAD_INFORMATION_CLAIM_USER_NUMBER_IN_PRODUCT_COMMAND = 0x51;
	public static final byte DOWNLOAD_INFORMATION_CLAIM_USER_NUMBER_AND_SET_INFORMATION_IN_PRODUCT = 0x52;
	/**
	 * Sent as the first byte of buildDeletePacket, followed by the delete type.
	 */
	public static final byte DOWNLOAD_INFORMATION_DELETE_PAIRED_INFORMATION_COMMAND = 0x53;

	/**
	 * Maps a MessageType onto the MessageRemindCmd sent in reminder packets. A null type and ALL
	 * both give DefaultMessage, and any type without its own case gives Unknown.
	 * buildCallReminderPacket uses it for every remind type other than 1.
	 */
	public static MessageRemindCmd toMessageRemindCmd(MessageType messageType) {
		if (messageType == null) {
			return MessageRemindCmd.DefaultMessage;
		}
		switch (messageType) {
		case ALL:
			return MessageRemindCmd.DefaultMessage;
		case INCOMING_CALL:
			return MessageRemindCmd.IncomingCall;
		case SMS:
			return MessageRemindCmd.Sms;
		case WECHAT:
			return MessageRemindCmd.Wechat;
		case QQ:
			return MessageRemindCmd.QQ;
		case FACEBOOK:
			return MessageRemindCmd.FaceBook;
		case TWITTER:
			return MessageRemindCmd.Twitter;
		case LINE:
			return MessageRemindCmd.Line;
		case GMAIL:
			return MessageRemindCmd.Gmail;
		case KAKAO:
			return MessageRemindCmd.Kakao;
		case WHATSAPP:
			return MessageRemindCmd.WhatsApp;
		case SE_WELLNESS:
			return MessageRemindCmd.SeWellness;
		case INSTAGRAM:
			return MessageRemindCmd.Instagram;
		default:
			return MessageRemindCmd.Unknown;
		}

	}

	/**
	 * Build push packet with packet profile and command content .
	 * 
	 * @param configInfoType
	 *            {@link DeviceConfigInfoType}
	 * @param dataObject
	 *            configuration info
	 * @return
	 */
	public static BasePushMessage buildConfigInfoPacket(DeviceConfigInfoType configInfoType, Object dataObject) {
		// A null object gives null before the type is looked at. Each branch needs both the
		// matching config type and an object of the matching class, so a WeightUserInfo passed
		// with A6_WEIGHT_SCALE_TARGET matches nothing and the method returns null.
		if (dataObject == null)
			return null;
		BasePushMessage packet = null;
		byte[] pushData = null;
		if (DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO == configInfoType && dataObject instanceof WeightUserInfo) {
			packet = new BasePushMessage();
			packet.setPushType(PacketProfile.PUSH_USER_INFO_TO_WEIGHT_FOR_A6);
			pushData = buildWeightUserInfoPacket((WeightUserInfo) dataObject);
		} else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_TARGET == configInfoType && dataObject instanceof WeightScaleTarget) {
			packet = new BasePushMessage();
			packet.setPushType(PacketProfile.PUSH_TARGET_TO_WEIGHT_FOR_A6);
			pushData = buildWeightTargetPacket((WeightScaleTarget) dataObject);
		} else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_TIME == configInfoType && dataObject instanceof WeightScaleTime) {
			packet = new BasePushMessage();
			packet.setPushType(PacketProfile.PUSH_TIME_TO_WEIGHT_FOR_A6);
			pushData = buildWeightTimePacket((WeightScaleTime) dataObject);
		} else if (DeviceConfigInfoType.A6_WEIGHT_SCALE_UNIT == configInfoType && dataObject instanceof UnitType) {
			packet = new BasePushMessage();
			packet.setPushType(PacketProfile.PUSH_UNIT_TO_WEIGHT_FOR_A6);
			pushData = buildWeightUnitPacket((UnitType) dataObject);
		}
		// packet and pushData are set together inside one branch, so here packet is non-null
		// exactly when a payload was built.
		if (packet != null) {
			packet.setPushData(pushData);
		}
		return packet;
	}

	/**
	 * 产生随机的广播ID数据包
	 * 
	 * @return
	 */
	public static byte[] buildRandomTokenPacket() {
		// Five bytes: the broadcast-ID command 0x21, then a random 32-bit int, most significant
		// byte first; key 0x12345678 yields 21 12 34 56 78. Negative keys split the same way
		// because each shifted value is masked with 0xff.
		Random random = new Random();
		byte[] data = new byte[5];
		int key = random.nextInt();
		data[0] = DOWNLOAD_INFORMATION_BROADCAST_ID_COMMAND;
		data[1] = (byte) ((key >> 24) & 0xff);
		data[2] = (byte) ((key >> 16) & 0xff);
		data[3] = (byte) ((key >> 8) & 0xff);
		data[4] = (byte) ((key) & 0xff);
		return data;
	}

	/**
	 * Three bytes: command 0x57, the low eight bits of flag, and a trailing byte left at zero.
	 */
	public static byte[] buildFlagPacket(int flag) {
		byte[] data = new byte[3];
		data[0] = 0x57;
		data[1] = (byte) flag;
		return data;
	}

	/**
	 * 设置用户心率范围
	 * 
	 * @param minHr
	 * @param maxHr
	 * @return
	 */
	public static byte[] buildHeartRateRangePacket(int minHr, int maxHr) {
		// Bytes 1 and 2 keep only the low eight bits of each rate, so 300 would be sent as 44 (300
		// − 256). Rates above 127 are stored as negative Java bytes with the same bits.
		byte[] data = new byte[3];
		data[0] = (byte) PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE.getCommndValue();
		data[1] = (byte) (minHr & 0xff);
		data[2] = (byte) (maxHr & 0xff);
		return data;
	}

	/**
	 * 设备控制开关
	 * 
	 * @param statusCommand
	 * @param isEffectToday
	 *            是否立即生效 0表示否，从第二天开始有效;1表示立即生效
	 * @param isRealTime
	 *            是否实时功能 0表示否;1表示是
	 * @return
	 */
	public static byte[] buildStatusPacket(int statusCommand, int isEffectToday, boolean isRealTime) {

		// Concatenates hex text: the command from shortToBytes, then the effect-today value and
		// the real-time flag, each through padToLength to two characters. Both are written as
		// decimal text, which for 0 and 1 is the same digit as hex, before hexCharsToBytes turns
		// the whole string into bytes.
		StringBuffer sb = new StringBuffer();
		sb.append(HexConverter.bytesToHexString(HexConverter.shortToBytes((short) statusCommand)));
		sb.append(HexConverter.padToLength(isEffectToday + "", 2));
		sb.append(HexConverter.padToLength((isRealTime ? 1 : 0) + "", 2));
		return HexConverter.hexCharsToBytes(sb.toString().toCharArray());
	}

	/**
	 * Encodes one reminder as index, an optional reminder-type byte, content length, content bytes
	 * and eight trailing setting bytes. The type byte appears only when cmd is the PUSH_REMINDER
	 * command, which is why that branch allocates content + 11 bytes instead of content + 10.
	 */
	private static byte[] buildReminderEntry(int cmd, PedometerEventReminder eventReminder) {
		// The content is fixed to 24 characters by fixStringLength before getBytes uses the
		// platform default charset, so msgLength is a byte count and can exceed 24 when characters
		// take several bytes.
		byte[] msgByte = HexConverter.fixStringLength(eventReminder.getReminderContent(), 24).getBytes();
		int msgLength = msgByte.length;
		int index = -1;
		byte[] temp = new byte[msgByte.length + 10];
		index = eventReminder.getIndex();
		if (cmd == PacketProfile.PUSH_REMINDER.getCommndValue()) {
			temp = new byte[msgByte.length + 11];
			temp[0] = (byte) index;
			temp[1] = (byte) eventReminder.getReminderType().getValue();
			temp[2] = (byte) msgLength;
			index = 3;
		} else {
			temp[0] = (byte) index;
			temp[1] = (byte) msgLength;
			index = 2;
		}
		// After the copy, index has advanced by one; adding length − 1 leaves it on the first byte
		// past the content. With no type byte and 24 content bytes, the copy starts at 2, index
		// becomes 3, then 26, where the enable flag goes.
		System.arraycopy(msgByte, 0, temp, index++, msgByte.length);
		index += msgByte.length - 1;
		temp[index] = (byte) (eventReminder.isEnable() ? 1 : 0);
		temp[++index] = (byte) eventReminder.getHour();
		temp[++index] = (byte) eventReminder.getMin();
		temp[++index] = buildWeekRepeatMask(eventReminder.getRepeatDay());
		temp[++index] = (byte) eventReminder.getVibrationMode().getValue();
		// Vibration durations above 60 are sent as 60; smaller ones pass unchanged.
		temp[++index] = (byte) (eventReminder.getVibrationDuration() <= 60 ? eventReminder.getVibrationDuration() : 60);
		temp[++index] = (byte) eventReminder.getVibrationIntensity1();
		temp[++index] = (byte) eventReminder.getVibrationIntensity2();
		return temp;
	}

	/**
	 * 设置设备名字
	 * 
	 * @param nameMode
	 * @param deviceName
	 *            utf-8
	 * @return
	 */
	public static byte[] buildNamePacket(int nameMode, String deviceName) {
		if (deviceName == null) {
			return null;
		}
		// 18 bytes: user-name command 0x03, nameMode, then the UTF-8 name from index 2, with every
		// remaining position through index 17 set to a space (0x20). The name has 16 bytes of
		// room.
		final byte[] packet = new byte[18];
		byte[] nameArray = null;
		try {
			nameArray = deviceName.getBytes("UTF-8");
			int start = 0;
			packet[start++] = DOWNLOAD_INFORMATION_USER_NAME_COMMAND;
			packet[start++] = (byte) nameMode;
			for (int i = 0; i < nameArray.length; i++) {
				packet[start + i] = nameArray[i];
			}
			// start becomes the index of the last name byte, so the loop fills from the next one.
			// For "AB" start goes from 2 to 3 and the loop writes spaces into indexes 4 to 17.
			start += nameArray.length - 1;
			for (int j = start; j < 17; j++) {
				packet[++start] = 0x20;
			}
			return packet;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * build MOMBO+ heart rate range for age
	 * 
	 * @param age
	 * @param heartRangeOfAge
	 * @return
	 */
	public static byte[] buildHeartRateRangeForAge(int age, List<PedometerHeartRateRange> heartRangeOfAge) {
		// Ages outside 1–70 are replaced by 40 before both the age byte and the default zones are
		// derived.
		byte cmd = (byte) PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE_FOR_AGE.getCommndValue();
		if (age < 1 || age > 70) {
			age = 40;
		}
		byte ageByte = (byte) (age & 0xff);
		// computeHeartRateZones gives three min/max pairs; for age 40 (maximum 180) they are
		// 108–126, 126–153 and 153–180.
		int[] hrRanges = computeHeartRateZones(age);
		// When at least three ranges are supplied, the first three replace the computed pairs in
		// order; with fewer, the computed ones stay, and entries past the third are ignored.
		if (heartRangeOfAge != null && heartRangeOfAge.size() >= 3) {
			for (int i = 0; i < 3; i++) {
				hrRanges[i * 2] = heartRangeOfAge.get(i).getMin();
				hrRanges[i * 2 + 1] = heartRangeOfAge.get(i).getMax();
			}
		}

		byte[] ranges = new byte[hrRanges.length];
		for (int i = 0; i < hrRanges.length; i++) {
			ranges[i] = (byte) (hrRanges[i] & 0xff);
		}
		// The packet is 8 bytes: command, age, then the six zone bounds masked to their low eight
		// bits.
		final byte[] packet = new byte[2 + ranges.length];
		packet[0] = cmd;
		packet[1] = ageByte;
		System.arraycopy(ranges, 0, packet, 2, ranges.length);
		return packet;
	}

	/**
	 * 行为提醒
	 * 
	 * @param remindInfo
	 * @return
	 */
	public static byte[] buildBehaviorRemindPacket(BehaviorRemindInfo remindInfo) {
		if (remindInfo == null) {
			return null;
		}
		// Nine bytes: command, reminder type, enable flag, start hour and minute, end hour and
		// minute from "HH:mm" strings, then the interval in the bytes produced by toTwoBytes. A
		// time without a colon parses as 0:00.
		int value = PacketProfile.PUSH_BEHAVIOR_REMINDER.getCommndValue();
		byte[] data = new byte[9];
		data[0] = (byte) value;
		data[1] = (byte) remindInfo.getType();
		data[2] = (byte) (remindInfo.isEnable() ? 1 : 0);
		data[3] = (byte) parseHours(remindInfo.getStartTime());
		data[4] = (byte) parseMinutes(remindInfo.getStartTime());
		data[5] = (byte) parseHours(remindInfo.getEndTime());
		data[6] = (byte) parseMinutes(remindInfo.getEndTime());
		byte[] intervalTimeByte = HexConverter.toTwoBytes(remindInfo.getIntervalTime());
		System.arraycopy(intervalTimeByte, 0, data, 7, 2);
		return data;
	}

	/**
	 * query flash info from device .
	 */
	public static byte[] buildFlashInfoQuery(DeviceFlashInfo flashInfo) {
		// A null flashInfo returns null. Layout is command, a zero byte, the flash-info type, then
		// the start and end addresses as the bytes from intToBytes.
		if (flashInfo != null) {
			byte[] payload = { 0 };
			try {
				int cmd = PacketProfile.QUERY_DEVICE_CONFIG_INFO.getCommndValue();
				int type = flashInfo.getFlashInfoType().getValue();
				// Addresses are hexadecimal text, so "1000" parses to 4096; text that is not hex
				// throws inside the try.
				int stateAddr = Integer.parseInt(flashInfo.getStartAddress(), 16);
				int endAddr = Integer.parseInt(flashInfo.getEndAddress(), 16);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				outputStream.write(cmd);
				outputStream.write(0);
				outputStream.write(type);
				outputStream.write(HexConverter.intToBytes(stateAddr));
				outputStream.write(HexConverter.intToBytes(endAddr));
				payload = outputStream.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return payload;
		}
		return null;
	}

	/**
	 * 设置设备功能开关
	 * 
	 * @param functionInfo
	 * @return
	 */
	public static byte[] buildFunctionSwitchPacket(DeviceFunctionInfo functionInfo) {
		// Ten bytes: command, the function type's command value from shortToBytes, then seven flag
		// bytes.
		if (functionInfo == null || functionInfo.getType() == null) {
			return null;
		}
		int value = PacketProfile.PUSH_FUNCTION_SWITCH.getCommndValue();
		byte[] data = new byte[10];
		data[0] = (byte) value;
		byte[] dataByte = HexConverter.shortToBytes(((short) functionInfo.getType().command));
		System.arraycopy(dataByte, 0, data, 1, dataByte.length);
		// Only the last flag byte is set, and at most one bit since the packet carries a single
		// type: heartbeat 1, lift-wrist power 2, manual exercise mode 4, low-battery vibration 8,
		// scroll display 16. Enabled SCROLL_DISPLAY puts 0x10 there; a disabled function or
		// another type leaves all seven bytes zero.
		byte[] funType = new byte[7];
		if (functionInfo.getType() == DeviceFunctionType.LIFT_WRIST_POWER_SWITCH) {
			funType[6] |= functionInfo.isEnable() ? 2 : 0;
		}
		if (functionInfo.getType() == DeviceFunctionType.MANUAL_EXERCISE_MODE) {
			funType[6] |= functionInfo.isEnable() ? 4 : 0;
		}
		if (functionInfo.getType() == DeviceFunctionType.LOW_BATTERY_VIBRATION_REMINDER) {
			funType[6] |= functionInfo.isEnable() ? 8 : 0;
		}
		if (functionInfo.getType() == DeviceFunctionType.HEARTBEAT) {
			funType[6] |= functionInfo.isEnable() ? 1 : 0;
		}
		if (functionInfo.getType() == DeviceFunctionType.SCROLL_DISPLAY) {
			funType[6] |= functionInfo.isEnable() ? 16 : 0;
		}
		// The flags start right after the function code, at offset dataByte.length + 1.
		System.arraycopy(funType, 0, data, dataByte.length + 1, funType.length);
		return data;
	}

	/**
	 * build Message盒子 packet
	 * 
	 * @param deviceMessage
	 * @return
	 */
	public static byte[] buildMessagePacket(DeviceMessage deviceMessage) {
		if (deviceMessage == null) {
			return null;
		}
		// Returns whatever getData gives; no command byte or framing is added here.
		return deviceMessage.getData();
	}

	/**
	 * 防丢器
	 * 
	 * @param info
	 * @return
	 */
	public static byte[] buildAntiLostPacket(PedometerAntiLostInfo info) {
		// A disconnect time of zero or less yields null even when anti-lost is turned off, so a
		// positive time is needed to send either state. Byte 1 is the on/off flag and byte 2 the
		// time truncated to eight bits.
		if (info == null || info.getEnableDisconnectTime() <= 0) {
			return null;
		}
		int value = PacketProfile.PUSH_ANTI_LOST.getCommndValue();
		byte[] data = new byte[3];
		data[0] = (byte) value;
		data[1] = 0x00;
		if (info.isEnableAntiLost()) {
			data[1] = 0x01;
		}
		data[2] = (byte) info.getEnableDisconnectTime();
		return data;
	}

	/**
	 * 发送运动控制状态
	 * 
	 * @param controlStatus
	 * @return
	 */
	public static byte[] buildControlStatusPacket(PedometerControlStatus controlStatus) {
		// There is no null check, so controlStatus must be non-null. Six bytes with the work
		// status in the last one; bytes 1 to 4 stay zero.
		int value = PacketProfile.PUSH_CONTROL_STATUS.getCommndValue();
		byte[] data = new byte[6];
		data[0] = (byte) value;
		data[5] = (byte) controlStatus.getWorkStaus();
		return data;
	}

	/**
	 * 激励目标
	 * 
	 * @param encourage
	 * @return
	 */
	public static byte[] buildEncouragePacket(PedometerEncourage encourage) {
		if (BleFormatUtils.isNull(encourage)) {
			return null;
		}
		// Seven bytes: command, enable flag, encourage-type command, then the target in the bytes
		// returned by intToBytes from index 3.
		int value = PacketProfile.PUSH_ENCOURAGE_MULTI.getCommndValue();
		byte[] data = new byte[7];
		data[0] = (byte) value;
		data[1] = (byte) (encourage.isEnable() ? 0x01 : 0x00);
		data[2] = (byte) encourage.getPedometerEncourageType().getCommand();
		// Calorie targets are multiplied by 10 before the int cast, so 300 kcal is sent as 3000;
		// other target types are sent unscaled.
		byte[] targetData = HexConverter.intToBytes((int) (encourage.getPedometerEncourageType() == PedometerEncourageType.CALORIE ? encourage
				.getTarget() * 10 : encourage.getTarget()));
		System.arraycopy(targetData, 0, data, 3, targetData.length);
		return data;
	}

	public static byte[] buildEventReminderPacket(PedometerEventReminder eventReminder) {
		if (BleFormatUtils.isNull(eventReminder)) {
			return null;
		}
		// Drink-water, add-meal and sleep reminders use PUSH_REMINDER, whose entries carry an
		// extra reminder-type byte; all other types use PUSH_EVENT_REMINDER.
		int cmd = PacketProfile.PUSH_EVENT_REMINDER.getCommndValue();
		if (eventReminder.getReminderType() == ReminderType.DrinkWater || eventReminder.getReminderType() == ReminderType.AddMeal
				|| eventReminder.getReminderType() == ReminderType.Sleep) {
			cmd = PacketProfile.PUSH_REMINDER.getCommndValue();
		}
		// The list holds exactly one entry here, so the count byte is 1 and the packet is two
		// bytes longer than that entry.
		List<byte[]> dataList = new ArrayList<byte[]>();
		int length = 0;
		byte[] temp;
		temp = buildReminderEntry(cmd, eventReminder);
		dataList.add(temp);
		length += temp.length;

		int index = -1;
		// Header is command then entry count; entries follow back to back from index 2.
		temp = new byte[length + 2];
		temp[0] = (byte) cmd;
		temp[1] = (byte) dataList.size();
		index = 2;
		for (byte[] data : dataList) {
			System.arraycopy(data, 0, temp, index, data.length);
			index += data.length;
		}
		return temp;
	}

	public static byte[] buildHeartRateAlertPacket(PedometerHeartRateAlert alertInfo) {
		if (alertInfo == null) {
			return null;
		}
		// Eight bytes, with bytes 1 to 4 left zero.
		int value = PacketProfile.PUSH_HEART_RATE_ALERT.getCommndValue();
		byte[] data = new byte[8];

		int maxHR = alertInfo.getMaxHeartRate();
		int minHR = alertInfo.getMinHeartRate();

		data[0] = (byte) value;
		// The higher of the two rates goes into byte 5 and the lower into byte 6 whichever field
		// holds it, so max 60 with min 150 still sends 150 then 60. Equal rates fill both bytes
		// with the same value.
		data[5] = (byte) (maxHR > minHR ? maxHR : minHR);
		data[6] = (byte) (maxHR < minHR ? maxHR : minHR);
		data[7] = (byte) (alertInfo.isEnable() ? 1 : 0);

		return data;
	}

	/**
	 * 计步器运动信息
	 * 
	 * @param sportsInfo
	 * @return
	 */
	public static byte[] buildSportsInfoPacket(PedometerSportsInfo sportsInfo) {
		if (sportsInfo == null) {
			return null;
		}
		// Nine bytes: command, two zero bytes copied from a fresh array, speed from toTwoBytes at
		// 3–4, distance from intToBytes at 5–8.
		int value = PacketProfile.PUSH_SPORTS_INFO.getCommndValue();
		byte[] data = new byte[9];

		data[0] = (byte) value;

		byte[] byteValue = new byte[2];
		System.arraycopy(byteValue, 0, data, 1, byteValue.length);

		// Copy at 3, post-increment to 4, then add length − 1 to reach 5 for the distance.
		int index = 3;
		byteValue = HexConverter.toTwoBytes(sportsInfo.getSpeed());
		System.arraycopy(byteValue, 0, data, index++, byteValue.length);
		index += byteValue.length - 1;
		byteValue = HexConverter.intToBytes(sportsInfo.getDistance());
		System.arraycopy(byteValue, 0, data, index, byteValue.length);

		return data;

	}

	/**
	 * 计步器运动信息(游泳)
	 * 
	 * @param swimmingInfo
	 * @return
	 */
	public static byte[] buildSwimmingInfoPacket(PedometerSwimmingInfo swimmingInfo) {
		if (swimmingInfo == null) {
			return null;
		}
		// Six bytes: command, the value 1 from intToBytes at indexes 1–4, pool length at index 5.
		int value = PacketProfile.PUSH_SWIMMING_INFO.getCommndValue();
		byte[] data = new byte[6];
		data[0] = (byte) value;
		byte[] bytes = HexConverter.intToBytes(1);
		int index = 1;
		// The post-increment and following decrement cancel, so index is 1 again, and adding the
		// four copied bytes lands on 5. The pool length keeps only its low eight bits, so 50
		// passes but 300 is sent as 44.
		System.arraycopy(bytes, 0, data, index++, bytes.length);
		index--;
		data[index += bytes.length] = (byte) (swimmingInfo.getPoolLength() & 0xFF);
		return data;
	}

	/**
	 * 计步器用户信息
	 * 
	 * @param pedometerUserInfo
	 * @return
	 */
	public static byte[] buildUserInfoPacket(PedometerUserInfo pedometerUserInfo) {
		if (pedometerUserInfo == null) {
			return null;
		}
		int value = PacketProfile.PUSH_USER_INFO_TO_PEDOMETER.getCommndValue();
		// 15 bytes: command, clear-data flag, weight float at 2–5, height float at 6–9, target
		// state at 10, weekly target at 11–14.
		byte[] data = new byte[15];
		data[0] = (byte) value;
		data[1] = 0x00;
		byte[] weightData = null;
		byte[] heightData = null;
		byte[] targetData = null;
		if (pedometerUserInfo.isClearData()) {
			data[1] = 0x01;
		}
		// A positive weight is clamped to 5–300 before floatToHexString, so 350 is sent as 300.0
		// and 2 as 5.0. Zero or negative weight sends the fixed sequence FF 00 02 58 instead of a
		// float.
		if (pedometerUserInfo.getWeight() > 0) {
			float userWeight = pedometerUserInfo.getWeight();
			if (userWeight > 300) {
				userWeight = 300.0f;
			}
			if (userWeight < 5) {
				userWeight = 5.0f;
			}
			weightData = HexConverter.hexStringToBytes(HexConverter.floatToHexString(userWeight));
			data[2] = weightData[0];
			data[3] = weightData[1];
			data[4] = weightData[2];
			data[5] = weightData[3];
		} else {
			data[2] = (byte) 0xFF;
			data[3] = (byte) 0x00;
			data[4] = (byte) 0x02;
			data[5] = (byte) 0x58;
		}
		// A positive height is clamped to 0.5–3.0, so 1.75 passes unchanged and 3.4 becomes 3.0;
		// zero or negative sends FE 00 00 AF.
		if (pedometerUserInfo.getHeight() > 0) {
			float userHeight = pedometerUserInfo.getHeight();
			if (userHeight > 3.0f) {
				userHeight = 3.0f;
			}
			if (userHeight < 0.5) {
				userHeight = (float) 0.5;
			}
			heightData = HexConverter.hexStringToBytes(HexConverter.floatToHexString(userHeight));
			data[6] = heightData[0];
			data[7] = heightData[1];
			data[8] = heightData[2];
			data[9] = heightData[3];
		} else {
			data[6] = (byte) 0xFE;
			data[7] = (byte) 0x00;
			data[8] = (byte) 0x00;
			data[9] = (byte) 0xAF;
		}

		// A null target state writes 0 here and, since no branch below matches, leaves the target
		// bytes zero.
		data[10] = (byte) (pedometerUserInfo.getTargetState() == null ? 0x00 : pedometerUserInfo.getTargetState().getValue());

		targetData = new byte[4];
		// Steps go as a hex integer padded to eight digits, e.g. 100000 → "186a0" → "000186a0";
		// calories, distance and exercise amount go as floatToHexString text.
		String targetStr = "";
		if (pedometerUserInfo.getTargetState() == PedometerTargetState.STEP) {
			targetStr = Long.toHexString(pedometerUserInfo.getWeekTargetSteps());
			targetStr = HexConverter.padHexString(targetStr, 8);
		} else if (pedometerUserInfo.getTargetState() == PedometerTargetState.CALORIES_KAL) {
			targetStr = HexConverter.floatToHexString(pedometerUserInfo.getWeekTargetCalories());
		} else if (pedometerUserInfo.getTargetState() == PedometerTargetState.DISTANCE_M) {
			targetStr = HexConverter.floatToHexString(pedometerUserInfo.getWeekTargetDistance());
		} else if (pedometerUserInfo.getTargetState() == PedometerTargetState.EXERCISE_AMOUNT) {
			targetStr = HexConverter.floatToHexString(pedometerUserInfo.getWeekTargetExerciseAmount());
		}
		// Empty text keeps the zeroed four-byte array, so indexes 11–14 are zero when the state
		// has no matching branch.
		if (targetStr != null && targetStr.length() > 1) {
			targetData = HexConverter.hexStringToBytes(targetStr);
		}
		data[11] = targetData[0];
		data[12] = targetData[1];
		data[13] = targetData[2];
		data[14] = targetData[3];

		return data;
	}

	/**
	 * 计步器天气信息
	 * 
	 * @param pedometerWeather
	 * @return
	 */
	public static byte[] buildWeatherPacket(PedometerWeather pedometerWeather) {
		if (BleFormatUtils.isNull(pedometerWeather) || BleFormatUtils.isNull(pedometerWeather.getWeatherFutures())) {
			return null;
		}
		int value = PacketProfile.PUSH_WEATHER.getCommndValue();
		byte[] data = null;
		List<PedometerWeatherFuture> weatherFutures = pedometerWeather.getWeatherFutures();
		// Length is 6 + 5 per forecast: command, update time from intToBytes at 1–4, forecast
		// count at 5, then per forecast its weather state, two temperatures and a two-byte AQI.
		// Two forecasts give 16 bytes, with entries at 6–10 and 11–15.
		if (weatherFutures.size() > 0) {
			data = new byte[6 + weatherFutures.size() * 5];
			data[0] = (byte) value;
			byte[] tmp = HexConverter.intToBytes(pedometerWeather.getUpdateTime());
			int index = 1;
			System.arraycopy(tmp, 0, data, index, tmp.length);
			data[index += tmp.length] = (byte) weatherFutures.size();
			// Each pass starts with index on the count byte or the last AQI byte of the previous
			// entry, so the leading increment moves to the new entry's first byte; the final +=
			// tmp.length − 1 leaves index on the second AQI byte.
			for (int i = 0; i < weatherFutures.size(); i++) {
				index++;
				PedometerWeatherFuture wf = weatherFutures.get(i);
				data[index] = (byte) wf.getWeatherState().getCommand();
				data[++index] = (byte) wf.getTemperature1();
				data[++index] = (byte) wf.getTemperature2();
				tmp = HexConverter.shortToBytes((short) wf.getAqi());
				System.arraycopy(tmp, 0, data, ++index, tmp.length);
				index += tmp.length - 1;
			}
		} else {
			data = new byte[1];
			data[0] = (byte) value;
		}
		return data;
	}

	/**
	 * 发送运动模式通知给设备
	 * 
	 * @param mInfo
	 * @return
	 */
	public static byte[] buildSportsNotifyPacket(SportNotify mInfo, PhoneGpsStatus gpsStatus) {
		if (mInfo == null) {
			return null;
		}
		// Ten bytes: command, request type, status byte, then seven zero bytes.
		byte[] data = new byte[10];
		data[0] = (byte) PacketProfile.SPORTS_MODE_NOTIFY.getCommndValue();
		data[1] = (byte) mInfo.getRequestType();
		// Request type 1 reports the phone GPS status, using Unavailable when none is given; every
		// other request type puts 1 in byte 2.
		if (mInfo.getRequestType() == 1) {
			if (gpsStatus == null) {
				data[2] = (byte) PhoneGpsStatus.Unavailable.getGpsStatus();
			} else {
				data[2] = (byte) gpsStatus.getGpsStatus();
			}
			for (int i = 0; i < 7; i++) {
				data[i + 3] = 0x00;
			}
		} else {
			data[2] = 1;
			for (int i = 0; i < 7; i++) {
				data[i + 3] = 0x00;
			}
		}
		return data;
	}

	public static byte[] buildWeightInitPacket(WeightInitForA6 initInfo) {
		// Builds hex text: the command from shortToBytes, a mask of present fields, then only the
		// present fields in mask-bit order: MTU 0x01, slave latency 0x02, supervisory timeout
		// 0x04, UTC 0x08, time zone 0x10, timestamp 0x20. MTU plus UTC gives mask 09 followed by
		// the MTU byte and the UTC bytes. initInfo must be non-null.
		String command = HexConverter.bytesToHexString(HexConverter.shortToBytes((short) PacketProfile.DEVICE_A6_RESPONSE_INIT.getCommndValue()));
		StringBuffer sb = new StringBuffer();
		sb.append(command);
		int validByte = 0;
		validByte |= (initInfo.isMtu()) ? 0x01 : 0x00;
		validByte |= (initInfo.isSlaveLatency()) ? 0x02 : 0x00;
		validByte |= (initInfo.isSupervisoryTimeOut()) ? 0x04 : 0x00;
		validByte |= (initInfo.isSettingUtc()) ? 0x08 : 0x00;
		validByte |= (initInfo.isSettingTimeZone()) ? 0x10 : 0x00;
		validByte |= (initInfo.isSettingTimeStamp()) ? 0x20 : 0x00;

		// MTU, slave latency, supervisory timeout and time zone use Integer.toHexString padded to
		// two characters, giving one byte each for values 0–255.
		sb.append(HexConverter.padToLength(Integer.toHexString(validByte & 0xFF), 2));
		if (initInfo.isMtu()) {
			sb.append(HexConverter.padToLength(Integer.toHexString(initInfo.getMtu()), 2));
		}
		if (initInfo.isSlaveLatency()) {
			sb.append(HexConverter.padToLength(Integer.toHexString(initInfo.getSlaveLatency()), 2));
		}
		if (initInfo.isSupervisoryTimeOut()) {
			sb.append(HexConverter.padToLength(Integer.toHexString(initInfo.getSupervisoryTimeOut()), 2));
		}
		if (initInfo.isSettingUtc()) {
			sb.append(HexConverter.bytesToHexString(HexConverter.intToBytes(initInfo.getUtc())));
		}
		if (initInfo.isSettingTimeZone()) {
			sb.append(HexConverter.padToLength(Integer.toHexString(initInfo.getTimeZone()), 2));
		}
		if (initInfo.isSettingTimeStamp()) {
			// The timestamp is seven bytes: year from shortToBytes, then month, day, hour, minute
			// and second, each masked to one byte.
			byte[] timeStampByte = new byte[7];
			byte[] temp = HexConverter.shortToBytes((short) initInfo.getYear());
			int index = 0;
			System.arraycopy(temp, 0, timeStampByte, index, temp.length);
			index += temp.length;
			timeStampByte[index] = (byte) (initInfo.getMonth() & 0xFF);
			timeStampByte[++index] = (byte) (initInfo.getDay() & 0xFF);
			timeStampByte[++index] = (byte) (initInfo.getHour() & 0xFF);
			timeStampByte[++index] = (byte) (initInfo.getMin() & 0xFF);
			timeStampByte[++index] = (byte) (initInfo.getSecond() & 0xFF);
			sb.append(HexConverter.bytesToHexString(timeStampByte));
		}
		return HexConverter.hexCharsToBytes(sb.toString().toCharArray());
	}

	public static byte[] buildWeightTargetPacket(WeightScaleTarget target) {
		// Six bytes: command from shortToBytes, user number, effect-today flag, then target × 100
		// from shortToBytes. There is no null check on target.
		byte[] b = new byte[2 + 1 + 1 + 2];
		byte[] cmd = HexConverter.shortToBytes((short) PacketProfile.PUSH_TARGET_TO_WEIGHT_FOR_A6.getCommndValue());
		byte userNumber = (byte) (target.getUserNumber() & 0xFF);
		// The scaled target is truncated to 16 bits by the short cast; a target of 65 becomes
		// 6500.
		byte[] targetBytes = HexConverter.shortToBytes((short) (target.getTarget() * 100));
		int index = 0;
		System.arraycopy(cmd, 0, b, index, cmd.length);
		b[index += cmd.length] = userNumber;
		// The effect-today byte is fixed at 1 for every target.
		int isEffectToday = 0x01;
		byte isEffectTodayByte = (byte) (isEffectToday & 0xFF);
		b[++index] = isEffectTodayByte;
		System.arraycopy(targetBytes, 0, b, ++index, targetBytes.length);
		return b;
	}

	public static byte[] buildWeightTimePacket(WeightScaleTime timeStamp) {
		// A null argument is replaced by a default WeightScaleTime, whose flags then decide which
		// fields follow.
		if (timeStamp == null) {
			timeStamp = new WeightScaleTime();
		}
		byte[] cmd = HexConverter.shortToBytes((short) PacketProfile.PUSH_TIME_TO_WEIGHT_FOR_A6.getCommndValue());
		byte[] utcByte = null;
		Byte timeZoneByte = null;
		byte[] timeStampByte = null;
		// 3 covers the command and the validity mask; UTC adds utcByte.length, time zone 1 and
		// timestamp 7.
		int length = 3;
		byte validByte = 0;
		// Mask bits here are UTC 0x01, time zone 0x02, timestamp 0x04, a different layout from
		// buildWeightInitPacket.
		if (timeStamp.isSettingUtc()) {
			validByte |= 0x01;
			utcByte = HexConverter.intToBytes(timeStamp.getUtc());
			length += utcByte.length;
		}
		if (timeStamp.isSettingTimeZone()) {
			validByte |= 0x02;
			timeZoneByte = (byte) (timeStamp.getTimeZone() & 0xFF);
			length += 1;
		}
		if (timeStamp.isSettingTimeStamp()) {
			validByte |= 0x04;
			timeStampByte = new byte[7];
			byte[] temp = HexConverter.shortToBytes((short) timeStamp.getYear());
			int index = 0;
			System.arraycopy(temp, 0, timeStampByte, index, temp.length);
			index += temp.length;
			timeStampByte[index] = (byte) (timeStamp.getMonth() & 0xFF);
			timeStampByte[++index] = (byte) (timeStamp.getDay() & 0xFF);
			timeStampByte[++index] = (byte) (timeStamp.getHour() & 0xFF);
			timeStampByte[++index] = (byte) (timeStamp.getMin() & 0xFF);
			timeStampByte[++index] = (byte) (timeStamp.getSecond() & 0xFF);
			length += 7;
		}
		// Fields are written in the order their mask bits are assigned, with index kept on the
		// last byte written so each field begins at ++index.
		byte[] b = new byte[length];
		int index = 0;
		System.arraycopy(cmd, 0, b, index, cmd.length);
		b[index += cmd.length] = validByte;
		if (utcByte != null) {
			System.arraycopy(utcByte, 0, b, ++index, utcByte.length);
			index += utcByte.length - 1;
		}
		if (timeZoneByte != null) {
			b[++index] = timeZoneByte;
		}
		if (timeStampByte != null) {
			System.arraycopy(timeStampByte, 0, b, ++index, timeStampByte.length);
		}
		return b;
	}

	public static byte[] buildWeightUserInfoPacket(WeightUserInfo userInfo) {
		// A null argument is replaced by a default WeightUserInfo, so a profile is still sent.
		if (userInfo == null) {
			userInfo = new WeightUserInfo();
		}
		int cmdValue = PacketProfile.PUSH_USER_INFO_TO_WEIGHT_FOR_A6.getCommndValue();
		byte[] heightByte = null;
		byte[] weightByte = null;
		// 11 bytes with a two-byte command: user number at 2, sex 3, age 4, height × 100 at 5–6,
		// athlete flag 7, athlete activity level 8, weight × 100 at 9–10.
		byte[] data = new byte[11];

		byte[] commandByte = HexConverter.shortToBytes((short) cmdValue);
		System.arraycopy(commandByte, 0, data, 0, commandByte.length);
		int index = commandByte.length;

		data[index] = (byte) (userInfo.getProductUserNumber() & 0xFF);
		data[++index] = (byte) userInfo.getSex().getCommand();
		data[++index] = (byte) userInfo.getAge();
		// Height is scaled by 100 and truncated, so 1.75 becomes 175; the short cast keeps 16
		// bits.
		int height = (int) (userInfo.getHeight() * 100);
		heightByte = HexConverter.shortToBytes((short) height);
		System.arraycopy(heightByte, 0, data, ++index, heightByte.length);
		index += heightByte.length - 1;

		data[++index] = (byte) (userInfo.isAthlete() ? 1 : 0);
		data[++index] = (byte) userInfo.getAthleteActivityLevel();
		int weight = (int) (userInfo.getWeight() * 100);
		weightByte = HexConverter.shortToBytes((short) weight);
		// Zero or negative weight replaces the computed bytes with FF FF; otherwise 60.5 becomes
		// 6050.
		if (userInfo.getWeight() <= 0) {
			weightByte = new byte[] { (byte) 0xFF, (byte) 0xFF };
		}
		System.arraycopy(weightByte, 0, data, ++index, weightByte.length);
		return data;
	}

	/**
	 * build bindStatePacket packet You are binding state to device.
	 * 
	 * @param bindUserState
	 * @return
	 */
	public static byte[] buildBindStatePacket(BindUserState bindUserState) {
		// The command is followed by the bind state's command value appended as decimal text
		// through padToLength; bindUserState must be non-null.
		String command = HexConverter.bytesToHexString(HexConverter.shortToBytes((short) PacketProfile.DEVICE_A6_UNBIND_NOTICE.getCommndValue()));
		StringBuffer sb = new StringBuffer();
		sb.append(command);
		sb.append(HexConverter.padToLength(bindUserState.getCommand() + "", 2));
		return HexConverter.hexCharsToBytes(sb.toString().toCharArray());
	}

	/**
	 * build queryConfigPacket packet .
	 * 
	 * @param queryType
	 * @return
	 */
	public static byte[] buildConfigQueryPacket(DeviceConfigInfoType queryType) {
		// Two bytes: command then a query code 1–6 for the six listed types; any other type,
		// including null, leaves byte 1 at zero.
		int cmdValue = PacketProfile.QUERY_DEVICE_CONFIG_INFO.getCommndValue();
		byte[] commandByte = new byte[2];
		commandByte[0] = (byte) cmdValue;
		if (DeviceConfigInfoType.A5_PEDOMETER_USER_INFO == queryType) {
			commandByte[1] = 0x01;
		} else if (DeviceConfigInfoType.A5_PEDOMETER_ALARM_CLOCK == queryType) {
			commandByte[1] = 0x02;
		} else if (DeviceConfigInfoType.PEDOMETER_INCOMING_CALL_MESSAGE == queryType) {
			commandByte[1] = 0x03;
		} else if (DeviceConfigInfoType.A5_HEART_RATE_DETECTION == queryType) {
			commandByte[1] = 0x04;
		} else if (DeviceConfigInfoType.A5_PEDOMETER_SEDENTARY == queryType) {
			commandByte[1] = 0x05;
		} else if (DeviceConfigInfoType.A5_PEDOMETER_ANTI_LOST == queryType) {
			commandByte[1] = 0x06;
		}
		return commandByte;
	}

	/**
	 * build language format packet
	 * 
	 * @param lan
	 *            language code
	 * @return
	 */
	public static byte[] buildLanguagePacket(DeviceLanguage lan) {
		if (lan == null) {
			return null;
		}
		int cmdValue = PacketProfile.PUSH_LANGUAGE.getCommndValue();
		byte[] languageBytes = null;
		// The language code plus a NUL terminator, encoded in the platform default charset, then
		// four zero bytes; "en" gives command, 'e', 'n', 0 and four zeros, 8 bytes in all.
		String language = lan.getLanguageCode() + "\0";
		languageBytes = language.getBytes();
		byte[] clockByte = new byte[4];
		byte[] data = new byte[languageBytes.length + 5];
		data[0] = (byte) cmdValue;
		System.arraycopy(languageBytes, 0, data, 1, languageBytes.length);
		int index = 1 + languageBytes.length;
		System.arraycopy(clockByte, 0, data, index, clockByte.length);
		return data;
	}

	/**
	 * build dial style packet
	 * 
	 * @param dialPeace
	 *            表盘样式
	 * @return
	 */
	public static byte[] buildDialStylePacket(DialPeaceStyle dialPeace) {
		if (dialPeace == null) {
			return null;
		}
		// Same two-byte shape as the time-format, length-unit, heart-rate detection, screen-mode
		// and wearing-style builders: command byte, then the enum's command value, or null for a
		// null enum.
		byte[] cmdByte = new byte[2];
		cmdByte[0] = (byte) PacketProfile.PUSH_CLOCK_DIA_STYLE.getCommndValue();
		cmdByte[1] = (byte) dialPeace.getCommand();
		return cmdByte;
	}

	/**
	 * build heart rate detection mode
	 * 
	 * @param mode
	 * @return
	 */
	public static byte[] buildHeartRateDetectionPacket(HeartRateDetectionMode mode) {
		if (mode == null) {
			return null;
		}
		byte[] data = new byte[2];
		data[0] = (byte) PacketProfile.PUSH_HEART_DETECTION.getCommndValue();
		data[1] = (byte) mode.getCommand();
		return data;
	}

	/**
	 * build time format packet
	 * 
	 * @param timeFormat
	 *            time format
	 * @return
	 */
	public static byte[] buildTimeFormatPacket(HourSystem timeFormat) {
		if (timeFormat == null) {
			return null;
		}
		byte[] cmdByte = new byte[2];
		cmdByte[0] = (byte) PacketProfile.PUSH_TIME_FORMAT.getCommndValue();
		cmdByte[1] = (byte) timeFormat.getCommand();
		return cmdByte;
	}

	/**
	 * build LengthUnit format packet
	 * 
	 * @param mUnit
	 *            LengthUnit format
	 * @return
	 */
	public static byte[] buildLengthUnitPacket(LengthUnit mUnit) {
		if (mUnit == null) {
			return null;
		}
		byte[] cmdByte = new byte[2];
		cmdByte[0] = (byte) PacketProfile.PUSH_UNIT.getCommndValue();
		cmdByte[1] = (byte) mUnit.getCommand();
		return cmdByte;
	}

	/**
	 * build paired notice packet - device Confirm to application layer for
	 * states.
	 * 
	 * @param confirmState
	 * @param result
	 * @return
	 */
	public static byte[] buildPairedConfirmPacket(PairedConfirmState confirmState, int result) {
		// Command, then result, then the confirm state, the last two appended as decimal text via
		// padToLength; results 0–9 give the same digit read as hex.
		String command = HexConverter.bytesToHexString(HexConverter.shortToBytes((short) PacketProfile.DEVICE_A6_BIND_NOTICE.getCommndValue()));
		StringBuffer sb = new StringBuffer();
		sb.append(command);
		sb.append(HexConverter.padToLength(result + "", 2));
		sb.append(HexConverter.padToLength(confirmState.getCommand() + "", 2));
		return HexConverter.hexCharsToBytes(sb.toString().toCharArray());
	}

	/**
	 * set screen mode
	 * 
	 * @param screenMode
	 * @return
	 */
	public static byte[] buildScreenModePacket(PedometerScreenMode screenMode) {
		if (screenMode == null) {
			return null;
		}
		byte[] data = new byte[2];
		data[0] = (byte) PacketProfile.PUSH_SCREEN_MODE.getCommndValue();
		data[1] = (byte) screenMode.getCommand();
		return data;
	}

	/**
	 * set wearing style
	 * 
	 * @param wearingStyles
	 * @return
	 */
	public static byte[] buildWearingStylePacket(PedometerWearingStyles wearingStyles) {
		if (wearingStyles == null) {
			return null;
		}
		byte[] data = new byte[2];
		data[0] = (byte) PacketProfile.PUSH_WEARING_WAY.getCommndValue();
		data[1] = (byte) wearingStyles.getCommand();
		return data;
	}

	/**
	 * set weight unit
	 * 
	 * @param unitType
	 * @return
	 */
	public static byte[] buildWeightUnitPacket(UnitType unitType) {
		// Three bytes: command from shortToBytes, then the unit's command value; unitType must be
		// non-null.
		byte[] data = new byte[3];
		byte[] cmdValue = HexConverter.shortToBytes((short) PacketProfile.PUSH_UNIT_TO_WEIGHT_FOR_A6.getCommndValue());
		byte value = (byte) unitType.getCommand();
		System.arraycopy(cmdValue, 0, data, 0, cmdValue.length);
		int index = 0;
		data[index += cmdValue.length] = value;
		return data;
	}

	public static byte[] buildAddressPacket(String address) {
		if (address == null || address.length() <= 0) {
			return null;
		}
		// Same 0x21 command as buildRandomTokenPacket, but the four bytes come from the address
		// hex text instead of a random number. The address must decode to at least four bytes,
		// i.e. eight hex digits.
		byte[] payload = new byte[5];
		payload[0] = DOWNLOAD_INFORMATION_BROADCAST_ID_COMMAND;
		byte[] addressBytes = HexConverter.hexStringToBytes(address);
		payload[1] = addressBytes[0];
		payload[2] = addressBytes[1];
		payload[3] = addressBytes[2];
		payload[4] = addressBytes[3];
		return payload;
	}

	public static byte[] buildRegisterPacket(String deviceid, DeviceRegisterState registerState) {
		// Command, the device ID decoded from hex text, then the register state; total length
		// follows the ID length.
		byte[] cmd = HexConverter.shortToBytes((short) PacketProfile.DEVICE_REGISTE_DEVIEC_ID.getCommndValue());
		byte[] deviceidData = HexConverter.hexStringToBytes(deviceid);
		byte[] paylod = new byte[cmd.length + deviceidData.length + 1];
		System.arraycopy(cmd, 0, paylod, 0, cmd.length);
		int index = cmd.length;
		System.arraycopy(deviceidData, 0, paylod, index, deviceidData.length);
		index += deviceidData.length;
		paylod[index] = (byte) registerState.getCommand();
		return paylod;
	}

	/**
	 * 生成初始化数据：客户码+当前UTC秒+时区+手机平台
	 * 
	 * @param customerCode
	 * @param userInfo
	 * @return
	 */
	public static byte[] buildInitPacket(String customerCode, String userInfo) {
		String targetString = null;
		// With null or very short userInfo, the zone comes from the offset in milliseconds divided
		// into whole hours, so an offset of +5:30 gives 5.
		if (userInfo == null || userInfo.length() <= 2) {
			int hours = BleFormatUtils.getTimeZoneOffset() / (1000 * 60 * 60);
			// The hours pass through hex and back and are formatted as uppercase hex, keeping the
			// last two digits: +8 gives "08", −8 gives "FFFFFFF8" and then "F8", the low byte in
			// two's complement.
			targetString = String.format("%02X",
					Long.parseLong(Integer.toHexString(hours), 16));
			if (targetString != null && targetString.length() > 2) {
				targetString = targetString.substring(
						targetString.length() - 2, targetString.length());
			}
		} else {
			// Otherwise DateUtils.formatTimeZone supplies the text, falling back to "50" when it
			// is null or empty; the content of userInfo is only measured, never read.
			targetString = DateUtils.formatTimeZone(BleFormatUtils.getTimeZone());
			if (targetString == null || targetString.length() == 0) {
				targetString = "50";
			}
		}
		// The final hex text is customer code, current seconds, zone, then DEFAULT_PHONE_PLATFORM
		// "02"; customerCode must be hex text.
		String curSeconds = HexConverter.bytesToHexString(DateUtils.getCurrentSecondsBytes());
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(customerCode);
		stringBuffer.append(curSeconds);
		stringBuffer.append(targetString);
		stringBuffer.append(DEFAULT_PHONE_PLATFORM);
		return HexConverter.hexCharsToBytes(stringBuffer.toString().toCharArray());
	}

	public static byte[] buildPairingRandomPacket(String content, boolean isFactoryTest) {
		// Command, a flag that is 0 for factory test and 1 otherwise, then the content bytes in
		// the platform default charset.
		int cmdValue = PacketProfile.PEDOMETER_PAIRING_RANDOM.getCommndValue();
		byte[] contentBytes = content.getBytes();
		byte[] data = new byte[contentBytes.length + 2];
		data[0] = (byte) cmdValue;
		data[1] = (byte) (isFactoryTest ? 0x00 : 0x01);
		System.arraycopy(contentBytes, 0, data, 2, contentBytes.length);
		return data;
	}

	public static byte[] buildSignedPacket(String signed, byte[] securityKey) {
		// Five bytes: 0x20 then the first four signature bytes; a null signature gives null.
		byte[] c = HexConverter.computeSignature(signed, securityKey);
		if (c == null) {
			return null;
		}
		byte[] payload = new byte[5];
		payload[0] = (byte) 0x20;
		payload[1] = c[0];
		payload[2] = c[1];
		payload[3] = c[2];
		payload[4] = c[3];
		return payload;
	}

	public static byte[] buildPageOrderPacket(List<PedometerPage> pages) {
		if (pages == null) {
			return null;
		}
		// Command, page count, then one code per page in list order; an empty list gives two bytes
		// with count 0.
		int length = pages.size();
		byte[] payload = new byte[2 + length];
		byte cmd = (byte) PacketProfile.PUSH_PAGE_CUSTOM.getCommndValue();
		byte pageCount = (byte) length;
		byte[] pageArray = new byte[length];
		for (int i = 0; i < pageArray.length; i++) {
			pageArray[i] = (byte) pages.get(i).getCommand();
		}
		payload[0] = cmd;
		payload[1] = pageCount;
		System.arraycopy(pageArray, 0, payload, 2, pageArray.length);
		return payload;
	}

	/**
	 * send gps state to device. Pedometer only
	 */
	public static byte[] buildGpsStatePacket(boolean isGpsValid) {
		int cmdValue = PacketProfile.PUSH_GPS_STATE.getCommndValue();
		// Ten bytes: command, 0x01, the GPS flag, and seven zero bytes.
		byte[] commandByte = new byte[10];
		commandByte[0] = (byte) cmdValue;
		commandByte[1] = 0x01;
		commandByte[2] = (byte) (isGpsValid ? 1 : 0);
		return commandByte;
	}

	public static byte[] buildPairingConfirmPacket(boolean isFactoryTest, float weight, float height) {
		// Uses the same "50" zone fallback as the second branch of buildInitPacket.
		int cmd = PacketProfile.PEDOMETER_PAIRING_CONFIRM.getCommndValue();
		String timeZone = DateUtils.formatTimeZone(BleFormatUtils.getTimeZone());
		if (timeZone == null || timeZone.length() == 0) {
			timeZone = "50";
		}
		String curSeconds = HexConverter.bytesToHexString(DateUtils.getCurrentSecondsBytes());
		// Weight is clamped to 5–300 and height to 0.5–3 before floatToHexString, matching
		// buildUserInfoPacket.
		if (weight > 300) {
			weight = 300;
		}
		if (weight < 5) {
			weight = 5;
		}
		String weightString = HexConverter.floatToHexString(weight);
		if (height > 3) {
			height = 3;
		}
		if (height < 0.5) {
			height = (float) 0.5;
		}
		String heightString = HexConverter.floatToHexString(height);
		// Hex text order: command, factory flag, current seconds, zone, platform, weight, height;
		// the command is appended with Integer.toHexString without padding.
		StringBuffer sb = new StringBuffer();
		sb.append(Integer.toHexString(cmd));
		sb.append(isFactoryTest ? "00" : "01");
		sb.append(curSeconds);
		sb.append(timeZone);
		sb.append(DEFAULT_PHONE_PLATFORM);
		sb.append(weightString);
		sb.append(heightString);
		String contentString = sb.toString();
		return HexConverter.hexCharsToBytes(contentString.toCharArray());
	}

	/**
	 * 此方法仅仅适用于MOMBO+
	 * 
	 * @param switchStatus
	 * @param goalValue
	 * @return
	 */
	public static byte[] buildEncourageInfoPacket(boolean switchStatus, int goalValue) {
		// Off sends only command and 0x00; on sends command, 0x01 and the goal as a four-byte
		// big-endian int, so 10000 becomes 00 00 27 10.
		int cmd = PacketProfile.PUSH_MOMBO_PLUS_ENCOURAGE_INFO.getCommndValue();
		if (!switchStatus) {
			return new byte[] { (byte) cmd, 0x00 };
		}
		byte[] payload = new byte[6];
		payload[0] = (byte) cmd;
		payload[1] = 0x01;
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.asIntBuffer().put(goalValue);
		byte[] goalArray = buffer.array();
		payload[2] = goalArray[0];
		payload[3] = goalArray[1];
		payload[4] = goalArray[2];
		payload[5] = goalArray[3];
		return payload;
	}

	public static byte[] buildCallReminderPacket(boolean reminderSwitch, PedometerCallReminderInfo crInfo) {
		// A null info gives null even when the switch is off, although the off packet does not use
		// it.
		if (crInfo == null) {
			return null;
		}
		byte[] payload = null;
		if (reminderSwitch) {
			payload = new byte[8];
			payload[0] = (byte) PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue();
			payload[1] = (byte) crInfo.getRemindType();
			// Type 1 is sent as given; any other type is looked up as a MessageType and mapped
			// through toMessageRemindCmd.
			if (crInfo.getRemindType() != 1) {
				payload[1] = (byte) toMessageRemindCmd(MessageType.getMessageType(crInfo.getRemindType())).getValue();
			}
			payload[2] = 0x01;
			payload[3] = (byte) crInfo.getVibrationDelay();
			VibrationMode vibrationMode = crInfo.getVibrationMode();
			// A missing vibration mode defaults to continuous vibration, and vibration time is
			// capped at 60.
			vibrationMode = (vibrationMode == null ? VibrationMode.CONTINUOUS_VIBRATION : vibrationMode);
			payload[4] = (byte) vibrationMode.getValue();
			payload[5] = (byte) (crInfo.getVibrationTime() <= 60 ? crInfo.getVibrationTime() : 60);
			payload[6] = (byte) crInfo.getVibrationIntensity1();
			payload[7] = (byte) crInfo.getVibrationIntensity2();
		} else {
			// Off packet: command, 0x01, 0x00.
			payload = new byte[3];
			payload[0] = (byte) PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue();
			payload[1] = 0x01;
			payload[2] = 0x00;
		}
		return payload;
	}

	public static byte[] buildNightModePacket(boolean switchStatus, PedometerNightMode nmInfo) {
		if (nmInfo == null) {
			return null;
		}
		byte[] payload = new byte[6];
		byte cmd = (byte) PacketProfile.PUSH_ATNIGHT.getCommndValue();
		byte[] nightOnTime = new byte[] { (byte) nmInfo.getStartHour(), (byte) nmInfo.getStartMinute() };
		byte[] nightOffTime = new byte[] { (byte) nmInfo.getEndHour(), (byte) nmInfo.getEndMinute() };
		payload[0] = cmd;
		payload[1] = (byte) (switchStatus ? 1 : 0);
		System.arraycopy(nightOnTime, 0, payload, 2, nightOnTime.length);
		System.arraycopy(nightOffTime, 0, payload, 4, nightOffTime.length);
		return payload;
	}

	/**
	 * 消息提醒开关
	 * 
	 * @param messageReminderSwitch
	 * @param remindType
	 * @return
	 */
	public static byte[] buildMessageRemindPacket(boolean messageReminderSwitch, MessageRemindCmd remindType) {
		// Fixed settings for the on packet: mode 3 sits in byte 3, where buildCallReminderPacket
		// puts the vibration delay, followed by intermittent vibration 2, 8 for the vibration
		// time, and intensities 6 and 9.
		byte remindMode = 0x03;
		byte vibrationTime = 0x08;
		byte vibrationIntensityB = 0x06;
		byte vibrationIntensityE = 0x09;
		VibrationMode vMode = VibrationMode.INTERMITTENT_VIBRATION2;
		if (messageReminderSwitch) {
			return new byte[] { (byte) PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue(), (byte) remindType.getValue(), 0x01, remindMode, (byte) vMode.getValue(), vibrationTime,
					vibrationIntensityB, vibrationIntensityE };
		} else {
			// Off keeps the remind type in byte 1 and puts 0 in byte 2, unlike the off form of
			// buildCallReminderPacket, which sends 0x01 in byte 1.
			return new byte[] { (byte) PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER.getCommndValue(), (byte) remindType.getValue(), 0x00 };
		}
	}

	public static byte[] buildAuthRequestPacket(boolean isDeviceRequest, String qrcode, int power) {
		// Hex text: command, source "01" for a device request or "02" otherwise, the QR code text,
		// power as decimal text through padToLength, then a closing "02". qrcode must be hex text;
		// this builder converts with hexStringToBytes rather than hexCharsToBytes.
		String cmdValue = HexConverter.bytesToHexString(HexConverter.shortToBytes((short) PacketProfile.DEVICE_A6_AUTH.getCommndValue()));
		String source = isDeviceRequest ? "01" : "02";
		StringBuffer sb = new StringBuffer();
		sb.append(cmdValue);
		sb.append(source);
		sb.append(qrcode);
		sb.append(HexConverter.padToLength(power + "", 2));
		sb.append("02");
		return HexConverter.hexStringToBytes(sb.toString());
	}

	/**
	 * 
	 * @param heartRateSwitch
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static byte[] buildHeartRateDetectPedometerPacket(boolean heartRateSwitch, String startTime, String endTime) {
		int cmdValue = PacketProfile.PUSH_HEART_RATE_DETECTION_PEDOMETER.getCommndValue();
		byte[] payload = new byte[6];
		payload[0] = (byte) cmdValue;
		// Switch on sends 0x01 with four zero time bytes; switch off sends 0x00 followed by start
		// and end hour and minute.
		if (heartRateSwitch) {
			payload[1] = 0x01;
			payload[2] = 0x00;
			payload[3] = 0x00;
			payload[4] = 0x00;
			payload[5] = 0x00;
		} else {
			payload[1] = 0x00;
			payload[2] = (byte) parseHours(startTime);
			payload[3] = (byte) parseMinutes(startTime);
			payload[4] = (byte) parseHours(endTime);
			payload[5] = (byte) parseMinutes(endTime);
		}
		return payload;
	}

	/**
	 * 闹钟列表，最多发送6个闹钟
	 * 
	 * @param alarmSwitch
	 * @param pedometerAlarmClocks
	 * @return
	 */
	public static byte[] buildAlarmClocksPacket(boolean alarmSwitch, List<PedometerAlarmClock> pedometerAlarmClocks) {
		// Switch off sends command, 0x01, 0x00 regardless of the list; switch on with a null or
		// empty list returns null.
		if (alarmSwitch == false) {
			return new byte[] { (byte) PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER.getCommndValue(), 0x01, 0x00 };
		} else if (pedometerAlarmClocks != null && pedometerAlarmClocks.size() > 0) {
			int cmd = PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER.getCommndValue();
			// At most six alarms are sent; the packet is 4 + 9 bytes per alarm, so six give 58
			// bytes. The header is command, 0x01, 0x01, count.
			int maxSize = pedometerAlarmClocks.size() < 6 ? pedometerAlarmClocks.size() : 6;
			int dataLength = 4 + 9 * maxSize;
			byte[] data = new byte[dataLength];
			data[0] = (byte) cmd;
			data[1] = 0x01;
			data[2] = 0x01;
			data[3] = (byte) maxSize;
			int nextIndex = 4;
			// Each alarm fills nine bytes from 4 + 9i: slot index, enable flag, hour, minute,
			// weekday mask, vibration mode, duration capped at 60, two intensities. nextIndex
			// grows by eight per alarm and i supplies the ninth, so alarm 1 starts at 13.
			for (int i = 0; i < maxSize; i++) {
				data[nextIndex + i] = (byte) i;
				nextIndex++;
				PedometerAlarmClock alarmClock = pedometerAlarmClocks.get(i);
				if (alarmClock != null) {
					data[nextIndex + i] = 0x00;
					if (alarmClock.isEnableSwitch()) {
						data[nextIndex + i] = 0x01;
					}
					nextIndex++;
					data[nextIndex + i] = (byte) parseHours(alarmClock.getTime());
					data[nextIndex + i + 1] = (byte) parseMinutes(alarmClock.getTime());
					data[nextIndex + i + 2] =buildWeekRepeatMask(alarmClock.getRepeatDay());
					// A null vibration mode falls back to continuous vibration.
					VibrationMode vibrationMode = alarmClock.getVibrationMode();
					vibrationMode = (vibrationMode == null ? VibrationMode.CONTINUOUS_VIBRATION : vibrationMode);
					data[nextIndex + i + 3] = (byte) vibrationMode.getValue();
					data[nextIndex + i + 4] = (byte) (alarmClock.getVibrationDuration() <= 60 ? alarmClock.getVibrationDuration() : 60);
					data[nextIndex + i + 5] = (byte) alarmClock.getVibrationIntensity1();
					data[nextIndex + i + 6] = (byte) alarmClock.getVibrationIntensity2();
					nextIndex += 6;
				}
			}
			return data;
		}
		return null;
	}

	/**
	 * 处理设备发来的接听/拒接电话命令，返回应答数据
	 * 
	 * @param command
	 * @return
	 */
	public static byte[] buildPhoneCommandResponse(byte[] command, Context context) {
		// command must hold at least seven bytes. Bytes 5–6 form a 16-bit sum checked against
		// bytes 2 + 3 + 4; byte 3 equal to 1 requests action, and byte 4 chooses answer (1) or
		// reject.
		String receivePhoneCommand = "receivePhoneCommand";

		BleLog.printLog(null, receivePhoneCommand + "-command:" + HexConverter.formatBytes(command), 1);
		byte[] data = new byte[7];
		int commandValue = command[1] & 0xFF;
		int commandSum = (command[5] & 0xFF) << 8;
		commandSum += (command[6] & 0xFF);
		int sum = (command[2] & 0xFF) + (command[3] & 0xFF) + (command[4] & 0xFF);
		BleLog.printLog(null, receivePhoneCommand + "-commandSum:" + commandSum + "-sum:" + sum, 1);
		// Response: 01 05 C0, the echoed byte 3, the result, then 00 and the low eight bits of the
		// sum of bytes 2–4.
		data[0] = 0x01;
		data[1] = 0x05;
		data[2] = (byte) 0xC0;
		data[3] = command[3];
		// The result is 1 for a rejected call or a successful answer, and 0 for a failed answer, a
		// byte 3 other than 1, or a checksum mismatch.
		if (commandSum == sum) {
			if (command[3] == 1) {
				if (command[4] == 1) {
					// 接听电话
					boolean answerStatus = PhoneCallUtil.answerCall(context);
					if (answerStatus) {
						data[4] = 1;
					} else {
						data[4] = 0;
					}
				} else {
					// 拒绝接听电话
					PhoneCallUtil.endCall(context);
					data[4] = 1;
				}
			} else {
				data[4] = 0;
			}
		} else {
			data[4] = 0;
		}
		data[5] = 0x00;
		// For a successful answer with byte 3 = 1, the sum is 0xC0 + 1 + 1 = 0xC2.
		int responseSum = (data[2] & 0xFF) + (data[3] & 0xFF) + (data[4] & 0xFF);
		data[6] = (byte) responseSum;
		BleLog.printLog(null, receivePhoneCommand + "-respon:" + HexConverter.formatBytes(data), 1);
		return data;
	}

	public static byte[] buildVersionPacket() {
		// Two bytes: 0x56 and a zero.
		byte[] data = new byte[2];
		data[0] = 0x56;
		return data;
	}

	/**
	 * 删除数据
	 * 
	 * @param deleteType
	 * @return
	 */
	public static byte[] buildDeletePacket(int deleteType) {
		byte[] cmdByte = new byte[2];
		// Only the low byte of deleteType is sent.
		cmdByte[0] = DOWNLOAD_INFORMATION_DELETE_PAIRED_INFORMATION_COMMAND;
		cmdByte[1] = (byte) (deleteType & 0xFF);
		return cmdByte;
	}

	/**
	 * 
	 * @param clearData
	 * @param low
	 * @return
	 */
	public static byte[] buildClearDataWeightPacket(int clearData, int low) {
		// Seven bytes: command from shortToBytes, the low byte of clearData, then low from
		// intToBytes.
		byte[] data = new byte[7];
		byte[] cmdValue = HexConverter.shortToBytes((short) PacketProfile.PUSH_CLEAR_DATA_TO_WEIGHT_FOR_A6.getCommndValue());
		byte[] utcByte = HexConverter.intToBytes(low);
		int index = 0;
		System.arraycopy(cmdValue, 0, data, 0, cmdValue.length);
		data[index += cmdValue.length] = (byte) clearData;
		System.arraycopy(utcByte, 0, data, ++index, utcByte.length);
		return data;
	}

	/**
	 * 设备信息参数
	 * 
	 * @param pedometerUserInfo
	 * @return 用户信息参数对象
	 */
	public static byte[] buildDeviceInfoPacket(PedometerUserInfo pedometerUserInfo) {
		// 28 bytes: command, current seconds at 1–4, weight 5–8, height 9–12, target state 13,
		// weekly target 14–17, then flags and the disabled-detection window up to 27.
		if (pedometerUserInfo == null) {
			return null;
		}
		int value = PacketProfile.PEDOMETER_DEVIE_INFO.getCommndValue();
		byte[] data = new byte[28];
		data[0] = (byte) value;

		byte[] weightData = null;
		byte[] heightData = null;
		byte[] targetData = null;
		byte[] secondsBytes = DateUtils.getCurrentSecondsBytes();
		data[1] = secondsBytes[0];
		data[2] = secondsBytes[1];
		data[3] = secondsBytes[2];
		data[4] = secondsBytes[3];
		// Weight, height and target use the same clamping, fixed fallback bytes and target
		// encoding as buildUserInfoPacket, three bytes further on.
		if (pedometerUserInfo.getWeight() > 0) {
			float userWeight = pedometerUserInfo.getWeight();
			if (userWeight > 300) {
				userWeight = 300.0f;
			}
			if (userWeight < 5) {
				userWeight = 5.0f;
			}
			weightData = HexConverter.hexStringToBytes(HexConverter.floatToHexString(userWeight));
			data[5] = weightData[0];
			data[6] = weightData[1];
			data[7] = weightData[2];
			data[8] = weightData[3];
		} else {
			data[5] = (byte) 0xFF;
			data[6] = (byte) 0x00;
			data[7] = (byte) 0x02;
			data[8] = (byte) 0x58;
		}
		if (pedometerUserInfo.getHeight() > 0) {
			float userHeight = pedometerUserInfo.getHeight();
			if (userHeight > 3.0f) {
				userHeight = 3.0f;
			}
			if (userHeight < 0.5) {
				userHeight = (float) 0.5;
			}
			heightData = HexConverter.hexStringToBytes(HexConverter.floatToHexString(userHeight));
			data[9] = heightData[0];
			data[10] = heightData[1];
			data[11] = heightData[2];
			data[12] = heightData[3];
		} else {
			data[9] = (byte) 0xFE;
			data[10] = (byte) 0x00;
			data[11] = (byte) 0x00;
			data[12] = (byte) 0xAF;
		}
		data[13] = (byte) (pedometerUserInfo.getTargetState() == null ? 0x00 : pedometerUserInfo.getTargetState().getValue());
		targetData = new byte[4];
		String targetStr = "";
		if (pedometerUserInfo.getTargetState() == PedometerTargetState.STEP) {
			targetStr = Long.toHexString(pedometerUserInfo.getWeekTargetSteps());
			targetStr = HexConverter.padHexString(targetStr, 8);
		} else if (pedometerUserInfo.getTargetState() == PedometerTargetState.CALORIES_KAL) {
			targetStr = HexConverter.floatToHexString(pedometerUserInfo.getWeekTargetCalories());
		} else if (pedometerUserInfo.getTargetState() == PedometerTargetState.DISTANCE_M) {
			targetStr = HexConverter.floatToHexString(pedometerUserInfo.getWeekTargetDistance());
		} else if (pedometerUserInfo.getTargetState() == PedometerTargetState.EXERCISE_AMOUNT) {
			targetStr = HexConverter.floatToHexString(pedometerUserInfo.getWeekTargetExerciseAmount());
		}
		if (targetStr != null && targetStr.length() > 1) {
			targetData = HexConverter.hexStringToBytes(targetStr);
		}
		data[14] = targetData[0];
		data[15] = targetData[1];
		data[16] = targetData[2];
		data[17] = targetData[3];

		// Bytes 18–20 and 22 are zero; byte 21 becomes 1 only when clear-data is set, and byte 23
		// is 1 unless heart-rate detection is off.
		data[18] = 0x00;
		data[19] = 0x00;
		data[20] = 0x00;
		data[21] = 0x00;
		if (pedometerUserInfo.isClearData()) {
			data[21] = 0x01;
		}

		data[22] = 0x00;
		data[23] = 0x01;// 开启心率检测
		if (!pedometerUserInfo.isEnableHeartRateDetect()) {
			data[23] = 0x00;
		}

		// Times without a colon become 0:00; with createDefaultUserInfo the window 08:00–22:00 is
		// sent as 8, 0, 22, 0.
		data[24] = (byte) parseHours(pedometerUserInfo.getDisableDetectStartTime());
		data[25] = (byte) parseMinutes(pedometerUserInfo.getDisableDetectStartTime());

		data[26] = (byte) parseHours(pedometerUserInfo.getDisableDetectEndTime());
		data[27] = (byte) parseMinutes(pedometerUserInfo.getDisableDetectEndTime());

		return data;
	}

	public static byte[] buildHeaderPacket(String firmwareVersion) {
		// firmwareVersion is not read; the result is the single byte from "03".
		String cmd = "03";
		StringBuffer sb = new StringBuffer();
		sb.append(cmd);
		return HexConverter.hexCharsToBytes(sb.toString().toCharArray());
	}

	/**
	 * 
	 * @param partData
	 * @param command
	 * @return
	 */
	public static byte[] buildConcatPacket(String partData, String command) {
		// The command text comes first, then partData; both must be hex text.
		StringBuffer sb = new StringBuffer();
		sb.append(command);
		sb.append(partData);
		return HexConverter.hexCharsToBytes(sb.toString().toCharArray());
	}

	/**
	 * 自动软计步（包含跑步和散步）
	 * 
	 * @param list
	 * @return
	 */
	public static byte[] buildAutoRecognitionPacket(List<PedometerAutoRecognition> list) {
		// Length is 3 + 2 per entry: command, count, type/enable pairs, then a trailing zero byte,
		// so two entries give 7 bytes.
		if (BleFormatUtils.isNull(list) == true) {
			return null;
		}
		int intCmdValue = PacketProfile.PUSH_AUTO_RECOGNITION.getCommndValue();
		int count = list.size();

		byte[] tempData = new byte[list.size() * 2];
		for (int index = 0; index < list.size(); index++) {
			PedometerAutoRecognition rcBean = list.get(index);
			int position = index * 2;
			tempData[position] = (byte) rcBean.getType().getCommand();
			tempData[position + 1] = (byte) (rcBean.isEnable() ? 1 : 0);
		}

		int lignt = tempData.length + 3;
		byte[] data = new byte[lignt];
		data[0] = (byte) intCmdValue;
		data[1] = (byte) count;
		System.arraycopy(tempData, 0, data, 2, tempData.length);
		data[data.length - 1] = 0x00;

		return data;

	}

	/**
	 * 分离小时
	 * 
	 * @param time
	 * @return
	 */
	public static int parseHours(String time) {
		// Everything before the last colon is parsed, so "08:30" and "8:05" both give 8; null or
		// colon-free text gives 0. Text such as "1:2:3" or "ab:30" makes parseInt throw
		// NumberFormatException.
		if (time == null || time.lastIndexOf(":") == -1) {
			return 0;
		}
		return Integer.parseInt(time.substring(0, time.lastIndexOf(":")));
	}

	/**
	 * 分离分钟
	 * 
	 * @param time
	 * @return
	 */
	public static int parseMinutes(String time) {
		// Everything after the last colon is parsed, so "08:30" gives 30; an empty minute part as
		// in "08:" throws NumberFormatException.
		if (time == null || time.lastIndexOf(":") == -1) {
			return 0;
		}
		return Integer.parseInt(time.substring(time.lastIndexOf(":") + 1, time.length()));
	}

	public static byte[] buildTimeSyncPacket() {
		// Five bytes: the UTC command 0x02, then bytes from getTimeStampBytes at indexes 1–4.
		byte[] dataByte = new byte[5];
		// Only the first four timestamp bytes are copied.
		dataByte[0] = DOWNLOAD_INFORMATION_UTC_COMMAND;
		byte[] timeStamp = DateUtils.getTimeStampBytes();
		System.arraycopy(timeStamp, 0, dataByte, 1, 4);
		return dataByte;
	}

	/**
	 * 久坐参数
	 * 
	 * @param list
	 * @return
	 */
	public static byte[] buildSedentaryListPacket(List<PedometerSedentaryInfo> list) {
		// At most three reminders; length is 4 + 12 per reminder, so three give 40 bytes, with
		// header command, 0x01, 0x01, count. A null or empty list gives null.
		if (list != null && list.size() > 0) {
			int cmdValue = PacketProfile.PUSH_SEDENTARY_TO_PEDOMETER.getCommndValue();
			int maxSize = list.size() < 3 ? list.size() : 3;
			int arraySize = 4 + 12 * maxSize;
			int length = arraySize;
			byte[] data = new byte[length];
			data[0] = (byte) cmdValue;
			data[1] = 0x01;
			data[2] = 0x01;
			data[3] = (byte) maxSize;
			int nextIndex = 4;
			// Each reminder fills twelve bytes from 4 + 12i: slot index, enable flag, start hour
			// and minute, end hour and minute, interval, weekday mask, vibration mode, duration,
			// two intensities. nextIndex grows by eleven per entry and i adds the twelfth, so
			// entry 1 starts at 16.
			for (int i = 0; i < maxSize; i++) {
				data[nextIndex + i] = (byte) i;
				nextIndex++;
				PedometerSedentaryInfo pInfo = list.get(i);
				if (pInfo != null) {
					data[nextIndex + i] = 0x00;
					if (pInfo.isEnableSedentaryReminder()) {
						data[nextIndex + i] = 0x01;// 开关
					}
					nextIndex++;
					String startDate = pInfo.getReminderStartTime();
					String endDate = pInfo.getReminderEndTime();
					data[nextIndex + i] = (byte) parseHours(startDate);// 开始时间-->小时
					data[nextIndex + i + 1] = (byte) parseMinutes(startDate);// 开始时间-->分钟
					data[nextIndex + i + 2] = (byte) parseHours(endDate);// 结束时间-->小时
					data[nextIndex + i + 3] = (byte) parseMinutes(endDate);// 结束时间-->分钟
					// The interval is the window length in minutes, lowered to the configured
					// sedentary time when that is smaller; 09:00–12:00 with 60 sends 60. A window
					// ending before it starts, such as 22:00–06:00, sends 0.
					int durationTime = getDurationMinutes(startDate, endDate);
					if (durationTime < 0) {
						durationTime = 0;
					} else {
						if (pInfo.getEnableSedentaryTime() < durationTime) {
							durationTime = pInfo.getEnableSedentaryTime();
						}
					}
					data[nextIndex + i + 4] = (byte) durationTime;// 久坐间隔时间
					data[nextIndex + i + 5] =buildWeekRepeatMask(pInfo.getRepeatDay());
					// Unlike the alarm builder there is no fallback here, so the vibration mode
					// must be non-null.
					VibrationMode vibrationMode = pInfo.getVibrationMode();
					data[nextIndex + i + 6] = (byte) vibrationMode.getValue();
					// 震动持续时间，最大60
					data[nextIndex + i + 7] = (byte) (pInfo.getVibrationDuration() <= 60 ? pInfo.getVibrationDuration() : 60);
					data[nextIndex + i + 8] = (byte) pInfo.getVibrationIntensity1();
					data[nextIndex + i + 9] = (byte) pInfo.getVibrationIntensity2();
					nextIndex += 9;
				}
			}
			return data;
		}
		return null;
	}

	/**
	 * 计算两个小时点之间的分钟差
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static int getDurationMinutes(String startTime, String endTime) {
		// Returns end − start in minutes without wrapping past midnight, so 09:00–10:30 gives 90
		// and 22:00–06:00 gives −960. A missing time or one without a colon gives 0.
		int startIntTime = 0;
		int endIntTime = 0;
		if (startTime == null || startTime.lastIndexOf(":") == -1) {
			return 0;
		}
		if (endTime == null || endTime.lastIndexOf(":") == -1) {
			return 0;
		}
		startIntTime = parseHours(startTime) * 60 + parseMinutes(startTime);
		endIntTime = parseHours(endTime) * 60 + parseMinutes(endTime);
		return endIntTime - startIntTime;
	}

	/**
	 * 两个值相同（忽略大小写，地址去掉冒号）时返回null，否则返回大写的值
	 * 
	 * @param value
	 * @param macAddress
	 * @return
	 */
	public static String excludeMacAddress(String value, String macAddress) {
		// Null or empty inputs give null. Colons are stripped from macAddress only, so "ab12"
		// against "AB:12" gives null while "ab13" gives "AB13".
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(macAddress)) {
			return null;
		}
		try {
			if (value.equalsIgnoreCase(macAddress.replace(":", ""))) {
				return null;
			}
			return value.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildDisconnectPacket() {
		// A single-byte packet holding 0x22.
		return new byte[] { DOWNLOAD_INFORMATION_ENABLE_DISCONNECT_COMMAND };
	}

	/**
	 * 构建默认的PedometerUserInfo对象
	 * 
	 * @return
	 */
	public static PedometerUserInfo createDefaultUserInfo() {
		// All these values sit inside the clamps of buildUserInfoPacket and buildDeviceInfoPacket,
		// so they are sent unchanged; the step target encodes as 000186a0.
		PedometerUserInfo defUserInfo = new PedometerUserInfo();
		defUserInfo.setWeight(60.0f);
		defUserInfo.setHeight(1.70f);
		defUserInfo.setTargetState(PedometerTargetState.STEP);
		defUserInfo.setWeekTargetSteps(100000);
		defUserInfo.setPreviousDeviceSteps(0);
		defUserInfo.setClearData(false);
		defUserInfo.setEnableHeartRateDetect(true);
		defUserInfo.setDisableDetectStartTime("08:00");
		defUserInfo.setDisableDetectEndTime("22:00");
		return defUserInfo;
	}

	/**
	 * 将前6位和其余部分的十六进制数分别转换为8位十进制字符串并拼接
	 * 
	 * @return
	 */
	public static String convertDeviceTimeString(String deviceData) {
		// Text shorter than 12 characters gives null.
		if (deviceData == null || deviceData.length() < 12) {
			return null;
		}
		try {
			// The first six hex digits and the rest are parsed separately and each formatted as
			// decimal at least eight digits wide: "0000FF000010" gives "00000255" + "00000016".
			// Any parse error, such as non-hex text or a rest too long for a long, returns null.
			String leftData = deviceData.substring(0, 6);
			String rightData = deviceData.substring(6, deviceData.length());

			long leftLong = Long.parseLong(leftData, 16);
			long rightLong = Long.parseLong(rightData, 16);

			String leftLongStr = String.format("%08d", leftLong);
			String rightLongStr = String.format("%08d", rightLong);
			return leftLongStr + rightLongStr;

		} catch (Exception numberFormatException) {
			numberFormatException.printStackTrace();
		}
		return null;
	}

	/**
	 * 按最大心率(220-年龄)的60%、70%、85%计算各心率区间边界
	 * 
	 * @param age
	 * @return
	 */
	public static int[] computeHeartRateZones(int age) {
		// Uses a maximum rate of 220 − age with integer division: age 30 gives 190 and zones 114,
		// 133, 133, 161, 161, 190. The repeated entries make each zone start where the previous
		// one ends.
		int[] zones = new int[6];
		int max = 220 - age;
		zones[0] = 60 * max / 100;
		zones[1] = 70 * max / 100;
		zones[2] = zones[1];
		zones[3] = 85 * max / 100;
		zones[4] = zones[3];
		zones[5] = 220 - age;
		return zones;
	}

	public static byte buildWeekRepeatMask(List<WeekDay> days) {
		// Monday is bit 0 up to Sunday at bit 6 (0x40); bits are OR-ed, so duplicates change
		// nothing and Monday plus Friday gives 0x11. A null or empty list gives 0.
		byte repeatMask = 0x00;
		if (days == null || days.size() <= 0) {
			return repeatMask;
		}
		for (WeekDay day : days) {
			switch (day) {
			case MONDAY:
				repeatMask |= 0x01;
				break;
			case TUESDAY:
				repeatMask |= 0x02;
				break;
			case WEDNESDAY:
				repeatMask |= 0x04;
				break;
			case THURSDAY:
				repeatMask |= 0x08;
				break;
			case FRIDAY:
				repeatMask |= 0x10;
				break;
			case SATURDAY:
				repeatMask |= 0x20;
				break;
			case SUNDAY:
				repeatMask |= 0x40;
				break;
			}
		}
		return repeatMask;

	}

}
