package com.calrovia.ble.protocol.worker.ota;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.tools.HexConverter;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Upgrade of an Apollo pedometer: the device logs in over the A5 service, is switched into upgrade
 * mode and then takes the firmware through its DFU service. The step machine is the one of
 * OtaUpgradeWorker; ApolloOtaCallback routes the GATT events and ApolloAuthCallback the login
 * frames.
 */
public class ApolloUpgradeWorker extends OtaUpgradeWorker {

	boolean connecting;
	boolean loginVerified;
	boolean wechatReady;
	/** Set once the device's data frame is parsed; the upgrade-mode write also waits for it. */
	boolean frameParsed;
	/** Set when the WeChat switch is written; the next DISABLE_DONE advances the flow once. */
	boolean disableIndicatePending;
	DeviceDataPackage loginResponse;
	PedometerPacketParser packetProtocol;
	String logSource;

	public ApolloUpgradeWorker(Context context, String workerId, Queue queue, File firmwareFile) {
		super(context, workerId, queue, firmwareFile);
		this.logSource = workerId;
		this.workerCallback = new ApolloOtaCallback(this);
	}

	@Override
	public void connect(String mac, Queue queue, SyncState syncState) {
		connecting = true;
		loginVerified = false;
		wechatReady = false;
		frameParsed = false;
		disableIndicatePending = false;
		loginResponse = null;
		packetProtocol = new PedometerPacketParser(mac, new ApolloAuthCallback(this));
		super.connect(mac, queue, syncState);
	}

	/** The auth reply is written here; every other step is the OTA step of the same name. */
	void handleWorkingFlow(DfuCommandType command) {
		if (command == DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT && loginResponse != null) {
			byte[] auth = CommandBuilder.buildSignedPacket("01", HexConverter.hexToBytes(commandVersion));
			byte[] packet = packetProtocol.convertData(loginResponse.getPacketSerialNumber(), auth, commandVersion);
			sendPacket(packet, ProtocolConstants.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			return;
		}
		handleStep(command);
	}

	void writeWechatPackets(List commands, FrameType frameType) {
		sendPackets(commands, frameType);
	}

	void sendPacket(byte[] data, UUID characteristic, int writeMode) {
		sendData(data, ProtocolConstants.PEDOMETER_SERVICE_UUID_A5, characteristic, writeMode,
				PacketProfile.PACKET_RESPONSE_COMMAND, FrameType.UNKNOWN);
	}

	void handleWriteResponse(byte[] value, UUID characteristic) {
		handleResponse(value, characteristic);
	}

	void handleDfuNotification(UUID service, UUID characteristic, byte[] value) {
		handleResponse(value, characteristic);
	}

	DeviceUpgradeStatus getUpgradeState() {
		return getUpgradeStatus();
	}

	@Override
	public boolean isConnectionActive() {
		return getUpgradeStatus() == DeviceUpgradeStatus.UPGRADING;
	}

	void terminate(DisconnectStatus status) {
		stopUpgrade(status);
	}
}
