/*
 * Keeps one BLE link to a device for pushing call and ANCS messages, and reconnects it when the
 * link drops. Each connect overload checks the state, records the target and flags, and hands
 * SyncWorkerCallback to the base class. That callback parses the protocol when services are
 * discovered and runs executeStep. When indication on the ANCS service is enabled, it sets
 * sendPermitted and reports CONNECTED_SUCCESS. onPushCommand writes only while connected, and ANCS
 * and call pushes also need sendPermitted; all data goes to the ANCS write characteristic and is
 * flushed after queuing. reconnect() allows two attempts before the business callback gets a
 * failure, and stopWorker ends the link without dispatching a disconnect.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PhoneState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogInfo;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Worker that pushes call and ANCS messages to a device over the call service.
 */
public class SyncWorker3 extends BaseSyncWorker {

	/**
	 * Set only by the BluetoothDevice overload of connect, and passed back to it when reconnect()
	 * retries through that overload.
	 */
	private boolean autoConnect;
	/**
	 * Target kept so reconnect() can call the device overload again with the same BluetoothDevice.
	 */
	private BluetoothDevice connectingDevice;
	/***
	 * Indicates whether the last connection was requested with a {@link BluetoothDevice} rather than an address.
	 */
	private boolean connectByDevice;
	/**
	 * Protocol parsed from the discovered services in SyncWorkerCallback.onServicesDiscovered;
	 * handlePushCommand checks it through ServiceRegistry before any push is written.
	 */
	ProtocolType deviceProtocolType;
	/***
	 * Indicates the protocol type configured in the device info.
	 */
	ProtocolType requestedProtocolType;
	/**
	 * Number of reconnect attempts made since the last disconnect; reconnect() allows attempts
	 * while it is below 2, and handleDisconnect resets it to 0.
	 */
	private int reconnectCount;
	/**
	 * Gate for ANCS and call pushes: set true by SyncWorkerCallback once indication is enabled on
	 * the ANCS service, and cleared by both connect overloads, by the SET_INDICATE step and by
	 * handleDisconnect.
	 */
	boolean sendPermitted;

	// 连接回调接口
	private WorkerCallback workerCallback = new SyncWorkerCallback(this);

