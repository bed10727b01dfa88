/*
 * Turns device-setting requests into byte packets and hands them to PushController for delivery to
 * the Bluetooth device named by a MAC address. Most public methods take one path: a CommandBuilder
 * method encodes the argument, checkSettingPermission checks the listener, initFlag, the address
 * and the payload and reports any failure to the listener, and then a BasePushMessage tagged with
 * a PacketProfile goes to PushController with the caller's listener. Some calls take other paths.
 * Real-time heart-rate sync goes to SyncManager, and GPS status is broadcast to connected A5
 * pedometers. Weight-scale configuration gets a ready message from CommandBuilder. A KReminder is
 * split into several commands, of which only the first is pushed at once, with the remainder kept
 * in a shared field.
 */
package com.calrovia.ble;

import android.text.TextUtils;

import com.calrovia.ble.bean.BehaviorRemindInfo;
import com.calrovia.ble.bean.DeviceFunctionInfo;
import com.calrovia.ble.bean.DeviceMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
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
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceLanguage;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.HeartRateDetectionMode;
import com.calrovia.ble.bean.constant.HourSystem;
import com.calrovia.ble.bean.constant.LengthUnit;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PedometerScreenMode;
import com.calrovia.ble.bean.constant.PedometerWearingStyles;
import com.calrovia.ble.bean.constant.PhoneGpsStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.kchiing.KReminder;
import com.calrovia.ble.bean.kchiing.KReminderUtils;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.protobuf.WechatProtocolCodec;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.protocol.worker.sync.SyncWorker2;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.tools.BleFormatUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base that implements the setting side of LsBleInterface; printLogMessage,
 * getPrintLogInfo and getGeneralLogInfo are inherited rather than defined here, and every failure
 * path below reports through them.
 */
public abstract class LSDeviceSettingProfiles extends com.calrovia.ble.business.log.BusinessLogger implements com.calrovia.ble.LsBleInterface {

    /**
     * Cached answer from BluetoothStateManager.isSupported(); it is only refreshed while false, so
     * once it turns true it stays true for the life of this instance.
     */
    protected boolean isSupportedLowEnergy;

    /**
     * Gate tested by checkSettingPermission, updatePhoneGpsStatus and updateWeightScaleSetting; it
     * is never assigned in this class, so while it is false every setting call fails with -2 or,
     * for GPS status, is only logged.
     */
    protected boolean initFlag;

