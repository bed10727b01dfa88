/*
 * Handles GATT events for a WeightScaleWorker using the WeChat pedometer service. Service
 * discovery sets the protocol type and writes a fixed "FEC8" response. Descriptor changes and
 * writes then move worker.currentCommand with nextCommand and dispatchFlow. Notifications are
 * collected by the worker's parser. On disconnect, the handler ends the session, schedules a
 * retry, or cancels reconnection, depending on the worker's state.
 */
package com.calrovia.ble.protocol.worker.sync;

import static com.calrovia.ble.protocol.stack.DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS;
import static com.calrovia.ble.protocol.stack.DfuCommandType.WRITE_AUTH_RESPONSE;
import static com.calrovia.ble.protocol.stack.DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT;
import static com.calrovia.ble.protocol.stack.DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class WechatWorkerCallback extends WorkerCallback {

	final WeightScaleWorker worker;

	WechatWorkerCallback(WeightScaleWorker worker) {
		super();
		this.worker = worker;
	}

	@Override
	public void onOnCharactertisticChanged(CharacteristicStatus subType, boolean success, UUID serviceId, UUID characteristicId) {
		// Once a characteristic has been disabled, the flow always moves to the next command.
		if (CharacteristicStatus.DISABLE_DONE == subType) {
			DfuCommandType next = worker.nextCommand();
			worker.dispatchFlow(next);
		} else if (CharacteristicStatus.ENABLE_DONE == subType) {
			worker.notifyEnabled = true;
			// Auth starts only when data has been confirmed and the indicate step is current.
			// Otherwise an ENABLE_DONE event only sets notifyEnabled.
			if (worker.dataConfirmed && worker.currentCommand == SET_INDICATE_FOR_CHARACTERISTICS) {
				worker.currentCommand = worker.nextCommand();
				if (worker.currentCommand == WRITE_AUTH_RESPONSE || worker.currentCommand == WRITE_AUTH_RESPONSE_FOR_WECHAT) {
					worker.dispatchFlow(worker.currentCommand);
				}
			}
		}
	}

	@Override
	public void onServicesDiscovered(LSDeviceGattService mGattService) {
		worker.protocolType = ProtocolType.WECHAT_WEIGHT_SCALE;
		List<String> responses = new ArrayList<String>();
		// The fixed "FEC8" string is sent as a single response using the frame type from the
		// device config.
		responses.add("FEC8");
		worker.sendResponses(responses, worker.deviceConfig.getFrameType());
	}

	@Override
	public void onOnConnectionConfirmed(String mac) {
		worker.onConnectionFailed();
	}

	@Override
	public void onConnectStateChange(String mac, final DeviceConnectState connectState) {
		worker.notifyConnectState(connectState);
		if (DeviceConnectState.DISCONNECTED == connectState) {
			// A disconnect the worker asked for ends the session and skips any reconnect.
			if (worker.isDisconnectRequested()) {
				worker.handleDisconnect(DisconnectStatus.REQUEST);
				worker.clearSession();
			} else if (worker.tryReconnect(3, 2)) {
				if (worker.bluetoothDevice != null) {
					worker.stopScan();
					LogManager.getInstance().addActionLog(worker.deviceAddress, LogReportType.Abnormal_Disconnect, true, worker.getSessionInfo(), null);
					worker.syncState = SyncState.FREE;
					worker.handler.postDelayed(worker.timeoutTask, 5000);
				}
			} else {
				// When no reconnect is allowed, the last cache time is logged, the disconnect is
				// handled as requested, the session is cleared and the callback is told
				// reconnection was cancelled.
				String message = "resume scan device[" + worker.deviceAddress + "] ;lastCacheTime:" + worker.getLastCacheTime();
				worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, message, LogReportType.Cancel_Reconnect, null, true));
				worker.handleDisconnect(DisconnectStatus.REQUEST);
				worker.clearSession();
				worker.getCallback().onCancelReconnect(worker.deviceInfo, worker);
			}
		}

	}

	@Override
	public void onOnCharacteristicNotify(UUID serviceId, UUID characteristicId, byte[] value) {
		// Notifications from any other service are ignored.
		if (serviceId.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT)) {
			worker.packetParser.accumulateChunk(characteristicId, value);
		}
	}

	@Override
	public void onOnCharacteristicWrite(UUID serviceId, UUID characteristicId, byte[] value, FrameType responseType) {
		if (serviceId.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT)) {
			if (worker.currentCommand == WRITE_AUTH_RESPONSE_FOR_WECHAT) {

				// A non-null result means more auth packets are pending, so only the step
				// advances. When none remain, the command moves on, and the init response is
				// dispatched only if data has already been received.
				if (worker.pollPendingPacket(false) != null) {
					worker.advanceStep();
				} else {
					worker.currentCommand = worker.nextCommand();
					if(worker.dataReceived && worker.currentCommand == WRITE_INIT_RESPONSE_FOR_WECHAT){
						worker.dispatchFlow(worker.currentCommand);
					}
				}
			} else {
				worker.advanceStep();
			}

		}
	}

	@Override
	public void onOnCharacteristicRead(UUID serviceId, UUID characteristicId, byte[] value) {
		// Only reads from the device-info service are handled. Other reads are ignored and do not
		// advance the step.
		if (ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(serviceId)) {
			worker.handleDeviceInfo(serviceId,characteristicId,value);
			worker.advanceStep();
		}

	}
}
