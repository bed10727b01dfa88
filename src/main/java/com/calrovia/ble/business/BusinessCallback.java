/*
 * Defines each event a protocol worker can raise toward its managing relay as a method that does
 * nothing or forwards, so a relay overrides only what it handles. Events sent under several names
 * funnel into one main method: onPairResults, onPairResult and onPairingResult all reach
 * notifyDeviceInfo. Overriding the main method therefore catches every name, while overriding one
 * alias catches only that name. Push results and device config info go instead to PushController's
 * shared push callback, and a pedometer's message request goes to MessageManager.
 */
package com.calrovia.ble.business;

import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.ble.message.MessageManager;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.protocol.worker.ProtocolHandler;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Events from the workers to the manager that owns them. Each manager's relay overrides the events
 * it handles; workers report the same event under several names, which hand on to those. Push
 * results go to PushController unless a relay takes them.
 */
public abstract class BusinessCallback {

	// ---- pairing (PairManager's relay) ----

	/** Pairing ended with the given result code (0 success). */
	public void notifyDeviceInfo(LsDeviceInfo device, int state) {
	}

	/**
	 * The result code arrives here as the state argument of notifyDeviceInfo, unchanged.
	 */
	public void onPairResults(LsDeviceInfo device, int code) {
		notifyDeviceInfo(device, code);
	}

	public void onPairResult(LsDeviceInfo device, int code) {
		notifyDeviceInfo(device, code);
	}

	public void onPairingResult(LsDeviceInfo device, int code) {
		notifyDeviceInfo(device, code);
	}

	/** The device's state changed after an unbind or a status read. */
	public void notifyDeviceUpdate(LsDeviceInfo device, int state) {
	}

	/**
	 * An unbind result reuses notifyDeviceUpdate, so a relay tells it apart from a status read
	 * only by context.
	 */
	public void onUnbindResults(LsDeviceInfo device, int code) {
		notifyDeviceUpdate(device, code);
	}

	public void notifyDeviceRemoved(String macAddress) {
	}

	/** The worker waits for the app's input (device ID, pairing confirmation, random number). */
	public void notifyPairingMode(String macAddress, OperationCommand command) {
	}

	public void onRequestCommand(String macAddress, OperationCommand command) {
		notifyPairingMode(macAddress, command);
	}

	public void onPairCommand(String macAddress, OperationCommand command) {
		notifyPairingMode(macAddress, command);
	}

	/**
	 * Bind, unbind and confirm requests all map to CMD_PAIRED_CONFIRM, so notifyPairingMode cannot
	 * tell the three apart.
	 */
	public void onRequestBindState(String macAddress) {
		notifyPairingMode(macAddress, OperationCommand.CMD_PAIRED_CONFIRM);
	}

	public void onRequestUnbindState(String macAddress) {
		notifyPairingMode(macAddress, OperationCommand.CMD_PAIRED_CONFIRM);
	}

	public void onPairConfirmed(String macAddress) {
		notifyPairingMode(macAddress, OperationCommand.CMD_PAIRED_CONFIRM);
	}

	public void notifyPairingMessage(String message) {
	}

	/** User slots read from the device. */
	public void notifyDataList(String macAddress, List data) {
	}

	/**
	 * The device must be non-null here, because its address is read before forwarding.
	 */
	public void onUserListReceived(LsDeviceInfo device, List users) {
		notifyDataList(device.getMacAddress(), users);
	}

	public void onDeviceUserListReceived(String macAddress, List users) {
		notifyDataList(macAddress, users);
	}

	/** A scale reported a user's profile. */
	public void onUserInfoReceived(LsDeviceInfo device, WeightUserInfo userInfo, PacketProfile profile) {
		// A null device gives a null address. The profile is wrapped as a one-item unmodifiable
		// list and then also passed on as a data object, so a relay overriding both methods sees
		// it twice.
		notifyDataList(device == null ? null : device.getMacAddress(), Collections.singletonList(userInfo));
		onDataObjectReceived(device, userInfo);
	}

	public void onWeightUserInfoReceived(LsDeviceInfo device, WeightUserInfo userInfo, PacketProfile profile) {
		onUserInfoReceived(device, userInfo, profile);
	}

	/** Wi-Fi configuration result. */
	public void onDeviceConfigResult(LsDeviceInfo device, DeviceConfigState state, int errorCode) {
	}

	/** Result of clearing user records or changing the unit. */
	public void onPairedConfigResult(String macAddress, DeviceConfigInfoType type, int result) {
	}

	/**
	 * This overload differs from the LsDeviceInfo one only by its first parameter type and goes to
	 * onPairedConfigResult instead.
	 */
	public void onDeviceConfigResult(String macAddress, DeviceConfigInfoType type, int result) {
		onPairedConfigResult(macAddress, type, result);
	}