    /**
     * Checks callback, initialization, device address and payload before a setting is pushed.
     */
    private boolean checkSettingPermission(String macAddress, byte[] characteristicValue, OnSettingListener listener, PacketProfile packetProfile) {
        // Any exception raised while building the log prefix or calling the listener lands in the
        // catch below, which logs it and returns false without notifying the listener.
        try {
            // The prefix is used only in log text, so a null profile is written as the string
            // "null" instead of failing.
            String prefixLogMsg = null;
            if (null == packetProfile) {
                prefixLogMsg = "" + "null";
            } else {
                prefixLogMsg = "" + packetProfile.getCommndValue();
            }
            // The listener is tested first because every later failure calls it; with no listener
            // there is nobody to notify, so this case only logs and returns false.
            if (null == listener) {
                //log message
                this.printLogMessage(this.getPrintLogInfo("failed to update devcie's setting,no callback...", 1));
                return false;
            }
            // An uninitialized instance reports -2, while a missing device or missing data reports
            // 1, so a caller can tell setup problems from bad arguments.
            if (false == this.initFlag) {
                printLogMessage(this.getPrintLogInfo("failed to update devcie's setting,uninitialized...", 1));
                listener.onFailure(-2);
                return false;
            }
            // Both null and "" fail here, e.g. macAddress "" gives onFailure(1) and the push never
            // happens.
            if (TextUtils.isEmpty(macAddress)) {
                printLogMessage(this.getGeneralLogInfo(null, "failed to update devcie's setting,no device..." + prefixLogMsg, LogReportType.Warning_Message, null, true));
                listener.onFailure(1);
                return false;
            }
            // Only a null payload is rejected; a zero-length array passes, which
            // setRealtimeHeartRateSyncState relies on to get through this check.
            if (null == characteristicValue) {
                printLogMessage(this.getGeneralLogInfo(null, "failed to update device's setting,no data..." + prefixLogMsg, LogReportType.Warning_Message, null, true));
                listener.onFailure(1);
                return false;
            }
            // Passing every check is logged as an operating message that names the profile and the
            // target device.
            this.printLogMessage(this.getGeneralLogInfo(macAddress, "update setting info=" + prefixLogMsg + "; device[" + (macAddress) + "]", LogReportType.Operating_Msg, null, true));
            return true;
        } catch (Exception e) {
            printLogMessage(this.getGeneralLogInfo(null, "failed to update device's setting,has exception:" + packetProfile, LogReportType.Program_Exception, null, true));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when LE is supported and the adapter is enabled; support is queried again on each
     * call until it first comes back true, while the enabled state is queried on every call, e.g.
     * an adapter switched off later makes this false even though support stays cached.
     */
    protected boolean isBluetoothAvailable() {
        if (false == isSupportedLowEnergy) {
            this.isSupportedLowEnergy = BluetoothStateManager.getInstance().isSupported();
        }
        return this.isSupportedLowEnergy && BluetoothStateManager.getInstance().isEnabled();
    }

    @Override
    public void pushDeviceMessage(String macAddress, DeviceMessage deviceMessage, OnSettingListener settingListener) {
        // A KReminder skips CommandBuilder: the caller's listener is kept in mSettingListener
        // because pushKchiingReminder pushes with mKchiingSettinglistener and uses the caller's
        // listener only for validation failures.
        if (deviceMessage instanceof KReminder) {
            mSettingListener = settingListener;
            pushKchiingReminder(macAddress, (KReminder) deviceMessage, settingListener);
            return;
        }

        // The packet is built even for a null message; it is the resulting packet, not the
        // message, that checkSettingPermission tests.
        byte[] characteristicValue = CommandBuilder.buildMessagePacket(deviceMessage);

        // Defaulting to UNKNOWN keeps the log prefix and the push type non-null when deviceMessage
        // is null.
        PacketProfile packetProfile = PacketProfile.UNKNOWN;
        if (null != deviceMessage) {
            packetProfile = PacketProfile.getPacketCmd(deviceMessage.getCmd());
        }
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, packetProfile)) {
            return;
        }

        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        // The message carries the payload, the target address and the profile; PushController also
        // gets the address directly and reports the outcome to settingListener.
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(packetProfile);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void setHeartRateRange(String macAddress, int lower, int upper, OnSettingListener settingListener) {

        // lower and upper go to the builder unchanged; no ordering or range check is done here.
        PacketProfile pushType = PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE;
        byte[] characteristicValue = CommandBuilder.buildHeartRateRangePacket(lower, upper);

        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        // This literal repeats pushType; keep the two equal so the logged profile and the pushed
        // profile agree.
        pushMessage.setPushType(PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void setRealtimeHeartRateSyncState(String macAddress, boolean start, OnSettingListener settingListener) {

        // No packet is sent for this setting; the empty array exists only so
        // checkSettingPermission's null-data test passes.
        PacketProfile pushType = PacketProfile.REAL_TIME_MEASURE_DATA;
        byte[] characteristicValue = new byte[0];

        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        // Once the common checks pass, SyncManager takes over the start/stop request and is the
        // one that reports to settingListener.
        SyncManager.getInstance().setRealtimeHeartRateSync(macAddress, start, settingListener);

    }

    @Override
    public void updateDeviceBehaviorReminder(String macAddress, BehaviorRemindInfo remindInfo, final OnSettingListener settingListener) {
        // The packet is encoded before the checks, so remindInfo reaches the builder even when the
        // request will be rejected.
        byte[] characteristicValue = CommandBuilder.buildBehaviorRemindPacket(remindInfo);

        PacketProfile pushType = PacketProfile.PUSH_BEHAVIOR_REMINDER;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updateDeviceDistanceUnit(String macAddress, LengthUnit lengthUnit, final OnSettingListener settingListener) {
        // The unit enum is encoded as-is; the profile PUSH_UNIT is what tells the push layer which
        // setting this is.
        byte[] characteristicValue = CommandBuilder.buildLengthUnitPacket(lengthUnit);

        PacketProfile pushType = PacketProfile.PUSH_UNIT;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updateDeviceFunctionInfo(String macAddress, DeviceFunctionInfo functionInfo, final OnSettingListener settingListener) {
        // One packet carries the whole DeviceFunctionInfo, so all function switches are sent
        // together rather than one per call.
        byte[] characteristicValue = CommandBuilder.buildFunctionSwitchPacket(functionInfo);

        PacketProfile pushType = PacketProfile.PUSH_FUNCTION_SWITCH;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updateDeviceLanguage(String macAddress, DeviceLanguage language, final OnSettingListener settingListener) {

        // The language packet follows the same encode, check and push order; a null packet from
        // the builder ends the call with onFailure(1).
        byte[] characteristicValue = CommandBuilder.buildLanguagePacket(language);

        PacketProfile pushType = PacketProfile.PUSH_LANGUAGE;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updateDeviceTimeFormat(String macAddress, HourSystem hourSystem, final OnSettingListener settingListener) {
        // The hour-system enum is encoded by the builder; this method adds nothing beyond the
        // common checks and push.
        byte[] characteristicValue = CommandBuilder.buildTimeFormatPacket(hourSystem);

        PacketProfile pushType = PacketProfile.PUSH_TIME_FORMAT;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updateHeartRateDetection(String macAddress, boolean switchOn, String startTime, String endTime, final OnSettingListener settingListener) {

        // This profile is distinct from PUSH_HEART_DETECTION used by
        // updatePedometerHeartDetectionMode; the two heart-rate settings must not share a tag.
        PacketProfile pushType = PacketProfile.PUSH_HEART_RATE_DETECTION_PEDOMETER;
        // startTime and endTime are passed as raw strings; their format is not checked here, so
        // the builder alone decides how they are read.
        byte[] characteristicValue = CommandBuilder.buildHeartRateDetectPedometerPacket(switchOn, startTime, endTime);

        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        // Must stay equal to pushType, which is what the permission log recorded.
        pushMessage.setPushType(PacketProfile.PUSH_HEART_RATE_DETECTION_PEDOMETER);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updateHeartRateRange(String macAddress, int age, List exerciseTypes, OnSettingListener settingListener) {
        // Unlike setHeartRateRange, the range here is derived by the builder from the age and the
        // exercise-type list instead of being given directly.
        PacketProfile pushType = PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE_FOR_AGE;
        byte[] characteristicValue = CommandBuilder.buildHeartRateRangeForAge(age, exerciseTypes);

        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_MOMBO_PLUS_HEART_RATE_RANGE_FOR_AGE);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updateMessageRemind(String macAddress, boolean switchOn, MessageType messageType, OnSettingListener settingListener) {

        // This profile is also used by updatePedometerCallRemind; what tells them apart is the
        // payload, built from messageType mapped through toMessageRemindCmd.
        PacketProfile pushType = PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER;
        byte[] characteristicValue = CommandBuilder.buildMessageRemindPacket(switchOn, CommandBuilder.toMessageRemindCmd(messageType));
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //log for message remind setting
        String enableDebugInfo = "disable message remind,type=" + messageType;
        // The record is written only after the checks pass, so a rejected request leaves no
        // Message_Remind entry; the text holds both the on/off state and the type.
        if (switchOn) {
            enableDebugInfo = "enable message remind,type=" + messageType;
        }
        LogManager.getInstance().record(macAddress, LogReportType.Message_Remind, true, enableDebugInfo, null);
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updatePedometerAlarmClock(String macAddress, boolean switchOn, List clockList, final OnSettingListener settingListener) {
        PacketProfile pushType = PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER;
        // switchOn applies to the whole clock list, which is encoded together in a single packet.
        byte[] characteristicValue = CommandBuilder.buildAlarmClocksPacket(switchOn, clockList);
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        // The clocks are encoded a second time with WechatProtocolCodec, only after the checks
        // pass, and the message carries both forms: the byte packet as push data and this list as
        // push values.
        List pushValues = WechatProtocolCodec.encodeAlarmClocks(switchOn, clockList);
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushValues(pushValues);
        pushMessage.setPushType(PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    /**
     * 防丢失接口
     ( anti-lost interface )
     */
    @Override
    public void updatePedometerAntiLostInfo(String macAddress, PedometerAntiLostInfo antiLostInfo, final OnSettingListener settingListener) {
        PacketProfile pushType = PacketProfile.PUSH_ANTI_LOST;
        // The anti-lost settings are encoded as one packet; no field of antiLostInfo is read in
        // this method.
        byte[] characteristicValue = CommandBuilder.buildAntiLostPacket(antiLostInfo);
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_ANTI_LOST);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerAutoRecognition(String macAddress, List recognitionList, final OnSettingListener settingListener) {
        PacketProfile pushType = PacketProfile.PUSH_AUTO_RECOGNITION;
        // The recognition list is untyped and goes to the builder whole; an empty or null list is
        // handled only by what the builder returns.
        byte[] characteristicValue = CommandBuilder.buildAutoRecognitionPacket(recognitionList);
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_AUTO_RECOGNITION);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerCallRemind(String macAddress, boolean switchOn, PedometerCallReminderInfo info, final OnSettingListener settingListener) {
        PacketProfile pushType = PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER;
        // switchOn and the caller info are encoded together, and the message is tagged with the
        // same profile as updateMessageRemind.
        byte[] characteristicValue = CommandBuilder.buildCallReminderPacket(switchOn,info);
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerDialPeace(String macAddress, PedometerDialPeaceInfo dialPeaceInfo, final OnSettingListener settingListener) {

        // dialPeaceInfo must be non-null, because getDialPeace() is read before the permission
        // check runs.
        byte[] characteristicValue = CommandBuilder.buildDialStylePacket(dialPeaceInfo.getDialPeace());

        PacketProfile pushType = PacketProfile.PUSH_CLOCK_DIA_STYLE;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerEncourage(String macAddress, PedometerEncourage encourage, final OnSettingListener settingListener) {
        // This uses PUSH_ENCOURAGE_MULTI, a different profile from the step-goal encourage setting
        // in updatePedometerStepGoal.
        byte[] characteristicValue = CommandBuilder.buildEncouragePacket(encourage);

        PacketProfile pushType = PacketProfile.PUSH_ENCOURAGE_MULTI;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerEventReminder(String macAddress, PedometerEventReminder eventReminderInfo, final OnSettingListener settingListener) {
        byte[] characteristicValue = CommandBuilder.buildEventReminderPacket(eventReminderInfo);

        // The profile comes from the reminder itself, so one method can push several reminder
        // kinds; a null reminder falls back to UNKNOWN for logging and tagging.
        PacketProfile pushType = PacketProfile.UNKNOWN;
        if (null != eventReminderInfo) {
            pushType = eventReminderInfo.getPacketCmd();
        }
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updatePedometerHeartDetectionMode(String macAddress, HeartRateDetectionMode detectionMode, OnSettingListener settingListener) {

        // Sets the detection mode only; the time-window detection setting uses
        // updateHeartRateDetection and a different profile.
        PacketProfile pushType = PacketProfile.PUSH_HEART_DETECTION;
        byte[] characteristicValue = CommandBuilder.buildHeartRateDetectionPacket(detectionMode);

        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_HEART_DETECTION);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerHeartRateAlert(String macAddress, PedometerHeartRateAlert heartRateAlert, final OnSettingListener settingListener) {
        // The whole alert object is encoded by the builder; thresholds are not validated here.
        byte[] characteristicValue = CommandBuilder.buildHeartRateAlertPacket(heartRateAlert);

        PacketProfile pushType = PacketProfile.PUSH_HEART_RATE_ALERT;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerNightMode(String macAddress, boolean switchOn, PedometerNightMode nightMode, OnSettingListener settingListener) {
        // switchOn and the night-mode period are encoded in one packet under PUSH_ATNIGHT.
        byte[] characteristicValue = CommandBuilder.buildNightModePacket(switchOn, nightMode);
        PacketProfile pushType = PacketProfile.PUSH_ATNIGHT;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerPageSequence(String macAddress, List pageSequences, final OnSettingListener settingListener) {
        // The list order is the page order sent to the device, so callers control the on-screen
        // sequence through it.
        byte[] characteristicValue = CommandBuilder.buildPageOrderPacket(pageSequences);

        PacketProfile pushType = PacketProfile.PUSH_PAGE_CUSTOM;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerScreenMode(String macAddress, PedometerScreenMode screenMode, OnSettingListener settingListener) {
        // The screen-mode enum is encoded directly; no other state is consulted.
        byte[] characteristicValue = CommandBuilder.buildScreenModePacket(screenMode);
        PacketProfile pushType = PacketProfile.PUSH_SCREEN_MODE;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerSedentary(String macAddress, boolean state, List sedentaryList, final OnSettingListener settingListener) {
        PacketProfile pushType = PacketProfile.PUSH_SEDENTARY_TO_PEDOMETER;
        // Only sedentaryList is given to the builder, so the packet content comes entirely from
        // the list.
        byte[] characteristicValue = CommandBuilder.buildSedentaryListPacket(sedentaryList);
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_SEDENTARY_TO_PEDOMETER);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updatePedometerSportsInfo(String macAddress, PedometerSportsInfo sportsInfo, OnSettingListener settingListener) {
        // The sports info is encoded whole; the push is tagged PUSH_SPORTS_INFO.
        byte[] characteristicValue = CommandBuilder.buildSportsInfoPacket(sportsInfo);
        PacketProfile pushType = PacketProfile.PUSH_SPORTS_INFO;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerStepGoal(String macAddress, boolean historyGoal, int multiple, OnSettingListener settingListener) {
        // historyGoal and multiple are encoded together under PUSH_MOMBO_PLUS_ENCOURAGE_INFO.
        PacketProfile pushType = PacketProfile.PUSH_MOMBO_PLUS_ENCOURAGE_INFO;
        byte[] characteristicValue = CommandBuilder.buildEncourageInfoPacket(historyGoal, multiple);

        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(PacketProfile.PUSH_MOMBO_PLUS_ENCOURAGE_INFO);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerSwimmingInfo(String macAddress, PedometerSwimmingInfo swimmingInfo, OnSettingListener settingListener) {
        // The swimming info follows the same encode, check and push order as the other setters.
        byte[] characteristicValue = CommandBuilder.buildSwimmingInfoPacket(swimmingInfo);
        PacketProfile pushType = PacketProfile.PUSH_SWIMMING_INFO;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerUserInfo(String macAddress, PedometerUserInfo userInfo, OnSettingListener settingListener) {

        // Both are chosen per branch below, because the M5 model uses its own profile and its own
        // data.
        byte[] characteristicValue = null;
        PacketProfile pushType = null;
        // The model match ignores case, so "m5" also takes this branch; a null userInfo or any
        // other model goes to the else branch.
        if (null != userInfo && false == TextUtils.isEmpty(userInfo.getProductModel()) && "M5".equalsIgnoreCase(userInfo.getProductModel())) {
            pushType = PacketProfile.PUSH_M5_USER_INFO;
            // For M5 the bytes are taken straight from userInfo.getData() without going through
            // CommandBuilder, so the caller supplies the encoded form.
            characteristicValue = userInfo.getData();
            if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
                return;
            }
            BasePushMessage pushMessage = new BasePushMessage();
            pushMessage.setPushData(characteristicValue);
            pushMessage.setPushMacAddress(macAddress);
            pushMessage.setPushType(PacketProfile.PUSH_M5_USER_INFO);
            PushController.getInstance().push(macAddress, pushMessage, settingListener);
        } else {
            pushType = PacketProfile.PUSH_USER_INFO_TO_PEDOMETER;
            // All other models are encoded by buildUserInfoPacket, which also receives a null
            // userInfo when none was given.
            characteristicValue = CommandBuilder.buildUserInfoPacket(userInfo);
            if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
                return;
            }
            //transmit data
            BasePushMessage pushMessage = new BasePushMessage();
            pushMessage.setPushData(characteristicValue);
            pushMessage.setPushMacAddress(macAddress);
            pushMessage.setPushType(pushType);
            PushController.getInstance().push(macAddress, pushMessage, settingListener);
        }

    }

    @Override
    public void updatePedometerWearingStyles(String macAddress, PedometerWearingStyles wearingStyles, final OnSettingListener settingListener) {

        // The wearing style enum is encoded as-is under PUSH_WEARING_WAY.
        byte[] characteristicValue = CommandBuilder.buildWearingStylePacket(wearingStyles);
        PacketProfile pushType = PacketProfile.PUSH_WEARING_WAY;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);

    }

    @Override
    public void updatePedometerWeather(String macAddress, PedometerWeather pedometerWeather, final OnSettingListener settingListener) {
        // The weather object is encoded whole; a null result from the builder ends the call with
        // onFailure(1).
        byte[] characteristicValue = CommandBuilder.buildWeatherPacket(pedometerWeather);
        PacketProfile pushType = PacketProfile.PUSH_WEATHER;
        if (!this.checkSettingPermission(macAddress, characteristicValue, settingListener, pushType)) {
            return;
        }
        //transmit data
        BasePushMessage pushMessage = new BasePushMessage();
        pushMessage.setPushData(characteristicValue);
        pushMessage.setPushMacAddress(macAddress);
        pushMessage.setPushType(pushType);
        PushController.getInstance().push(macAddress, pushMessage, settingListener);
    }

    @Override
    public void updatePhoneGpsStatus(boolean status) {
        // There is no listener for this call, so an uninitialized instance can only log and
        // return.
        if (false == initFlag) {
            printLogMessage(getPrintLogInfo("failed to update gps status,uninitialized..", 1));
            return;
        }
        // The status is mapped as true to PositioningFailure and false to Unavailable, and stored
        // in PushController before any device check, so the controller holds the latest status
        // even when no device is connected.
        PhoneGpsStatus gpsStatus = PhoneGpsStatus.Unavailable;
        if (status) {
            gpsStatus = PhoneGpsStatus.PositioningFailure;
        }
        PushController.getInstance().updateGpsStatus(gpsStatus);
        //send to device
        Map<String, LsDeviceInfo> connectedDevices = SyncManager.getInstance().getDevices();
        // With no connected devices the status is only stored, and nothing is sent.
        if (null == connectedDevices || 0 == connectedDevices.size()) {
            return;
        }
        Collection<LsDeviceInfo> deviceList = connectedDevices.values();
        if (null == deviceList || 0 == deviceList.size()) {
            return;
        }
        // The packet is built once outside the loop, and the same array is shared by every
        // device's message.
        byte[] characteristicValue = CommandBuilder.buildGpsStatePacket(status);
        Iterator<LsDeviceInfo> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            LsDeviceInfo device = iterator.next();
            if (null == device) {
                continue;
            }
            // Only pedometers on protocol A5 get the status; both comparisons ignore case.
            boolean validProfile = DeviceType.PEDOMETER.getValue().equalsIgnoreCase(device.getDeviceType()) && ProtocolType.A5.toString().equalsIgnoreCase(device.getProtocolType());
            if (!validProfile) {
                continue;
            }
            ProtocolHandler protocolHandler = SyncManager.getInstance().getProtocolHandler(device.getMacAddress());
            // Only devices driven by a SyncWorker2 handler are served; other handler types are
            // skipped silently.
            if (null == protocolHandler || !(protocolHandler instanceof SyncWorker2)) {
                continue;
            }
            CharacteristicStatus baseStatus = protocolHandler.getCharacteristicStatus();
            // Only the three completed characteristic states allow a write; any other state logs a
            // warning and skips just that device, so the others still receive the status.
            if (CharacteristicStatus.ENABLE_DONE != baseStatus && CharacteristicStatus.DISABLE_DONE != baseStatus && CharacteristicStatus.READ_DONE != baseStatus) {
                String logMsg = "failed to send gps status to device,status=" + baseStatus;
                this.printLogMessage(this.getGeneralLogInfo(device.getMacAddress(), logMsg, LogReportType.Warning_Message, null, true));
                continue;
            }
            //transmit data
            BasePushMessage pushMessage = new BasePushMessage();
            String macAddress = device.getMacAddress();
            pushMessage.setPushData(characteristicValue);
            pushMessage.setPushMacAddress(macAddress);
            pushMessage.setPushType(PacketProfile.PUSH_GPS_STATE);
            // Each device gets a new listener built on this instance, and no result is returned to
            // the caller of updatePhoneGpsStatus.
            PushController.getInstance().push(macAddress, pushMessage, new ProfilePushListener(this));
        }
    }

    @Override
    public void updateWeightScaleSetting(String macAddress, DeviceConfigInfoType infoType, Object data, OnSettingListener settingListener) {

        // Unlike checkSettingPermission, a missing listener here returns without logging.
        if (null == settingListener) {
            return;
        }
        // -2 matches the code checkSettingPermission uses for an uninitialized instance.
        if (this.initFlag == false) {
            settingListener.onFailure(-2);
            return;
        }
        // The formatted name is only tested for null; the raw macAddress is what gets pushed.
        String validDevice = BleFormatUtils.formatDeviceName(macAddress);
        // The builder returns a complete message, including its data and profile, so only the
        // target address is added below.
        BasePushMessage pushMessage = CommandBuilder.buildConfigInfoPacket(infoType, data);
        // A null formatted address or a null message both lead to onFailure(1), the same code used
        // for a missing device or missing data elsewhere.
        if (null != validDevice && null != pushMessage) {
            pushMessage.setPushMacAddress(macAddress);
            PushController.getInstance().push(macAddress, pushMessage, settingListener);
        } else {
            settingListener.onFailure(1);
        }
    }



    /* kchiing reminder support */
    OnSettingListener mSettingListener;
    /**
     * A single listener built on this instance at construction, and reused for every Kchiing push
     * instead of the caller's listener.
     */
    OnSettingListener mKchiingSettinglistener = new ProfileSettingListener(this);
    /**
     * Holds the commands still to send for the latest KReminder; each pushKchiingReminder call
     * replaces the list, so only the newest reminder's commands are kept.
     */
    List<byte[]> kchiingReminderCmds;

    /**
     * Splits a KReminder into commands with KReminderUtils, validates the request against the
     * first command, then pushes that command alone, tagged with the profile taken from the
     * reminder's cmd.
     */
    private void pushKchiingReminder(String macAddress, KReminder kReminder, OnSettingListener settingListener) {
        // The field is replaced before any check, so even a rejected request overwrites the
        // previous queue.
        kchiingReminderCmds = KReminderUtils.formatKReminders(kReminder);
        PacketProfile profile = PacketProfile.getPacketCmd(kReminder.getCmd());
        if (kchiingReminderCmds == null) {
            // A null command list is passed on as null data, so once the listener, init and
            // address checks pass the caller gets onFailure(1); the return value is not needed
            // because nothing follows.
            checkSettingPermission(macAddress, null, settingListener, profile);
        } else {
            // Only the first command is validated as the payload; later commands are not checked
            // here.
            if (!checkSettingPermission(macAddress, kchiingReminderCmds.get(0), settingListener, profile)) {
                return;
            }

            // only the first command is pushed here, the rest stay queued in kchiingReminderCmds
            BasePushMessage pushMessage = new BasePushMessage();
            // remove(0) both supplies the payload and shortens the queue, e.g. a reminder
            // formatted into 3 commands leaves 2 in kchiingReminderCmds after this line.
            pushMessage.setPushData(kchiingReminderCmds.remove(0));
            pushMessage.setPushMacAddress(macAddress);
            pushMessage.setPushType(profile);
            // The outcome goes to mKchiingSettinglistener, not to settingListener, which is kept
            // in mSettingListener by pushDeviceMessage.
            PushController.getInstance().push(macAddress, pushMessage, mKchiingSettinglistener);

        }
    }

}
