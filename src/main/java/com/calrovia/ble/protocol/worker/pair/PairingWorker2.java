package com.calrovia.ble.protocol.worker.pair;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;

import java.util.Queue;

/**
 * Pairing flow of A5 pedometers (ProtocolStackBuilder's A5 pairing stack): read the device ID,
 * switch indicate on, answer the login request, pass the random number the pedometer shows (entered
 * by the app) back to it, answer its pairing confirmation and disconnect. PedometerPairHandler
 * handles the pedometer's packets and PairingCallback the GATT events.
 */
public class PairingWorker2 extends BaseSyncWorker {

	LsDeviceInfo targetDevice;
	String deviceMacAddress;
	PedometerPacketParser dataParser;
	DeviceDataPackage receivedPackage;
	String protocolVersion = "";
	String randomNumber;
	boolean randomNumberPending;
	boolean pairConfirmPending;
	boolean loginRequestReceived;
	boolean isCharacteristicEnabled;
	boolean isIndicateRequired = true;
	/** Whether the pedometer confirmed the pairing. */
	boolean registerResult;
	/** 0 while pairing, 1 once a result was reported. */
	int pairStatus;

	/** Gives up a connection that stays silent (posted on each connection activity). */
	Runnable timeoutRunnable = new CancelConnectTask(this);

	private final WorkerCallback gattCallback = new PairingCallback(this);
	private final PairResultListener confirmListener = new PairResultListener(this);
	private String inputRandomNumber;

	public PairingWorker2(String macAddress, LsDeviceInfo deviceInfo, Context context) {
		super(macAddress);
		initialize(macAddress, deviceInfo, context);
		this.targetDevice = deviceInfo;
		this.deviceMacAddress = macAddress;
		this.dataParser = new PedometerPacketParser(macAddress, new PedometerPairHandler(this));
	}

	@Override
	public void connect(String macAddress, Queue steps, SyncState state) {
		if (syncState != SyncState.FREE || steps == null) {
			printLogMessage(getGeneralLogInfo(macAddress, "failed to pair device,status error=" + syncState, LogReportType.Warning_Message, null, false));
			return;
		}
		pairStatus = 0;
		registerResult = false;
		randomNumberPending = false;
		pairConfirmPending = false;
		loginRequestReceived = false;
		super.connect(macAddress, steps, gattCallback, state);
	}

	DfuCommandType nextState() {
		return nextCommand();
	}

	void executeState(DfuCommandType step) {
		executeCommand(step);
	}

	void runFlowStep(DfuCommandType step) {
		executeCommand(step);
	}

	/** Runs a step; steps that wait for the pedometer return until its packet moves the flow on. */
	void executeCommand(DfuCommandType step) {
		if (step == null) {
			return;
		}
		switch (step) {
		case READ_DEVICE_ID:
			if (!readCharacteristics(ProtocolConstants.READ_DEVICE_INFO_CHARACTERISTIC)) {
				executeCommand(nextCommand());
			}
			break;
		case SET_INDICATE_FOR_CHARACTERISTICS:
			isCharacteristicEnabled = false;
			indicateEnabled = false;
			enableIndicate(null, gattService.getEnableCharacteristics());
			break;
		case WRITE_AUTH_RESPONSE:
			writeToPedometer(new byte[] { (byte) PacketProfile.PACKET_RESPONSE_COMMAND.getCommndValue(), 0x01 });
			break;
		case RECEIVE_RANDOM_NUMBER:
			if (randomNumberPending) {
				randomNumberPending = false;
				nextState();
				getPairCallback().onPairCommand(deviceMacAddress, com.calrovia.ble.bean.constant.OperationCommand.CMD_RANDOM_NUMBER);
			}
			break;
		case WRITE_RANDOM_NUMBER_CHECK_RESULT:
			if (inputRandomNumber != null) {
				writeToPedometer(CommandBuilder.buildPairingRandomPacket(inputRandomNumber, false));
			}
			break;
		case RECEIVE_CONFIRM_PAIR:
			if (pairConfirmPending) {
				pairConfirmPending = false;
				executeCommand(nextState());
			}
			break;
		case WRITE_PAIR_CONFIRM_RESULT:
			registerResult = true;
			PedometerUserInfo userInfo = PushController.getInstance().getPedometerUserInfo(deviceMacAddress);
			float weight = userInfo == null ? 0 : userInfo.getWeight();
			float height = userInfo == null ? 0 : userInfo.getHeight();
			writeToPedometer(CommandBuilder.buildPairingConfirmPacket(false, weight, height));
			break;
		case PROCESSING_PAIRED_RESULTS:
			executeCommand(nextCommand());
			break;
		case WRITE_DISCONNECT:
			writeToPedometer(CommandBuilder.buildDisconnectPacket());
			break;
		default:
			disconnectDevice(DisconnectStatus.CANCEL, -1);
			break;
		}
	}

