/*
 * Receives connection, GATT and data events for one SyncWorker3 and drives it through its
 * package-private fields. Service discovery parses the protocol, stores the characteristics to
 * enable and runs the first step. ENABLE_DONE on the ANCS service opens sending and reports the
 * caller service as available. Incoming ANCS frames are dispatched on their third byte, either to
 * reply packets or to the push manager. Each finished write flushes the next pending frame, or
 * reports the push complete once none is left. An unexpected drop frees the worker and schedules a
 * reconnect after 5 s.
 */
package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogInfo;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.message.MessageManager;
import com.calrovia.ble.message.common.MessageParser;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.Queue;
import java.util.UUID;

/***
 * Connection and GATT callbacks of {@link SyncWorker3}.
 */
class SyncWorkerCallback  extends WorkerCallback {

	final SyncWorker3 syncWorker;

	SyncWorkerCallback(SyncWorker3 syncWorker) {
		this.syncWorker = syncWorker;
	}

	@Override
	public void onConnectStateChange(String deviceId, DeviceConnectState newState) {
		// The worker stores and forwards the new state before the disconnect handling below runs.
		syncWorker.onConnectStateChanged(newState);
		if (DeviceConnectState.DISCONNECTED == newState) {
			// A requested disconnect is torn down quietly, with REQUEST status and pending writes
			// cancelled, and no reconnect is scheduled.
			if (syncWorker.isDisconnectRequested()) {
				/***
				 * 连接断开
				 */
				syncWorker.handleDisconnect(DisconnectStatus.REQUEST);
				syncWorker.cancelPending();
			} else {
				// With no active connection an unrequested drop does nothing more.
				if (null != syncWorker.activeConnection) {
					syncWorker.releaseConnection();
					LogManager.getInstance().addReport(syncWorker.deviceAddress, LogReportType.Abnormal_Disconnect, true, syncWorker.getStepName(), null);
					// FREE is required by both connect overloads, so the scheduled reconnectTask
					// can start a new connection.
					syncWorker.syncState = SyncState.FREE;
					syncWorker.handler.postDelayed(syncWorker.reconnectTask, 5000);
				}
			}
		}
	}

	@Override
	public void onDataReceived(UUID serviceId, UUID characteristicId, byte[] data) {
		if (serviceId.equals(ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID)) {
			// Frames shorter than three bytes are ignored, because the type is read from index 2;
			// data from other services is ignored as well.
			if (null == data || data.length < 3) {
				return;
			}

			// For this type a reply built by CommandBuilder from the received frame is written
			// back.
			if ((data[2] & 0xFF) == 0xa0) {
				String raw = HexConverter.toHexString(data);
				BleLog.log(this, "Receive data << " + raw + " >> from：" + BleFormatUtils.formatUuid(characteristicId), 3);
				byte[] packetData = CommandBuilder.buildPhoneCommandResponse(data, syncWorker.context);
				syncWorker.sendPacket(packetData, true, PacketProfile.PACKET_RESPONSE_COMMAND, FrameType.RESPONSE_CALL_MESSAGE);
			} else if ((data[2] & 0xFF) == 0x04) {
				String logDesc = "data:" + HexConverter.toHexString(data);
				BleLog.log(this, logDesc, 3);
				syncWorker.getPushManager().onDeviceMessageReceived(syncWorker.deviceAddress, MessageParser.parse(data));
			} else if ((data[2] & 0xFF) == 0xa1) {
				// For this type MessageManager may build several replies; each is written back in
				// array order.
				byte[][] response = MessageManager.getInstance().buildResponses(data);
				System.err.println("response:" + response);
				for (int index = 0; index < response.length; index++) {
					System.err.println("response[" + index + "]:" + HexConverter.formatHex(response[index]));
					syncWorker.sendPacket(response[index], true, PacketProfile.PACKET_RESPONSE_COMMAND, FrameType.RESPONSE_CALL_MESSAGE);
				}
			}

		}
	}

