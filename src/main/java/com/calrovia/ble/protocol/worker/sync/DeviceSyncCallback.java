/*
 * Reacts to GATT events for a DeviceSyncWorker and moves its command sequence forward. Read, write
 * and descriptor-change events check worker.currentCommand, then call nextCommand and
 * executeAction or advanceStep, so currentCommand is the shared state that decides which branch
 * runs. Notifications go straight to the worker's packet parser. Completed writes also remove the
 * head of worker.commandQueue and re-arm the worker's timeoutTask. Connection state changes are
 * forwarded to the worker, and every disconnect is then handled as abnormal.
 */
package com.calrovia.ble.protocol.worker.sync;

import static com.calrovia.ble.protocol.ProtocolConstants.CHARACTERISTIC_TX_UUID;
import static com.calrovia.ble.protocol.ProtocolConstants.DEVICEINFO_SERVICE_UUID;
import static com.calrovia.ble.protocol.ProtocolConstants.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID;
import static com.calrovia.ble.protocol.ProtocolConstants.DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID;
import static com.calrovia.ble.protocol.ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID;
import static com.calrovia.ble.protocol.stack.DfuCommandType.READ_FEATURE_INFO;
import static com.calrovia.ble.protocol.stack.DfuCommandType.REQUEST_DEVICE_ID;
import static com.calrovia.ble.protocol.stack.DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS;
import static com.calrovia.ble.protocol.stack.DfuCommandType.START_MEASURE_DATA;
import static com.calrovia.ble.protocol.stack.DfuCommandType.WRITE_AUTH_RESPONSE;
import static com.calrovia.ble.protocol.stack.DfuCommandType.WRITE_INIT_RESPONSE;
import static com.calrovia.ble.protocol.stack.DfuCommandType.WRITE_UTC_TIME;

import android.os.Message;

import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

class DeviceSyncCallback extends WorkerCallback {

	final DeviceSyncWorker worker;

	DeviceSyncCallback(DeviceSyncWorker worker) {
		super();
		this.worker = worker;
	}

