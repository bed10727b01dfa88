/*
 * Turns protocol-layer callbacks into messages on SyncManager's syncHandler, so handling happens
 * on the handler's thread. Each callback wraps its data, often in a HandlerMessage, and tags the
 * message with an arg1 code: 7 device info changed, 16 property, 17 data object, 2 measured or
 * realtime data, 12 user info updated, 5 connection state, 4 caller-service state. Two callbacks
 * act directly instead: a sync restart resumes scanning, drops the device from the syncing set and
 * restarts sync, and a call-message result is only logged.
 */
package com.calrovia.ble.business.sync;

import android.os.Message;
import android.text.TextUtils;

import com.calrovia.android.device.cache.DeviceModelCache;
import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.worker.ProtocolHandler;

import java.util.UUID;

class SyncMessageDispatcher extends BusinessCallback {

	final SyncManager syncManager;

	SyncMessageDispatcher(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public synchronized void onDeviceInfoChanged(LsDeviceInfo device) {
		if (device == null)
			return;
		// The device itself is the payload of the arg1 7 message.
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.obj = device;
		msg.arg1 = 7;
		syncManager.syncHandler.sendMessage(msg);
	}

	@Override
	public void onDevicePropertyReceived(LsDeviceInfo device, BaseDeviceProperty info, PacketProfile type) {
		// The property and its packet profile travel with the device, so the handler can tell
		// which property arrived from where.
		HandlerMessage obj = new HandlerMessage();
		obj.setLsDevice(device);
		obj.setData(info);
		obj.setPacketType(type);
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.arg1 = 16;
		msg.obj = obj;
		syncManager.syncHandler.sendMessage(msg);
	}

	@Override
	public synchronized void onSyncRestart(LsDeviceInfo device, ProtocolHandler task) {
		// Without a MAC address, scanning cannot resume for the device, so the restart is
		// abandoned with a warning.
		if (device == null || device.getMacAddress() == null) {
			String logInfo = "failed to restart data sync,no device:" + device;
			syncManager.printLogMessage(syncManager.getGeneralLogInfo(null, logInfo, LogReportType.Warning_Message,
					null, true));
			return;
		}
		// Scanning resumes for this address and the device leaves the syncing set before
		// restartDataSync(true), so the selector's isDeviceSyncing check no longer skips it.
		ScanManager.getInstance().resumeScan(device.getMacAddress());
		syncManager.removeSyncingDevice(device.getBroadcastID());
		syncManager.restartDataSync(true);
	}

	@Override
	public void onDataObjectReceived(LsDeviceInfo device, Object obj) {
		// Only the object reaches the handler under arg1 17; the device is not forwarded.
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.obj = obj;
		msg.arg1 = 17;
		syncManager.syncHandler.sendMessage(msg);
	}

	@Override
	public synchronized void onMeasureDataReceived(LsDeviceInfo device, String data, PacketProfile type) {
		BleLog.print(this, "Data Results: CommandType=" + type + "; sourceData=" + data, 3);
		// Null or empty data is logged as a warning and dropped, never reaching the handler.
		if (device == null || data == null || data.length() <= 0) {
			String logInfo = "failed to return measure data,is null; device=" + device + ";data=" + data;
			LogManager.getInstance().saveLog(null, LogReportType.Warning_Message, true, logInfo, null);
			BleLog.print(this, logInfo, 1);
			return;
		}
		HandlerMessage obj = new HandlerMessage();
		obj.setData(data);
		obj.setLsDevice(device);
		obj.setPacketType(type);
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.obj = obj;
		msg.arg1 = 2;
		// arg2 carries the profile's command value so the handler can branch without unpacking
		// obj; type must be non-null at this point or this line throws.
		msg.arg2 = type.getCommndValue();
		syncManager.syncHandler.sendMessage(msg);

	}

	@Override
	public synchronized void onUserInfoUpdated(LsDeviceInfo device, String result, ProductUserInfoType type) {
		if (device == null) {
			String logInfo = "failed to handle user info update result,is null...";
			syncManager.printLogMessage(syncManager.getGeneralLogInfo(null, logInfo, LogReportType.Warning_Message,
					null, true));
			return;
		}
		String logInfo = "update device user info=" + type + "; success!";
		syncManager.printLogMessage(syncManager.getGeneralLogInfo(device.getMacAddress(), logInfo,
				LogReportType.Push_Message, null, true));
		// The push controller gets the result first; the handler then gets message 12 with the
		// device and info type, but not the result string.
		PushController.getInstance().handleUserInfoResult(type, device.getMacAddress(), result);
		HandlerMessage obj = new HandlerMessage();
		obj.setLsDevice(device);
		obj.setUserInfoType(type);
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.obj = obj;
		msg.arg1 = 12;
		syncManager.syncHandler.sendMessage(msg);
	}

	@Override
	public void onRealtimeDataReceived(LsDeviceInfo device, String result, UUID serviceUUID, UUID charactericUUID) {
		// This callback also checks for a missing handler, so realtime data arriving before the
		// handler exists is dropped.
		if (device == null || TextUtils.isEmpty(result) || syncManager.syncHandler == null) {
			return;
		}
		HandlerMessage obj = new HandlerMessage();
		obj.setData(result);
		obj.setLsDevice(device);
		obj.setPacketType(PacketProfile.REAL_TIME_MEASURE_DATA);
		obj.setServiceName(serviceUUID);
		obj.setCharacteristicName(charactericUUID);
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.obj = obj;
		// Shares arg1 2 with measured data; the REAL_TIME_MEASURE_DATA profile in obj and
		// UNKNOWN's command value in arg2 set it apart.
		msg.arg1 = 2;
		msg.arg2 = PacketProfile.UNKNOWN.getCommndValue();
		syncManager.syncHandler.sendMessage(msg);
	}

	@Override
	public void onCallMessageResult(ProtocolHandler task, boolean pushSuccess) {
		syncManager.printInfoLog("incoming call message process result:" + pushSuccess);
	}

	@Override
	public synchronized void onConnectionStateChanged(String macAddress, DeviceConnectState connectState, ProtocolHandler task) {
		// The disconnect is recorded at once, before the message is queued, rather than when the
		// handler runs.
		if (connectState == DeviceConnectState.DISCONNECTED) {
			syncManager.deviceStateRecorder.onDisconnected(macAddress);
		}
		HandlerMessage obj = new HandlerMessage();
		obj.setConnectState(connectState);
		obj.setMacAddress(macAddress);
		obj.setProtocolHandler(task);
		// The model number is cached only when the handler has device info.
		if (task != null && task.getDeviceInfo() != null) {
			// record the device model for this address
			DeviceModelCache.getInstance().saveModelNumber(task.getDeviceInfo().getModelNumber(), macAddress);
		}
		Message msg = syncManager.syncHandler.obtainMessage();
		msg.arg1 = 5;
		msg.obj = obj;
		syncManager.syncHandler.sendMessage(msg);
	}

	@Override
	public synchronized void onCallerServiceStateChanged(String macAddress, CallerServiceState state) {
		// Only UNAVAILABLE counts as busy: UNAVAILABLE gives arg2 1, and any other state, null
		// included, gives 0.
		boolean busy = state == CallerServiceState.UNAVAILABLE;
		Message message = syncManager.syncHandler.obtainMessage();
		message.obj = macAddress;
		message.arg2 = busy ? 1 : 0;
		// arg1 4 marks the caller-service change, with the MAC address string as the payload.
		message.arg1 = 4;
		syncManager.syncHandler.sendMessage(message);
	}
}