	/** A user profile, alarm clock or setting was written to the device. */
	public void onUserInfoUpdate(LsDeviceInfo device, String result, ProductUserInfoType type) {
	}

	/**
	 * This has no body and does not call onUserInfoUpdate; onProductUserInfoWritten is what calls
	 * both.
	 */
	public void onUserInfoUpdated(LsDeviceInfo device, String result, ProductUserInfoType type) {
	}

	/**
	 * Calls both update methods in turn, so a relay may override either one.
	 */
	public void onProductUserInfoWritten(LsDeviceInfo device, String result, ProductUserInfoType type) {
		onUserInfoUpdate(device, result, type);
		onUserInfoUpdated(device, result, type);
	}

	// ---- connection and data sync (SyncManager's relay) ----

	public void onConnectionStateChanged(String macAddress, DeviceConnectState state, ProtocolHandler worker) {
	}

	/** Reported under the broadcast ID when the device has one, else its address. */
	public void onConnectionStateChanged(LsDeviceInfo device, DeviceConnectState state, ProtocolHandler worker) {
		// Uses the broadcast ID only when it is non-null and non-empty. For example, a broadcast
		// ID of "" makes the key the MAC address. A null device throws NullPointerException.
		String key = device.getBroadcastID() != null && device.getBroadcastID().length() > 0 ? device.getBroadcastID() : device.getMacAddress();
		onConnectionStateChanged(key, state, worker);
	}

	/**
	 * This and the four aliases below all forward the same three arguments to the string overload.
	 */
	public void onConnectStateChanged(String macAddress, DeviceConnectState state, ProtocolHandler worker) {
		onConnectionStateChanged(macAddress, state, worker);
	}

	public void onConnectionStateChange(String macAddress, DeviceConnectState state, ProtocolHandler worker) {
		onConnectionStateChanged(macAddress, state, worker);
	}

	public void onConnectChanged(String macAddress, DeviceConnectState state, ProtocolHandler worker) {
		onConnectionStateChanged(macAddress, state, worker);
	}

	public void onDeviceConnectStateChange(String macAddress, DeviceConnectState state, ProtocolHandler worker) {
		onConnectionStateChanged(macAddress, state, worker);
	}

	public void onDeviceConnectStateChanged(String macAddress, DeviceConnectState state, ProtocolHandler worker) {
		onConnectionStateChanged(macAddress, state, worker);
	}

	/** The worker is done with its device; scanning for it may go on. */
	public void onSyncRestart(LsDeviceInfo device, ProtocolHandler worker) {
	}

	/**
	 * This and the next three names all end in onSyncRestart, so one override covers each way a
	 * worker says it is done.
	 */
	public void onWorkerFinished(LsDeviceInfo device, ProtocolHandler worker) {
		onSyncRestart(device, worker);
	}

	public void callWorkFinished(LsDeviceInfo device, ProtocolHandler worker) {
		onSyncRestart(device, worker);
	}

	public void onResumeScan(LsDeviceInfo device, ProtocolHandler worker) {
		onSyncRestart(device, worker);
	}

	public void onCancelReconnect(LsDeviceInfo device, ProtocolHandler worker) {
		onSyncRestart(device, worker);
	}

	/** Device information (versions, battery) was read. */
	public void onDeviceInfoChanged(LsDeviceInfo device) {
	}

	public void onDeviceInfoRead(LsDeviceInfo device) {
		onDeviceInfoChanged(device);
	}

	/** A parsed measurement or other data object. */
	public void onDataObjectReceived(LsDeviceInfo device, Object data) {
	}

	public void onDataReceived(LsDeviceInfo device, Object data) {
		onDataObjectReceived(device, data);
	}

	public void onMeasureDataReceived(LsDeviceInfo device, Object data) {
		onDataObjectReceived(device, data);
	}

	/**
	 * The interval is passed on as a plain data object, so a relay has to check its type.
	 */
	public void onMeasurementTimeInterval(LsDeviceInfo device, Object interval) {
		onDataObjectReceived(device, interval);
	}

	/** A measurement as hex text with its packet profile, parsed by the manager. */
	public void onMeasureDataReceived(LsDeviceInfo device, String data, PacketProfile type) {
	}

	/**
	 * Wire-level data under these three names reaches the three-argument onMeasureDataReceived,
	 * not the parsed-object version.
	 */
	public void onDataReceived(LsDeviceInfo device, String data, PacketProfile type) {
		onMeasureDataReceived(device, data, type);
	}

	public void onPacketData(LsDeviceInfo device, String data, PacketProfile type) {
		onMeasureDataReceived(device, data, type);
	}

	public void onWechatDataReceived(LsDeviceInfo device, String data, PacketProfile type) {
		onMeasureDataReceived(device, data, type);
	}

	public void onRealtimeDataReceived(LsDeviceInfo device, String data, UUID service, UUID characteristic) {
	}