	@Override
	public void onOnCharactertisticChanged(CharacteristicStatus subType, boolean success, UUID serviceId, UUID characteristicId) {
		// This branch is tested before the general READ_DONE branch below, so a READ_DONE event
		// goes here only while READ_DEVICE_INFO is the current command. It reports the collected
		// device info to the callback and then runs the next command.
		if (CharacteristicStatus.READ_DONE == subType && DfuCommandType.READ_DEVICE_INFO == worker.currentCommand) {
			String message = worker.deviceInfo.toString();
			worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, true));
			worker.getCallback().onDeviceInfoRead(worker.deviceInfo);
			DfuCommandType next = worker.nextCommand();
			worker.executeAction(next);
		} else if (CharacteristicStatus.ENABLE_DONE == subType) {
			worker.notifyEnabled = true;
			// An ENABLE_DONE event for any other command only sets notifyEnabled and does nothing
			// else.
			if (worker.currentCommand == SET_INDICATE_FOR_CHARACTERISTICS) {
				DfuCommandType next;
				worker.currentCommand = worker.nextCommand();
				if (worker.currentCommand == WRITE_AUTH_RESPONSE && worker.pendingFrame != null) {
					// The packet command is a hex string, so "07" parses to 7. Auth continues only
					// when the pending frame has that id, which is the id WifiSyncCallback routes
					// to onInitDataReceived. For any other id the method returns after
					// currentCommand has already moved on.
					int commandId = Integer.parseInt(worker.pendingFrame.getPacketCommand(), 16);
					if (commandId != 7) {
						return;
					}
					next = worker.currentCommand;
				} else if (worker.currentCommand == REQUEST_DEVICE_ID) {
					next = worker.currentCommand;
				} else {
					return;
				}
				worker.executeAction(next);
			}
		} else if (CharacteristicStatus.READ_DONE == subType) {
			// The step advances for every other READ_DONE event, before the READ_FEATURE_INFO
			// check.
			worker.advanceStep();
			if (worker.currentCommand == READ_FEATURE_INFO) {
				DfuCommandType next = worker.nextCommand();
				worker.executeAction(next);
			} else {
				return;
			}
		}

	}

	@Override
	public void onServicesDiscovered(LSDeviceGattService mGattService) {
		String message = "mainService = " + mGattService.getServiceUuid().toString();
		worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, message, LogReportType.Gatt_Services, null, true));
		DfuCommandType next = worker.nextCommand();
		worker.executeAction(next);
	}

	@Override
	public void onOnConnectionConfirmed(String mac) {
		worker.onConnectionFailed();
	}

	@Override
	public void onConnectStateChange(String mac, DeviceConnectState connectState) {
		// The state is forwarded first, so the worker already sees DISCONNECTED when
		// handleAbnormalDisconnect runs. Unlike WechatWorkerCallback, this handler does not check
		// for a requested disconnect.
		worker.onConnectStateChanged(connectState);
		if (DeviceConnectState.DISCONNECTED == connectState) {
			worker.handleAbnormalDisconnect();
		}

	}

	@Override
	public void onOnCharacteristicNotify(UUID serviceId, UUID characteristicId, byte[] value) {
		worker.packetParser.handleReceivedData(characteristicId, value);
	}

	@Override
	public void onOnCharacteristicWrite(UUID serviceId, UUID characteristicId, byte[] value, FrameType responseType) {
		// A write to the ack characteristic only advances the step and leaves commandQueue
		// untouched.
		if (DEVICE_A6_WRITE_ACK_UUID.equals(characteristicId)) {
			worker.advanceStep();
		} else {
			SendPacket sendPacket = worker.commandQueue.peek();
			// If the head packet accepts this fragment, the timeout task is posted again with a
			// 3000 ms delay.
			if (sendPacket != null && sendPacket.receiveFragment(value)) {
				worker.handler.postDelayed(worker.timeoutTask, 3000);
			}
			// After the auth write, the connection is reported as successful. A following
			// WRITE_UTC_TIME runs at once, while WRITE_INIT_RESPONSE runs only if initInfo is
			// already set. The return below skips the queue removal, so the head packet stays
			// queued.
			if (worker.currentCommand == WRITE_AUTH_RESPONSE) {
				worker.onConnectStateChanged(DeviceConnectState.CONNECTED_SUCCESS);
				worker.currentCommand = worker.nextCommand();
				if (worker.currentCommand == WRITE_UTC_TIME) {
					worker.executeAction(worker.currentCommand);
				} else if (worker.currentCommand == WRITE_INIT_RESPONSE) {
					if (worker.initInfo != null) {
						worker.executeAction(worker.currentCommand);
					}
				}
				return;
			} else if (worker.currentCommand == WRITE_INIT_RESPONSE) {
				DfuCommandType next = worker.nextCommand();
				worker.executeAction(next);
			} else if (worker.currentCommand == START_MEASURE_DATA) {
				DfuCommandType next = worker.nextCommand();
				worker.executeAction(next);
			} else {
				worker.advanceStep();
			}
			
			// the head packet has been written; drop it and arm the timer for the next one
			if (characteristicId.equals(CHARACTERISTIC_TX_UUID) && !worker.commandQueue.isEmpty()) {
				worker.commandQueue.remove();
				if (!worker.commandQueue.isEmpty()) {
					// The timer is re-armed only when packets remain, so emptying the queue ends
					// the retries.
					worker.handler.postDelayed(worker.timeoutTask, 3000);
				}
			}
		}

	}

	@Override
	public void onOnCharacteristicRead(UUID serviceId, UUID characteristicId, byte[] value) {
		// Values read from the device-info service are passed to the worker's parser, and then the
		// step advances.
		if (DEVICEINFO_SERVICE_UUID.equals(serviceId)) {
			worker.handleDeviceInfo(serviceId,characteristicId,value);
			worker.advanceStep();
		} else if (DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characteristicId)) {
			// The feature object is built from the raw value together with the configured service
			// UUID.
			worker.deviceFeature = new DeviceFeature(value, worker.deviceConfig.getServiceUuid());
			String message = worker.deviceFeature.toString();
			worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, message, LogReportType.Read_Character, BleFormatUtils.formatUuid(characteristicId), true));
			worker.advanceStep();
		} else if (DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID.equals(characteristicId)) {
			// The step advances before the null check, so a null voltage value still moves the
			// sequence on.
			worker.advanceStep();
			if (value != null) {
				// The first byte is read as unsigned, so 0x5A becomes 90 and is logged as "90%",
				// and 0xFF becomes 255 rather than -1.
				worker.deviceInfo.setBattery(HexConverter.toUnsignedInt(value[0]));
				String message = "device battery: " + worker.deviceInfo.getBattery() + "%";
				worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, message, LogReportType.Read_Character, BleFormatUtils.formatUuid(characteristicId), true));
			}
			// The handler receives arg1 3 with the raw value even when that value is null.
			Message msg = worker.handler.obtainMessage();
			msg.arg1 = 3;
			msg.obj = value;
			worker.handler.sendMessage(msg);
		}
	}
}
