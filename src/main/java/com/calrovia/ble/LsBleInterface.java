/*
 * Declares every setting the app can push to a device. Apart from updatePhoneGpsStatus, each call
 * names its device by an address string and reports back only through the OnSettingListener it is
 * given, so the outcome arrives later rather than as a return value. Values travel either as typed
 * beans and enums or as raw Lists whose element types the interface leaves open.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.BehaviorRemindInfo;
import com.calrovia.ble.bean.DeviceFunctionInfo;
import com.calrovia.ble.bean.DeviceMessage;
import com.calrovia.ble.bean.PedometerAntiLostInfo;
import com.calrovia.ble.bean.PedometerCallReminderInfo;
import com.calrovia.ble.bean.PedometerDialPeaceInfo;
import com.calrovia.ble.bean.PedometerEncourage;
import com.calrovia.ble.bean.PedometerEventReminder;
import com.calrovia.ble.bean.PedometerHeartRateAlert;
import com.calrovia.ble.bean.PedometerNightMode;
import com.calrovia.ble.bean.PedometerSportsInfo;
import com.calrovia.ble.bean.PedometerSwimmingInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.PedometerWeather;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceLanguage;
import com.calrovia.ble.bean.constant.HeartRateDetectionMode;
import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;

import java.util.List;

/**
 * Settings the app can push to a connected device; each result goes to the OnSettingListener.
 */
public interface LsBleInterface {

	/**
	 * Bypasses the typed setters: the DeviceMessage's command code and bytes go out as they are.
	 */
	void pushDeviceMessage(String macAddress, DeviceMessage deviceMessage, OnSettingListener settingListener);

	/**
	 * Gives the range as explicit bounds, lower then upper; updateHeartRateRange instead takes an
	 * age and exercise types.
	 */
	void setHeartRateRange(String macAddress, int lower, int upper, OnSettingListener settingListener);

	/**
	 * true starts realtime heart rate syncing, false stops it.
	 */
	void setRealtimeHeartRateSyncState(String macAddress, boolean start, OnSettingListener settingListener);

	void updateDeviceBehaviorReminder(String macAddress, BehaviorRemindInfo remindInfo, OnSettingListener settingListener);

	void updateDeviceDistanceUnit(String macAddress, LengthUnit lengthUnit, OnSettingListener settingListener);

	void updateDeviceFunctionInfo(String macAddress, DeviceFunctionInfo functionInfo, OnSettingListener settingListener);

	void updateDeviceLanguage(String macAddress, DeviceLanguage language, OnSettingListener settingListener);

	void updateDeviceTimeFormat(String macAddress, HourSystem hourSystem, OnSettingListener settingListener);

	/**
	 * switchOn enables or disables detection; startTime and endTime are plain strings, so this
	 * signature does not fix their format.
	 */
	void updateHeartRateDetection(String macAddress, boolean switchOn, String startTime, String endTime, OnSettingListener settingListener);

	/**
	 * exerciseTypes is a raw List; nothing here restricts what its elements are.
	 */
	void updateHeartRateRange(String macAddress, int age, List exerciseTypes, OnSettingListener settingListener);

	/**
	 * Covers one MessageType per call, so several kinds of message reminder need several calls,
	 * each with its own result.
	 */
	void updateMessageRemind(String macAddress, boolean switchOn, MessageType messageType, OnSettingListener settingListener);

	/**
	 * A single switchOn goes with the whole clockList.
	 */
	void updatePedometerAlarmClock(String macAddress, boolean switchOn, List clockList, OnSettingListener settingListener);

	void updatePedometerAntiLostInfo(String macAddress, PedometerAntiLostInfo antiLostInfo, OnSettingListener settingListener);

	void updatePedometerAutoRecognition(String macAddress, List recognitionList, OnSettingListener settingListener);

	void updatePedometerCallRemind(String macAddress, boolean switchOn, PedometerCallReminderInfo info, OnSettingListener settingListener);

	void updatePedometerDialPeace(String macAddress, PedometerDialPeaceInfo dialPeaceInfo, OnSettingListener settingListener);

	void updatePedometerEncourage(String macAddress, PedometerEncourage encourage, OnSettingListener settingListener);

	void updatePedometerEventReminder(String macAddress, PedometerEventReminder eventReminderInfo, OnSettingListener settingListener);

	void updatePedometerHeartDetectionMode(String macAddress, HeartRateDetectionMode detectionMode, OnSettingListener settingListener);

	void updatePedometerHeartRateAlert(String macAddress, PedometerHeartRateAlert heartRateAlert, OnSettingListener settingListener);

	void updatePedometerNightMode(String macAddress, boolean switchOn, PedometerNightMode nightMode, OnSettingListener settingListener);

	void updatePedometerPageSequence(String macAddress, List pageSequences, OnSettingListener settingListener);

	void updatePedometerScreenMode(String macAddress, PedometerScreenMode screenMode, OnSettingListener settingListener);

	/**
	 * state switches the sedentary reminders; sedentaryList is a raw List with no fixed element
	 * type.
	 */
	void updatePedometerSedentary(String macAddress, boolean state, List sedentaryList, OnSettingListener settingListener);

	void updatePedometerSportsInfo(String macAddress, PedometerSportsInfo sportsInfo, OnSettingListener settingListener);

	void updatePedometerStepGoal(String macAddress, boolean historyGoal, int multiple, OnSettingListener settingListener);

	void updatePedometerSwimmingInfo(String macAddress, PedometerSwimmingInfo swimmingInfo, OnSettingListener settingListener);

	void updatePedometerUserInfo(String macAddress, PedometerUserInfo userInfo, OnSettingListener settingListener);

	void updatePedometerWearingStyles(String macAddress, PedometerWearingStyles wearingStyles, OnSettingListener settingListener);

	void updatePedometerWeather(String macAddress, PedometerWeather pedometerWeather, OnSettingListener settingListener);

	/**
	 * The one call with no address and no listener: it targets no single device, and no callback
	 * confirms its effect.
	 */
	void updatePhoneGpsStatus(boolean status);

	/**
	 * data is an untyped Object sent together with infoType; the signature does not tie a type to
	 * each infoType, so the caller must pass the matching kind.
	 */
	void updateWeightScaleSetting(String macAddress, DeviceConfigInfoType infoType, Object data, OnSettingListener settingListener);
}
