package com.calrovia.ble.business.push;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.VibrationVoice;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PhoneGpsStatus;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.message.MessageManager;
import com.calrovia.ble.message.NotificationMessageCache;
import com.calrovia.ble.message.common.AncsMessage;
import com.calrovia.ble.message.common.NotificationMessage;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.worker.ProtocolHandler;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pushes settings and messages to connected devices and reports each device's answer to the
 * caller's OnSettingListener (failure 7 when the device is not connected, 10 when it does not
 * answer within TIMEOUT_MILLIS). Workers report through getPushCallback(), which posts to the
 * handler (arg1 = MSG_*). It also keeps the user settings written to devices when they connect.
 */
public class PushController extends PushConstants {

	private static PushController instance;

	/** The phone's call state (TelephonyManager.CALL_STATE_*), reset a minute after ringing. */
	int phoneState;
	final Runnable resetPhoneStateTask = new PhoneStateReset(this);
	/** Resends of a notification, by "address#appId". */
	final Map<String, Integer> retryCountMap = new ConcurrentHashMap<String, Integer>();

	private final BusinessCallback pushCallback = new PushStateCallback(this);
	/** Listeners waiting for a device's answer, by pushKey. */
	private final Map<String, OnSettingListener> pendingPushes = new ConcurrentHashMap<String, OnSettingListener>();
	/** Settings for each device, by address and then *_KEY. */
	private final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<String, Map<String, Object>>();

	private PushController() {
	}

	public static synchronized PushController getInstance() {
		if (instance == null) {
			instance = new PushController();
		}
		return instance;
	}

	/** Where workers report push results, written messages and read settings. */
	public BusinessCallback getPushCallback() {
		return pushCallback;
	}

	public void push(String macAddress, BasePushMessage message, OnSettingListener listener) {
		ProtocolHandler worker = SyncManager.getInstance().getProtocolHandler(macAddress);
		if (worker == null || worker.getConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
			printLogMessage(getGeneralLogInfo(macAddress, "push failed, device not connected: " + message.getPushType(), LogReportType.Push_Message, null, true));
			if (listener != null) {
				listener.onFailure(7);
			}
			return;
		}
		final String key = pushKey(macAddress, Integer.toHexString(message.getPushType() == null ? 0 : message.getPushType().getCommndValue()));
		if (listener != null) {
			pendingPushes.put(key, listener);
			handler.removeCallbacksAndMessages(key);
			handler.postAtTime(new Runnable() {
				@Override
				public void run() {
					OnSettingListener waiting = pendingPushes.remove(key);
					if (waiting != null) {
						waiting.onFailure(10);
					}
				}
			}, key, SystemClock.uptimeMillis() + TIMEOUT_MILLIS);
		}
		worker.sendPushMessage(message);
	}

	public void pushMessage(String macAddress, BasePushMessage message, OnSettingListener listener) {
		push(macAddress, message, listener);
	}

	/** The device answered the push of the command (hex); its listener gets the result. */
	void handlePushResult(String macAddress, String command, int errorCode, boolean success) {
		String key = pushKey(macAddress, command);
		handler.removeCallbacksAndMessages(key);
		OnSettingListener listener = pendingPushes.remove(key);
		printLogMessage(getGeneralLogInfo(macAddress, "push result cmd=" + command + "; success=" + success + "; error=" + errorCode,
				LogReportType.Push_Message, null, true));
		if (listener == null) {
			return;
		}
		if (success) {
			listener.onSuccess(macAddress);
		} else {
			listener.onFailure(errorCode);
		}
	}

	private static String pushKey(String macAddress, String command) {
		String normalized = command;
		try {
			normalized = Integer.toHexString(Integer.parseInt(command, 16));
		} catch (RuntimeException e) {
			// not hex: kept as it is
		}
		return (macAddress + "#" + normalized).intern();
	}

	@Override
	protected void handleBusinessMessage(Message msg) {
		Bundle data = msg.getData();
		String macAddress = data == null ? null : data.getString(KEY_MAC);
		// A setting read back from the device (MSG_CONFIG_INFO) counts as a push it took
		if (msg.arg1 == MSG_PUSH_SUCCEEDED || msg.arg1 == MSG_CONFIG_INFO) {
			handlePushResult(macAddress, data.getString(KEY_PUSH_CMD), 0, true);
		} else if (msg.arg1 == MSG_PUSH_FAILED) {
			handlePushResult(macAddress, data.getString(KEY_PUSH_CMD), data.getInt(KEY_ERROR_CODE), false);
		} else if (msg.arg1 == MSG_DATA_SENT) {
			BasePushMessage message = new BasePushMessage();
			message.setPushMacAddress(macAddress);
			message.setPushData(data.getByteArray(KEY_DATA));
			message.setPushType(PacketProfile.PACKET_RESPONSE_COMMAND);
			push(macAddress, message, null);
		} else if (msg.arg1 == MSG_PHONE_STATE) {
			phoneState = msg.arg2;
		} else if (msg.arg1 == MSG_MESSAGE && msg.obj instanceof NotificationMessage) {
			for (String connected : SyncManager.getInstance().getDevices().keySet()) {
				sendNotificationMessage(connected, (NotificationMessage) msg.obj);
			}
		}
	}