	private void writeToPedometer(byte[] data) {
		byte[] packet = dataParser.convertData(protocolVersion, data, null);
		writePacket(packet == null ? data : packet, ProtocolConstants.PEDOMETER_SERVICE_UUID_A5,
				ProtocolConstants.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
	}

	/** The random number the pedometer shows, as the user typed it. */
	public void inputRandomNumber(String number) {
		inputRandomNumber = number;
		if (currentCommand == DfuCommandType.WRITE_RANDOM_NUMBER_CHECK_RESULT) {
			executeCommand(currentCommand);
		}
	}

	/** A write completed: the writing step is done. */
	void handleResponse() {
		if (currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE || currentCommand == DfuCommandType.WRITE_RANDOM_NUMBER_CHECK_RESULT) {
			executeCommand(nextCommand());
		} else if (currentCommand == DfuCommandType.WRITE_PAIR_CONFIRM_RESULT) {
			confirmListener.onSuccess(deviceMacAddress);
		} else if (currentCommand == DfuCommandType.WRITE_DISCONNECT) {
			disconnectDevice(DisconnectStatus.REQUEST, 0);
		}
	}

	/** Device information was read; a device ID ends the READ_DEVICE_ID step. */
	void handleDeviceInfoRead() {
		deviceInfo.setMacAddress(deviceMacAddress);
	}

	void parseDeviceInfo(java.util.UUID service, java.util.UUID characteristic, byte[] value) {
		dispatchValue(service, characteristic, value);
	}

	/** Reports the pairing result once: 0 success. */
	void callbackPairResult(LsDeviceInfo device, int result) {
		if (pairStatus != 0) {
			return;
		}
		pairStatus = 1;
		handler.removeCallbacks(timeoutRunnable);
		if (getPairCallback() != null) {
			getPairCallback().onPairResults(device, result);
		}
	}

	void callbackPairingResult(LsDeviceInfo device, int result) {
		callbackPairResult(device, result);
	}

	/** Ends pairing; a result other than REQUEST's is reported unless one was. */
	void disconnectDevice(DisconnectStatus status, int result) {
		handler.removeCallbacks(timeoutRunnable);
		closeGatt();
		syncState = SyncState.FREE;
		if (status != DisconnectStatus.REQUEST || result == 0) {
			callbackPairResult(deviceInfo, result);
		}
	}

	void disconnectWithStatus(DisconnectStatus status, int result) {
		disconnectDevice(status, result);
	}

	void disconnectAndReset(DisconnectStatus status, int result) {
		disconnectDevice(status, result);
	}

	boolean isRequestDisconnect() {
		return isDisconnectRequested();
	}

	/** A dropped link is tried again once, else pairing fails. */
	@Override
	protected void reconnect() {
		if (reconnectCount++ < 1 && targetDevice != null) {
			syncState = SyncState.FREE;
			connect(deviceMacAddress, com.calrovia.ble.protocol.stack.ProtocolStackBuilder.buildPairingStack(targetDevice), SyncState.PAIRING);
		} else {
			callbackPairResult(deviceInfo, -1);
		}
	}
}