	public void onDevicePropertyReceived(LsDeviceInfo device, BaseDeviceProperty property, PacketProfile type) {
	}

	/**
	 * Forwards to onDevicePropertyReceived with all arguments unchanged.
	 */
	public void onPropertyReceived(LsDeviceInfo device, BaseDeviceProperty property, PacketProfile type) {
		onDevicePropertyReceived(device, property, type);
	}

	public void onCallerServiceStateChanged(String macAddress, CallerServiceState state) {
	}

	/**
	 * Both alias names forward to onCallerServiceStateChanged.
	 */
	public void onCallerServiceStateChange(String macAddress, CallerServiceState state) {
		onCallerServiceStateChanged(macAddress, state);
	}

	public void onServiceState(String macAddress, CallerServiceState state) {
		onCallerServiceStateChanged(macAddress, state);
	}

	public void onCallMessageResult(ProtocolHandler worker, boolean success) {
	}

	/**
	 * Forwards to onCallMessageResult, so both names share one override.
	 */
	public void onWorkerResult(ProtocolHandler worker, boolean success) {
		onCallMessageResult(worker, success);
	}

	/** A scan found a device to sync. */
	public void onDeviceFound(String macAddress, LsDeviceInfo device) {
	}

	/** Choose the next found device to connect. */
	public void selectSyncDevice() {
	}

	// ---- pushes to the device (PushController's relay) ----

	public void onPushResult(String macAddress, PacketProfile command) {
		// The identity check keeps the push callback, if it does not override this method, from
		// calling itself without end. A null push callback would throw on the call.
		BusinessCallback pushCallback = PushController.getInstance().getPushCallback();
		if (pushCallback != this) {
			pushCallback.onPushResult(macAddress, command);
		}
	}

	/**
	 * Same routing as the two-argument version, with the error code carried along.
	 */
	public void onPushResult(String macAddress, PacketProfile command, int errorCode) {
		BusinessCallback pushCallback = PushController.getInstance().getPushCallback();
		if (pushCallback != this) {
			pushCallback.onPushResult(macAddress, command, errorCode);
		}
	}

	/**
	 * The three success names go to the two-argument onPushResult, and the three failure names
	 * below go to the version with an error code.
	 */
	public void onPushSuccess(String macAddress, PacketProfile command) {
		onPushResult(macAddress, command);
	}

	public void notifyPushComplete(String macAddress, PacketProfile command) {
		onPushResult(macAddress, command);
	}

	public void onSettingSuccess(String macAddress, PacketProfile command) {
		onPushResult(macAddress, command);
	}

	public void onPushFailure(String macAddress, PacketProfile command, int errorCode) {
		onPushResult(macAddress, command, errorCode);
	}

	public void notifyPushFailure(String macAddress, PacketProfile command, int errorCode) {
		onPushResult(macAddress, command, errorCode);
	}

	public void onSettingFailure(String macAddress, PacketProfile command, int errorCode) {
		onPushResult(macAddress, command, errorCode);
	}

	/**
	 * Config info follows the same route to the shared push callback, with the same self-check.
	 */
	public void onDeviceConfigInfo(String macAddress, Object config, DeviceConfigInfoType type) {
		BusinessCallback pushCallback = PushController.getInstance().getPushCallback();
		if (pushCallback != this) {
			pushCallback.onDeviceConfigInfo(macAddress, config, type);
		}
	}

	public void onMessageWriteResult(String macAddress, AppMessage message) {
	}

	public void onWriteData(String macAddress, byte[] value, UUID service, UUID characteristic, String commandVersion) {
	}

	/** A pedometer asked for the newest message of a kind; MessageManager answers it. */
	public void onDeviceMessageReceived(String macAddress, MessageType type) {
		// MessageManager's singleton answers the request whichever relay receives it, unless a
		// relay overrides this method.
		MessageManager.getInstance().handleMessageRequest(macAddress, type);
	}

	// ---- firmware upgrade (OtaUpgradeManager's relay) ----

	public void onUpgradeStatusChange(ProtocolHandler worker, String macAddress, DeviceUpgradeStatus status, int errorCode) {
	}

	/**
	 * Forwards to onUpgradeStatusChange with all four arguments unchanged.
	 */
	public void onUpgradeStatusChanged(ProtocolHandler worker, String macAddress, DeviceUpgradeStatus status, int errorCode) {
		onUpgradeStatusChange(worker, macAddress, status, errorCode);
	}

	public void onUpgradeModeEntered(String macAddress) {
	}

	/**
	 * Forwards to onUpgradeModeEntered, so both names share one override.
	 */
	public void onEnterUpgradeMode(String macAddress) {
		onUpgradeModeEntered(macAddress);
	}

	public void onUpgradeProgress(String macAddress, int progress) {
	}

	// ---- manager state (LsBleManager's relay) ----

	public void onStatusChanged(BaseBusinessManager manager, ManagerStatus status) {
	}
}