	/** Sends a notification to the device, in as many frames as it takes; it is kept for resends. */
	public void sendNotificationMessage(String macAddress, NotificationMessage message) {
		if (message == null) {
			return;
		}
		NotificationMessageCache.getInstance().put(message);
		for (byte[] frame : MessageManager.encode(message)) {
			BasePushMessage push = new BasePushMessage();
			push.setPushMacAddress(macAddress);
			push.setPushData(frame);
			push.setPushType(PacketProfile.PUSH_ANCS_MESSAGE);
			push.setAncsDataObj(new AncsMessage(message));
			push(macAddress, push, null);
		}
	}

	void handleMessageWriteResult(String appId, String macAddress) {
		printLogMessage(getGeneralLogInfo(macAddress, "message written, app=" + appId, LogReportType.Message_Remind, null, true));
	}

	public void onMessageSettingResult(String macAddress, AppMessage message) {
		printLogMessage(getGeneralLogInfo(macAddress, "message reminder setting=" + message, LogReportType.Message_Remind, null, true));
	}

	public void handleUserInfoResult(ProductUserInfoType type, String macAddress, String result) {
		printLogMessage(getGeneralLogInfo(macAddress, "user info " + type + " written: " + result, LogReportType.Push_Message, null, true));
	}

	public void onUserInfoUpdated(ProductUserInfoType type) {
		printLogMessage(getGeneralLogInfo(null, "user info " + type + " written while pairing", LogReportType.Push_Message, null, true));
	}

	/** Nothing reads the phone's GPS state; kept for LSDeviceSettingProfiles, which reports it. */
	public void updateGpsStatus(PhoneGpsStatus status) {
	}

	// ---- device lifecycle: pending pushes of a device that goes away fail with 7 ----

	/** The device is synced from now on; its settings are kept. */
	public void bindDevice(String macAddress) {
		if (macAddress != null && !profiles.containsKey(macAddress)) {
			profiles.put(macAddress, new ConcurrentHashMap<String, Object>());
		}
	}

	public void clearPendingRequests(String macAddress) {
		String prefix = macAddress + "#";
		for (Iterator<Map.Entry<String, OnSettingListener>> it = pendingPushes.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, OnSettingListener> entry = it.next();
			if (entry.getKey().startsWith(prefix)) {
				it.remove();
				handler.removeCallbacksAndMessages(entry.getKey());
				entry.getValue().onFailure(7);
			}
		}
	}

	public void cancelCache(String macAddress) {
		clearPendingRequests(macAddress);
	}

	public void releaseDevice(String macAddress) {
		clearPendingRequests(macAddress);
	}

	public void onDeviceDisconnected(String macAddress) {
		clearPendingRequests(macAddress);
	}

	public void onDeviceConnecting(String macAddress) {
		clearPendingRequests(macAddress);
	}

	public void handleConnectState(BluetoothDevice device, DeviceConnectState state) {
		if (device != null && state == DeviceConnectState.DISCONNECTED) {
			onDeviceDisconnected(device.getAddress());
		}
	}

	// ---- settings kept for each device ----

	/** The user of a scale (by its address), written to the scale when it connects. */
	public void setWeightUserInfo(WeightUserInfo userInfo) {
		if (userInfo != null && userInfo.getMacAddress() != null) {
			bindDevice(userInfo.getMacAddress());
			profiles.get(userInfo.getMacAddress()).put(WEIGHT_USER_INFO_KEY, userInfo);
		}
	}

	private Object profile(String macAddress, String key) {
		Map<String, Object> profile = macAddress == null ? null : profiles.get(macAddress);
		return profile == null ? null : profile.get(key);
	}

	public WeightUserInfo getWeightUserInfo(String macAddress) {
		return (WeightUserInfo) profile(macAddress, WEIGHT_USER_INFO_KEY);
	}

	public WeightUserInfo getWeightUserInfo(LsDeviceInfo device, SyncState state) {
		return getWeightUserInfo(device.getMacAddress());
	}

	public PedometerUserInfo getPedometerUserInfo(String macAddress) {
		return (PedometerUserInfo) profile(macAddress, PEDOMETER_USER_INFO_KEY);
	}

	public PedometerUserInfo getPedometerUserInfo(LsDeviceInfo device, SyncState state) {
		return getPedometerUserInfo(device.getMacAddress());
	}

	public PedometerUserInfo getUserInfo(String macAddress) {
		return getPedometerUserInfo(macAddress);
	}

	public PedometerAlarmClock getAlarmClock(LsDeviceInfo device, SyncState state) {
		return (PedometerAlarmClock) profile(device.getMacAddress(), PEDOMETER_ALARM_CLOCK_KEY);
	}

	public PedometerAlarmClock getPedometerAlarmClock(LsDeviceInfo device, SyncState state) {
		return getAlarmClock(device, state);
	}

	public VibrationVoice getVibrationVoice(String macAddress) {
		return (VibrationVoice) profile(macAddress, VIBRATION_VOICE_KEY);
	}

	public VibrationVoice getVibrationVoice(LsDeviceInfo device, SyncState state) {
		return getVibrationVoice(device.getMacAddress());
	}

	/** The settings a pedometer's user info makes: its user message; null without user info. */
	public Map<DeviceConfigInfoType, byte[]> getConfigMap(PedometerUserInfo userInfo) {
		if (userInfo == null) {
			return null;
		}
		Map<DeviceConfigInfoType, byte[]> config = new EnumMap<DeviceConfigInfoType, byte[]>(DeviceConfigInfoType.class);
		config.put(DeviceConfigInfoType.A2_PEDOMETER_USER_MESSAGE, CommandBuilder.buildUserInfoPacket(userInfo));
		return config;
	}
}