	/**
	 * initialize runs first and the fields below are cleared afterwards, so they start reset
	 * whatever initialize leaves in them.
	 */
	public SyncWorker3(String deviceAddress, LsDeviceInfo deviceInfo, Context context) {
		super(deviceAddress);
		this.initialize(deviceAddress, deviceInfo, context);
		this.reconnectCount = 0;
		this.autoConnect = false;
		this.connectByDevice = false;
		this.commandQueue = null;
		this.pendingFrame = null;
		this.sendPermitted = false;
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	/**
	 * Ends a failed connection attempt: the link is released and the sync state reset before the
	 * business callback is told the result was false; with no callback set, only a warning is
	 * logged.
	 */
	private void finishStep() {
		releaseConnection();
		resetSyncState();
		if (null != businessCallback) {
			this.businessCallback.onWorkerResult(this, false);
		} else {
			String errorMsg = "failed to callback message process result...";
			LogInfo logInfo = this.getGeneralLogInfo(this.deviceAddress, errorMsg, LogReportType.Warning_Message, null, true);
			printLogMessage(logInfo);
		}
	}

	/**
	 * Runs one step of the connection step machine; steps come from getFirstStep or are set by
	 * SyncWorkerCallback, and a null step is only logged.
	 */
	void executeStep(DfuCommandType dfuCommandType) {
		if (null == dfuCommandType) {
			String errorMsg = "failed to execute next step,is null..";
			LogInfo logInfo = this.getGeneralLogInfo(null, errorMsg, LogReportType.Warning_Message, null, true);
			printLogMessage(logInfo);
			return;
		}
		switch (dfuCommandType) {
			case SET_INDICATE_FOR_CHARACTERISTICS:
				// Permission is withdrawn before the indication request, so pushes stay blocked
				// until SyncWorkerCallback sees ENABLE_DONE on the ANCS service.
				this.pendingCharacteristic = null;
				this.sendPermitted = false;
				this.characteristicEnabled = false;
				this.serviceType = GattServiceType.CALL_SERVICE;
				// The characteristics come from stepQueue, filled by onServicesDiscovered; only
				// those belonging to the call service are requested.
				this.requestIndication(null, BleFormatUtils.getCharacteristicsByService(stepQueue.getCharacteristics(), GattServiceType.CALL_SERVICE));
				break;
			case WAITING_TO_RECEIVE_DATA:
				BleLog.log(this, "waiting to receive the measure data ...", 2);
				break;
			case READ_DEVICE_INFO:
				// No device info is read here; the worker restarts from getFirstStep and runs that
				// step instead.
				DfuCommandType step = this.getFirstStep();
				this.executeStep(step);
				break;
			default:
				String errorMsg = "undefine next step:" + getStepName();
				LogInfo logInfo = this.getGeneralLogInfo(deviceAddress, errorMsg, LogReportType.Warning_Message, null, true);
				printLogMessage(logInfo);
				// CANCEL is not REQUEST, so handleDisconnect dispatches this disconnect to
				// listeners.
				this.handleDisconnect(DisconnectStatus.CANCEL);
				break;
		}
	}

	@Override
	public DeviceConnectState getConnectState() {
		return connectState;
	}

	@Override
	public int getReconnectCount() {
		return this.reconnectCount;
	}

	/**
	 * Every state is stored first; only CONNECTED_SUCCESS, DISCONNECTED and CONNECTED_FAILED are
	 * forwarded to the service callback.
	 */
	void onConnectStateChanged(DeviceConnectState deviceConnectState) {
		this.updateConnectState(deviceConnectState);
		// On a failure or drop the caller service always becomes UNAVAILABLE. The forward below is
		// skipped while syncing in the CONNECT_DEVICE or SET_INDICATE steps. Example: DISCONNECTED
		// during SET_INDICATE_FOR_CHARACTERISTICS sends only UNAVAILABLE, while DISCONNECTED
		// during WAITING_TO_RECEIVE_DATA also calls onConnectionStateChange.
		if (DeviceConnectState.CONNECTED_FAILED == deviceConnectState || DeviceConnectState.DISCONNECTED == deviceConnectState) {
			if (super.getServiceCallback() != null) {
				super.getServiceCallback().onCallerServiceStateChange(deviceAddress, CallerServiceState.UNAVAILABLE);
			}
			if ((this.syncState == SyncState.SYNCING) && (this.currentStep == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS ||
					this.currentStep == DfuCommandType.CONNECT_DEVICE)) {
				// reconnect automatically by onConnectStateChange();
				return;
			}
		}
		if ((DeviceConnectState.CONNECTED_SUCCESS == deviceConnectState) || (DeviceConnectState.DISCONNECTED == deviceConnectState) || (DeviceConnectState.CONNECTED_FAILED == deviceConnectState)) {
			if (null != super.getServiceCallback()) {
				super.getServiceCallback().onConnectionStateChange(this.getDeviceId(), deviceConnectState, this);
			}
		}
	}

	@Override
	public void setBusinessCallback(BusinessCallback businessCallback) {
		this.businessCallback = businessCallback;
	}

	/***
	 * Connects to a LE device.<br>
	 *
	 * @param gattDevice
	 *            The Bluetooth device
	 * @param profiles
	 *            The Bluetooth gatt profiles
	 * @param autoConnect
	 *            The auto connect flag, kept for reconnecting
	 * @param syncState
	 *            The sync state
	 */
	@Override
	public void connect(BluetoothDevice gattDevice, Queue profiles, boolean autoConnect, SyncState syncState) {
		// Only a FREE worker accepts a connect. SyncWorkerCallback sets syncState to FREE before
		// it schedules reconnectTask after an unexpected drop, so the retry can pass this check.
		if (SyncState.FREE != this.syncState) {
			String errorMsg = "failed to send connect device request,status error=" + this.syncState;
			printLogMessage(this.getGeneralLogInfo(deviceInfo.getMacAddress(), errorMsg, LogReportType.Warning_Message, null, false));
			return;
		}
		if (null == gattDevice || null == gattDevice.getAddress() || null == profiles) {
			String errorMsg = "failed to send connect device request with BluetoothDevice=" + gattDevice;
			printLogMessage(this.getGeneralLogInfo(deviceInfo.getMacAddress(), errorMsg, LogReportType.Warning_Message, null, false));
			return;
		}
		serviceType = GattServiceType.CALL_SERVICE;
		this.autoConnect = autoConnect;
		this.pendingCharacteristic = null;
		this.characteristicEnabled = false;
		this.connectingDevice = gattDevice;
		// Enum.valueOf throws if the device info's protocol string is null or matches no
		// ProtocolType constant.
		this.requestedProtocolType = ProtocolType.valueOf(deviceInfo.getProtocolType());
		this.connectByDevice = true;
		this.sendPermitted = false;

		// Only the device's address goes to the base class; the device object itself is kept for
		// reconnects.
		super.connectWithCallback(connectingDevice.getAddress(), profiles, workerCallback, syncState);
	}

	/***
	 * Connects to a LE device.<br>
	 *
	 * @param deviceAddress
	 *            The Bluetooth device's address
	 * @param profiles
	 *            The Bluetooth profiles
	 * @param syncState
	 *            The sync state
	 */
	@Override
	public void connect(String deviceAddress, Queue profiles, SyncState syncState) {
		if (SyncState.FREE != this.syncState) {
			String errorMsg = "failed to send connect device request,status error=" + this.syncState;
			printLogMessage(this.getGeneralLogInfo(deviceInfo.getMacAddress(), errorMsg, LogReportType.Warning_Message, null, false));
			return;
		}
		// checkBluetoothAddress accepts only the upper-case colon-separated form, so a lower-case
		// address is rejected here.
		if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress) || (null == profiles)) {
			String errorMsg = "failed to send connect device request with address=" + deviceAddress;
			printLogMessage(this.getGeneralLogInfo(deviceInfo.getMacAddress(), errorMsg, LogReportType.Warning_Message, null, false));
			return;
		}
		serviceType = GattServiceType.CALL_SERVICE;
		this.pendingCharacteristic = null;
		this.characteristicEnabled = false;
		// Cleared so reconnect() retries through this address overload; autoConnect is left
		// unchanged on this path.
		this.connectByDevice = false;
		this.sendPermitted = false;
		this.requestedProtocolType = ProtocolType.valueOf(deviceInfo.getProtocolType());
		super.connectWithCallback(deviceAddress, profiles, workerCallback, syncState);
	}

	@Override
	protected void onConnectTimeout() {
		// With Bluetooth off the timeout is only logged; otherwise it is reported as a connect
		// timeout and resources are released. Both paths then report failure through finishStep.
		if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
			String message = "connection timeout[" + deviceAddress + "]; bluetooth unavailiable:" + LsBleManager.currentBluetoothState;
			printLogMessage(this.getSupperLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, false));
		} else {
			LogInfo logInfo = this.getGeneralLogInfo(deviceAddress, "failed to create message worker,connection timeout", LogReportType.Connect_Timeout, null, true);
			printLogMessage(logInfo);
			this.releaseResources();
		}
		this.finishStep();
	}

	@Override
	protected void reconnect() {
		// Called for a retry; each path that does not start a new connect falls through to
		// finishStep at the end.
		if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
			String message = "failed to reconnect message worker,bluetooth unavailiable:" + LsBleManager.currentBluetoothState;
			LogInfo logInfo = this.getSupperLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, false);
			printLogMessage(logInfo);
		} else {
			// A requested disconnect is not reconnected. The link is torn down quietly with
			// REQUEST, so no disconnect is dispatched.
			if (this.isDisconnectRequested()) {
				// 正在连接或已连接(不重连)
				this.handleDisconnect(DisconnectStatus.REQUEST);
				this.cancelPending();
			} else {
				// Allows two attempts: the first call raises the count from 0 to 1 and the second
				// from 1 to 2, and a third call sees 2 and gives up.
				if (this.reconnectCount < 2) {
					this.prepareReconnect();
					this.reconnectCount++;
					String message = "reconnect message worker[" + deviceAddress + "]; count=" + reconnectCount;
					LogInfo logInfo = this.getGeneralLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, true);
					printLogMessage(logInfo);
					// The sync profile queue is rebuilt from deviceInfo for each attempt rather
					// than reusing the earlier one.
					Queue profiles = ProtocolStackBuilder.buildSyncStack(this.deviceInfo);
					if (this.connectByDevice) {
						// Retries the same way the last connect was made; the address path always
						// passes SYNCING.
						connect(this.connectingDevice, profiles, autoConnect, syncState);
					} else {
						connect(deviceAddress, profiles, SyncState.SYNCING);
					}
					// Returning skips finishStep while the new attempt is in flight.
					return;
				}
				String message = "no permission to reconnect message worker >>" + reconnectCount;
				LogInfo logInfo = this.getGeneralLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, true);
				printLogMessage(logInfo);
			}
		}
		// Reached when Bluetooth is off, when the disconnect was requested, or after the attempts
		// ran out.
		this.finishStep();
	}

	/**
	 * Writes the push message to the device when connected, otherwise reports the push as failed.
	 *
	 * @param pushMessage
	 */
	@Override
	public void onPushCommand(BasePushMessage pushMessage) {
		// A null message or a message without a push type is dropped with no failure notification.
		if ((null != pushMessage) && (null != pushMessage.getPushType())) {
			String logObj = "on push command notify with obj >>" + pushMessage.toString();
			printLogMessage(getPrintLogInfo(logObj, 3));
			// CONNECTED_SUCCESS is reported by SyncWorkerCallback once indication on the ANCS
			// service is enabled; in any other state the push fails at once with code 7.
			if (DeviceConnectState.CONNECTED_SUCCESS == this.connectState) {
				handlePushCommand(pushMessage);
			} else {
				getPushManager().notifyPushFailure(this.deviceAddress, pushMessage.getPushType(), 7);
			}
		}
	}

	/**
	 * Writes the push message to device valid serviceType(GattServiceType.CALL_SERVICE).
	 *
	 * @param pushMessage
	 */
	private synchronized void handlePushCommand(BasePushMessage pushMessage) {
		// Synchronized on the worker, so it shares a monitor with sendPacket and its writes do not
		// interleave with response packets.
		PacketProfile byteCommandType = pushMessage.getPushType();
		if (ServiceRegistry.isCommandSupported(deviceProtocolType, this.serviceType, byteCommandType)) {
			// Push types other than ANCS and call need only protocol support; those two also need
			// sendPermitted.
			boolean requestPermitted = true;
			if (PacketProfile.PUSH_ANCS_MESSAGE == byteCommandType) {
				requestPermitted = this.sendPermitted;
			} else if (PacketProfile.PUSH_CALL_MESSAGE == byteCommandType) {
				requestPermitted = this.sendPermitted;
			}
			// Here only a warning is logged, and the push is dropped.
			if (!requestPermitted) {
				String errorMsg = "no permission to send ancs message to device,characteristic no enable...";
				if (PacketProfile.PUSH_CALL_MESSAGE == byteCommandType) {
					errorMsg = "no permission to send call message to device,characteristic no enable...";
				}
				printLogMessage(this.getGeneralLogInfo(deviceAddress, errorMsg, LogReportType.Warning_Message, null, true));
				return;
			}
			// packet the pushMessage..
			if (PacketProfile.PUSH_ANCS_MESSAGE == byteCommandType) {
				// ANCS payloads are written unchanged as a single packet.
				sendPacket(pushMessage.getPushData(), true, byteCommandType, FrameType.RESPONSE_CALL_MESSAGE);
			} else if (PacketProfile.PUSH_CALL_MESSAGE == byteCommandType) {
				// Call messages are framed from the number and phone state by sendCallMessage.
				PhoneStateMessage phoneStateMessage = pushMessage.getPhoneStateMessage();
				sendCallMessage(phoneStateMessage.getCallNumber(), phoneStateMessage.getPhoneState());
			}
		} else {
			printLogMessage(getPrintLogInfo("no permission to write push command to device with protocol =" + this.deviceProtocolType, 1));
			// The protocol found at service discovery does not support this push type on the call
			// service, so the push fails with code 8.
			getPushManager().notifyPushFailure(deviceAddress, byteCommandType, 8);
		}
	}

	@Override
	protected void onGattWrite(GattMessage gattMessage) {
	}

	@Override
	protected void onGattNotify(GattMessage gattMessage) {
	}

	@Override
	protected void onGattRead(GattMessage gattMessage) {
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}

	/**
	 * Handles the bluetooth disconnects event after the bluetooth disconnects.
	 */
	void handleDisconnect(DisconnectStatus disconnectStatus) {
		// Resets the base worker and clears the reconnect state, so the next connect starts at
		// count 0 on the address path.
		super.resetWorker();
		this.connectByDevice = false;
		this.reconnectCount = 0;
		// UNAVAILABLE is reported only if sending had been permitted, and the flag is cleared only
		// when a service callback exists to receive it.
		if (this.sendPermitted) {
			if (null != super.getServiceCallback()) {
				this.sendPermitted = false;
				super.getServiceCallback().onCallerServiceStateChange(this.deviceAddress, CallerServiceState.UNAVAILABLE);
			}
		}
		// A REQUEST disconnect is silent; every other status is dispatched to listeners.
		if (DisconnectStatus.REQUEST != disconnectStatus) {
			dispatchDisconnect(disconnectStatus);
		}
	}

	/***
	 * Disconnects an existing connection or cancel a pending connection.
	 */
	@Override
	public void stopWorker() {
		// Order matters: pending writes are cancelled and the connection closed before
		// handleDisconnect clears the flags, and REQUEST keeps listeners from getting a disconnect
		// event.
		super.resetWorker();
		this.cancelPending();
		super.closeConnection();
		this.handleDisconnect(DisconnectStatus.REQUEST);
	}

	@Override
	public String getDeviceAddress() {
		return this.deviceAddress;
	}

	/**
	 * Writes a call notification to the ANCS write characteristic. RINGING sends the number as the
	 * hex frames produced by PedometerPacketParser.buildLoginPackets, and any other state sends
	 * one fixed six-byte frame.
	 */
	private void sendCallMessage(String callNumber, PhoneState phoneState) {
		final UUID serviceID = ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID;
		final UUID characteristicID = ProtocolConstants.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
		final PacketProfile packetProfile = PacketProfile.PUSH_CALL_MESSAGE;
		final FrameType frameType = FrameType.RESPONSE_CALL_MESSAGE;
		byte[] packetData;
		if (PhoneState.RINGING == phoneState) {
			List<String> phoneNumberList = PedometerPacketParser.buildLoginPackets(callNumber);
			// If the number cannot be framed, nothing is written or flushed.
			if (null == phoneNumberList) {
				BleLog.log(this, "Warning,failed to send telephony call message to device..reason call message" + phoneNumberList, 1);
				return;
			}
			for (String item : phoneNumberList) {
				// Each hex string becomes one write, in the order the parser returned them.
				packetData = HexConverter.hexToBytes(item.toCharArray());
				writeData(packetData, serviceID, characteristicID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, packetProfile, frameType);
			}
		} else {
			packetData = new byte[] { 1, 4, 1, 2, 0, 3 };
			writeData(packetData, serviceID, characteristicID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, packetProfile, frameType);
		}
		// writeData adds the frames and flushPending starts sending them;
		// SyncWorkerCallback.onDataSent calls flushPending again while peekPending still returns a
		// frame.
		this.flushPending();
	}

	/**
	 * Writes one packet to the ANCS write characteristic with a default, acknowledged write type,
	 * then flushes. It is used for ANCS pushes and for the replies that SyncWorkerCallback builds
	 * for incoming frames.
	 */
	synchronized void sendPacket(byte[] packetData, boolean delayWrite, PacketProfile profile, FrameType frameType) {
		UUID serviceID = ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID;
		UUID characteristicID = ProtocolConstants.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
		this.writeData(packetData, serviceID, characteristicID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, profile, frameType);
		this.flushPending();
	}
}