	@Override
	public void onDataSent(UUID serviceId, UUID characteristicId, byte[] data, FrameType frameType) {
		if (serviceId.equals(ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID)) {
			// Frames are sent one per completed write, so each acknowledgement on the ANCS service
			// starts the next one.
			if (null != syncWorker.peekPending(false)) {
				syncWorker.flushPending();
			} else {
				if (null != syncWorker.handler) {
					// With the queue empty, completion is reported 600 ms later through
					// DelayedPushTask, or at once when there is no handler; in both cases the type
					// reported is PUSH_CALL_MESSAGE.
					syncWorker.handler.postDelayed(new DelayedPushTask(this), 600);
				} else {
					syncWorker.getPushManager().notifyPushComplete(syncWorker.deviceAddress, PacketProfile.PUSH_CALL_MESSAGE);
				}
			}
		}
	}

	@Override
	public void onReconnectRequest(String deviceId) {
		syncWorker.prepareReconnect();
	}

	@Override
	public void onDeviceInfoReceived(UUID serviceUUID, UUID chars, byte[] value) {
		// Values from the device information service are passed to the worker, and the pending
		// queue is flushed afterwards.
		if (ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(serviceUUID)) {
			syncWorker.onDataReceived(serviceUUID, chars, value);
			syncWorker.flushPending();
		}
	}

	@Override
	public void onCharacteristicStatus(CharacteristicStatus status, boolean success, UUID serviceId, UUID characteristicId) {
		if (CharacteristicStatus.ENABLE_DONE == status) {
			// Set for an enable on any service, but only the ANCS service grants sendPermitted
			// below.
			syncWorker.characteristicEnabled = true;
			if (serviceId.equals(ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID)) {
				syncWorker.sendPermitted = true;
				// Moving to WAITING_TO_RECEIVE_DATA makes onConnectStateChanged forward later
				// drops instead of holding them back.
				syncWorker.currentStep = DfuCommandType.WAITING_TO_RECEIVE_DATA;

				syncWorker.onConnectStateChanged(DeviceConnectState.CONNECTED_SUCCESS);
				if (syncWorker.getServiceCallback() != null) {
					syncWorker.getServiceCallback().onCallerServiceStateChange(syncWorker.deviceAddress, CallerServiceState.AVAILABLE);
				}
			}

		}
	}

	@Override
	public void onServicesDiscovered(LSDeviceGattService deviceGattService) {
		// The sync state is reset before parsing. An unknown or unparsable protocol ends the link
		// with CANCEL, which is dispatched to listeners.
		syncWorker.resetSyncState();
		syncWorker.deviceProtocolType = ServiceRegistry.getInstance().parseProtocolType( deviceGattService.getGattServices());
		if ((null == syncWorker.deviceProtocolType) || (syncWorker.deviceProtocolType == ProtocolType.UNKNOWN)) {
			String errorMsg = "failed to parse device's protocol,services=" + (deviceGattService.getGattServices() == null ? "null" : deviceGattService.getGattServices().toString());
			syncWorker.printLogMessage(syncWorker.getGeneralLogInfo(syncWorker.deviceAddress, errorMsg, LogReportType.Warning_Message, null, true));
			syncWorker.handleDisconnect(DisconnectStatus.CANCEL);
			return;
		}
		// If a WeChat pedometer protocol was requested but the device reports A5, commandQueue is
		// rebuilt for A5.
		if ((syncWorker.requestedProtocolType == ProtocolType.WECHAT_CALL_PEDOMETER || syncWorker.requestedProtocolType == ProtocolType.WECHAT_PEDOMETER) && syncWorker.deviceProtocolType == ProtocolType.A5) {
			syncWorker.commandQueue = ProtocolStackBuilder.buildProtocolStack(syncWorker.deviceProtocolType);
			BleLog.log(this, "Warning,reset the protocol process queue  >>>>", 3);
		}
		// set the GattCharacteristic which will enable notification..
		Queue requestGattCharacteristics = BleFormatUtils.getCharacteristicsByProtocol(deviceGattService.getEnableCharacteristics(), syncWorker.deviceProtocolType);
		// executeStep's SET_INDICATE step later takes the call-service characteristics from this
		// queue.
		syncWorker.stepQueue.setCharacteristics(requestGattCharacteristics);
		{
			String logInfo = "protocol=" + syncWorker.deviceProtocolType + "; enable list{" + BleFormatUtils.formatCharacteristics(requestGattCharacteristics) + "}";
			LogInfo loginfo = syncWorker.getGeneralLogInfo(syncWorker.deviceAddress, logInfo, LogReportType.Data_Parse, null, true);
			syncWorker.printLogMessage(loginfo);
		}
		DfuCommandType step = syncWorker.getFirstStep();
		syncWorker.executeStep(step);
	}

}
