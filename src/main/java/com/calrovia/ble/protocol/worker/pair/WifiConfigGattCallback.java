/*
 * Turns GATT events for one Wi-Fi configuration session into calls on the owning WifiConfigWorker,
 * which holds all shared state: current step, sync state, handler and packet holder. A connection
 * resolves the protocol and starts the step sequence. Completed reads and indicate enables advance
 * it through handleStep(nextStep()), and each acknowledged write sends the next queued credential
 * packet. An indication carrying the device's verdict ends the session, and so can a disconnect,
 * which may also lead to a retry.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

class WifiConfigGattCallback extends WorkerCallback {
	final WifiConfigWorker owner;

	WifiConfigGattCallback(WifiConfigWorker worker) {
		owner = worker;
	}

	@Override
	public void onConnected(LSDeviceGattService gattService) {
		// The first discovered service becomes the target service for every credential packet
		// write.
		owner.serviceUuid = (UUID) gattService.getGattServices().get(0);
		owner.protocolType = ServiceRegistry.getInstance().getProtocolType(gattService.getGattServices());
		// An unrecognised service set ends the session with CANCEL instead of starting the steps.
		if (owner.protocolType != null) {
			owner.deviceInfo.setProtocolType(owner.protocolType.toString());
			owner.notifyConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			BleLog.log(this, "current discovered service-" + owner.serviceUuid + " ;protocol type-" + owner.protocolType, 3);
			owner.handleStep(owner.nextStep());
		} else {
			BleLog.log(this, "Error,failed to get device protocol..." + gattService.getGattServices().toString(), 1);
			owner.finishConfig(DisconnectStatus.CANCEL);
		}
	}

	@Override
	public void onCharacteristicRead(UUID serviceUUID, UUID profileUUID, byte[] value) {
		owner.onCharacteristicRead(serviceUUID, profileUUID, value);
		owner.scheduleNext();
	}

	@Override
	public void onCharacteristicChanged(UUID serviceUUID, UUID indicateUuid, byte[] data) {
		// Frames are told apart by their first byte only. 0xA0 frames are just logged. An 0x81
		// frame carries the result in its second byte: zero is success, and anything else is
		// reported as failure code 27. Other first bytes are ignored.
		if (data[0] == (byte) 0xA0) {
			BleLog.log(this, "receive push data(0xa0) password\u2014" + HexConverter.toHexString(data), 3);
		} else if (data[0] == (byte) 0x81) {
			if (data[1] == 0x00) {
				owner.notifyConfigResult(owner.deviceInfo, DeviceConfigState.CONFIG_SUCCESS, 0);
			} else {
				int errorCode = 27;
				owner.notifyConfigResult(owner.deviceInfo, DeviceConfigState.CONFIG_FAILURE, errorCode);
			}
			// Either result ends the session, and finishConfig adds no second failure because
			// notifyConfigResult has already set syncState to FREE.
			owner.finishConfig(DisconnectStatus.CANCEL);
		}

	}

	@Override
	public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUuid, byte[] packet, FrameType frameType) {
		// Each completed write triggers the next credential packet, so packets go out one at a
		// time in queue order.
		owner.writeNextWifiPacket();
	}

	@Override
	public void onCharacteristicDone(CharacteristicStatus status, boolean succeed, UUID serviceUUID, UUID characteristicUuid) {
		DfuCommandType nextStep = null;
		// Only completed reads and completed indicate enables advance the sequence. An enable that
		// completes during another step only sets indicateEnabled, and every other status is
		// ignored.
		if (CharacteristicStatus.READ_DONE == status) {
			nextStep = owner.nextStep();
		} else if (CharacteristicStatus.ENABLE_DONE == status) {
			owner.indicateEnabled = true;
			if (DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS == owner.currentStep) {
				nextStep = owner.nextStep();
			} else {
				return;
			}
		} else {
			return;
		}
		owner.handleStep(nextStep);
	}

	@Override
	public void onTimeoutReset(String deviceAddress) {
		if (owner.handler != null) {
			owner.handler.removeCallbacks(owner.connectTimeoutTask);
			// Restarts the connect timeout. Removing first keeps a single pending
			// ConnectTimeoutTask, now due 70 s after this reset.
			owner.handler.postDelayed(owner.connectTimeoutTask, 70 * 1000);
		}
	}

	@Override
	public void onConnectStateChanged(String address, DeviceConnectState deviceConnectState) {
		owner.notifyConnectState(deviceConnectState);
		if (DeviceConnectState.DISCONNECTED == deviceConnectState) {
			// A disconnect while the connection is still pending ends the session with REQUEST,
			// which skips onDisconnect, and then disconnects explicitly.
			if (owner.isConnectPending()) {
				owner.finishConfig(DisconnectStatus.REQUEST);
				owner.disconnectDevice();
			} else if (owner.gatt != null) {
				owner.closeGatt();
				// Only a session that is still configuring reacts further. At
				// WAITING_FOR_DISCONNECT the step is rerun, which reports failure and finishes. At
				// any other step the drop is logged as abnormal and a reconnect is attempted.
				if (SyncState.CONFIG_WIFI_PASSWORD == owner.syncState) {
					if (DfuCommandType.WAITING_FOR_DISCONNECT == owner.currentStep) {
						owner.handleStep(owner.currentStep);
					} else {
						LogManager.getInstance().reportEvent(owner.macAddress, LogReportType.Abnormal_Disconnect, true, owner.getStateName(), null);
						owner.retryConnect();
					}
				}
			}
		}

	}

}
