/*
 * Runs one device's sync session: connects, reconnects, turns incoming handler messages into data,
 * property and voltage callbacks, and writes commands and push messages to the device. Non-ACK
 * writes go through commandQueue, so only one command is handed to the base class while earlier
 * ones are still queued. Push messages are sent only while connected and only if the protocol
 * allows the command, and each refusal reports a distinct result code. Connection timeouts and
 * abnormal disconnects reset syncState to FREE, wait five seconds and post reconnectTask. Both
 * connect overloads refuse to start unless syncState is FREE.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceReadListener;
import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.VoltageState;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.protocol.parser.DeviceDataParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class DeviceSyncWorker2 extends BaseSyncWorker {

	private ProtocolType configuredProtocol;

	private FrameParser packetParser;

	private ParseListener packetHandler;

	/**
	 * Cleared just before each five-second reconnect wait and checked after it; a true value at
	 * that point stops the reconnect from being posted.
	 */
	private boolean connectCanceled;

	/**
	 * Kept from the BluetoothDevice connect so that reconnect can pass the same choice again.
	 */
	private boolean callService;

	private WorkerCallback stateCallback;

	/**
	 * Holds A6Packet entries for non-ACK writes. A packet is added even when it is written at
	 * once, so the queue is non-empty while that write is still listed.
	 */
	private Queue commandQueue = new LinkedList();

	/**
	 * Set on every connect from the device's protocol name; writePushCommand uses it for
	 * permission checks.
	 */
	private ProtocolType protocolType;

	/**
	 * Only one voltage read can be pending. A second readDeviceVoltage call replaces the listener,
	 * and handleMessage clears it after the first result.
	 */
	private OnDeviceReadListener voltageListener;

	/**
	 * Logs a failed characteristic read. If Bluetooth is unavailable it returns after logging;
	 * otherwise it tears the session down as a CANCEL disconnect, which does notify listeners.
	 */
	@Override
	protected void onGattRead(GattMessage message) {
		printLogMessage(getSupperLogInfo(super.macAddress, "failed to read character,times out....",
				LogReportType.Read_Character, null, false));
		if (!BluetoothStateManager.getInstance().isBluetoothAvailable()) {
			printLogMessage(getSupperLogInfo(macAddress, "unhandle read character request,bluetooth status error..",
					LogReportType.Warning_Message, null, false));
			return;
		}
		handleDisconnect(DisconnectStatus.CANCEL);
	}

	@Override
	protected void onGattWrite(GattMessage message) {

	 
	}

	@Override
	protected void onGattNotify(GattMessage message) {

	}

	/**
	 * Removes pending resendRunnable posts from the handler; does nothing if there is no handler.
	 */
	private void cancelResend() {
		if (handler != null) {
			printLogMessage(getGeneralLogInfo(this.macAddress, "cancel resend", LogReportType.Warning_Message, null,
					true));
			handler.removeCallbacks(resendRunnable);
		}
	}

	private Runnable resendRunnable ;

	/**
	 * Passes a parsed frame's data string to the data callback. Null packages and commands that
	 * map to PacketProfile.EXCEPTION are logged and dropped.
	 */
	private void dispatchPacket(DeviceDataPackage pkg) {
		if (pkg == null) {
			printLogMessage(getGeneralLogInfo(super.macAddress,
					"failed to call back data package,is null...", LogReportType.Warning_Message, null, true));
			return;
		}
		PacketProfile cmd = PedometerPacketParser.getPacketProfile(pkg.getPacketCommand());
		if (cmd == PacketProfile.EXCEPTION) {
			printLogMessage(getGeneralLogInfo(super.macAddress,
					"failed to call back data package,has exception...", LogReportType.Warning_Message, null, true));
			return;
		}
		String content = pkg.getData();
		if (getDataCallback() != null) {
			getDataCallback().onDataReceived(mDevice, content, cmd);
		}
	}
	
	/**
	 * Sends to the A6 service's write-data characteristic with the default write type, then asks
	 * the base class to move on to the next command. The forceSend argument has no effect here.
	 */
	private synchronized void sendA6Packet(byte[] content, boolean forceSend, PacketProfile cmdCode, FrameType responseType) {
		writePacket(content, ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, cmdCode, responseType);
		processNextCommand();
	}

	/**
	 * Checks the command against the protocol and service type before writing. Permitted messages
	 * are queued through sendA6Packet; refused ones get result code 8 without any write.
	 */
	private synchronized void writePushCommand(BasePushMessage message) {
		PacketProfile cmdCode = message.getPushType();
		boolean flag = ServiceRegistry.hasPermission(this.protocolType, serviceType, cmdCode);
		if (flag) {
			// ANCS push data is written as it is, without frame encoding, and expects a
			// call-message response.
			if (PacketProfile.PUSH_ANCS_MESSAGE == cmdCode) {
				sendA6Packet(message.getPushData(), true, cmdCode, FrameType.RESPONSE_CALL_MESSAGE);
			} else {
				byte[] content = packetParser.encodeFrames(message.getPushData());
				FrameType responseType = FrameType.RESPONSE_PUSH_COMMAND;
				// A config query expects a query response; every other push command expects a
				// push-command response.
				if (PacketProfile.QUERY_DEVICE_CONFIG_INFO == cmdCode) {
					responseType = FrameType.RESPONSE_QUERY_MESSAGE;
				}
				sendA6Packet(content, false, cmdCode, responseType);
			}

		} else {
			printLogMessage(getPrintLogInfo("no permission to write push command to device with protocol ="
					+ protocolType, 1));
			getWorkerCallback().onPushResult(macAddress, cmdCode, 8);
		}
	}

	/**
	 * Shared teardown: clears pending state and resends, resets reconnectCount to 0, marks the
	 * caller service UNAVAILABLE and tells PushController the device is gone.
	 */
	private void handleDisconnect(DisconnectStatus status) {
		super.resetPending();
		cancelResend();
		this.reconnectCount = 0;
		if (getDataCallback() != null) {
			getDataCallback().onCallerServiceStateChanged(this.macAddress, CallerServiceState.UNAVAILABLE);
		}
		// A REQUEST disconnect comes from a deliberate stop, so the disconnect notification is
		// skipped; other statuses pass it on.
		if (DisconnectStatus.REQUEST != status) {
			notifyDisconnect(status);
		}
		PushController.getInstance().onDeviceDisconnected(macAddress);
	}

	/**
	 * Stops scanning, pending work and the connection, and releases the GATT before the shared
	 * teardown. The REQUEST status means stopping the worker sends no disconnect notification.
	 */
	@Override
	public void stopWorker() {
		ScanManager.getInstance().stopScan(macAddress);
		super.resetPending();
		cancelResend();
		stopConnect();
		super.releaseGatt();
		handleDisconnect(DisconnectStatus.REQUEST);
	}

	/**
	 * A read goes ahead only when the device is connected, the command flow is waiting for data,
	 * and the device supports the A640 characteristic. On any failure the listener is called at
	 * once with null and -1 values.
	 */
	public void readDeviceVoltage(OnDeviceReadListener mListener) {
		if (mListener == null) {
			return;
		}
		String logMsg = "";
		LogReportType logType = null;
		if (this.getConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
			logMsg = "failed to read device voltage,status error >> " + this.getConnectState();
			logType = LogReportType.Read_Character;
		} else if (commandType != DfuCommandType.WAITING_TO_RECEIVE_DATA) {
			logMsg = "failed to read device voltage,flow >> " + commandType;
			logType = LogReportType.Read_Character;
		} else {
			List<String> uuidList = new ArrayList<String>();
			uuidList.add("A640");
			if (isSupported(uuidList)) {
				voltageListener = mListener;
				// The reading comes back later through handleMessage with arg1 3, which calls the
				// stored listener.
				processNextCommand();
				return;
			} else {
				logMsg = "failed to read device voltage,unsupported...";
				logType = LogReportType.Read_Character;
			}
		}
		printLogMessage(getGeneralLogInfo(super.macAddress, logMsg, logType, null, false));
		mListener.onDeviceVoltageValue(null, -1, -1, -1);
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}

	@Override
	public String getDeviceAddress() {
		return macAddress;
	}

	@Override
	public void setBusinessCallback(BusinessCallback callback) {

		super.businessCallback = callback;
	}

	/**
	 * Null messages or messages with no push type are ignored silently. When the device is not
	 * connected, result code 7 is reported instead of writing.
	 */
	@Override
	public void onPushCommand(BasePushMessage message) {
		if (message == null || message.getPushType() == null) {
			return;
		}
		PacketProfile cmdCode = message.getPushType();
		printLogMessage(getPrintLogInfo("on push command notify with obj >>" + message.toString(), 3));
		if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
			writePushCommand(message);
		} else {
			getWorkerCallback().onPushResult(macAddress, cmdCode, 7);
		}
	}

	/**
	 * Reconnects only when the connection is not established and Bluetooth is available. It
	 * disconnects and clears the GATT, then waits before posting reconnectTask.
	 */
	@Override
	protected void onConnectTimeout() {
		try {
			if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
				printLogMessage(getAdvancedLogInfo(super.macAddress, "no permission to cancel device connection,state="
						+ connectState, LogReportType.Warning_Message, null, true));
				return;
			}
			if (!BluetoothStateManager.getInstance().isBluetoothAvailable()) {
				printLogMessage(getSupperLogInfo(super.macAddress, "unhandle connection request,bluetooth status error..",
						LogReportType.Warning_Message, null, false));
				return;
			}
			this.disconnectGatt();
			clearConnection();
			// FREE is required here because both connect overloads return early in any other sync
			// state.
			syncState = SyncState.FREE;
			try {
				connectCanceled = false;
				// The five-second wait blocks the calling thread. If it is interrupted, the same
				// wait is set up as a handler delay instead.
				Thread.sleep(5 * 1000);
				if (gatt != null && !connectCanceled)
					handler.post(reconnectTask);
			} catch (InterruptedException e1) {
				LogManager.getInstance().writeLog(macAddress, LogReportType.Warning_Message, false,
						"failed to reconnect device,has excception when thread sleep...", null);
				e1.printStackTrace();
				if (gatt != null && !connectCanceled)
					handler.postDelayed(reconnectTask, 5 * 1000);
			}

		} catch (Exception e) {
			printLogMessage(getAdvancedLogInfo(super.macAddress, "faield to handle connection time out,has exception...",
					LogReportType.Warning_Message, null, false));
			e.printStackTrace();
		}

	}

	/**
	 * ACK writes go straight to the base class and never enter commandQueue. Other writes are sent
	 * at once only when the queue is empty. Example: A arrives on an empty queue, so it is written
	 * and the queue becomes [A]; B then only logs and the queue becomes [A, B].
	 */
	@Override
	protected synchronized void writePacket(byte[] content, UUID serviceUUID, UUID characterUUID, int writeType,
			PacketProfile cmdCode, FrameType responseType) {
		A6Packet packet = new A6Packet(content, serviceUUID, characterUUID, writeType, cmdCode, responseType);
		// ACK writes bypass the command cache queue
		if (characterUUID.equals(ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID)) {
			super.writePacket(content, serviceUUID, characterUUID, writeType, cmdCode, responseType);
		}else {
			if (commandQueue.size() == 0)
				super.writePacket(content, serviceUUID, characterUUID, writeType, cmdCode, responseType);
			else
				printLogMessage(getGeneralLogInfo(super.macAddress,
						"Current command queue has task.Added command to cache queue", LogReportType.Warning_Message,
						null, false));
			commandQueue.add(packet);
		}

	
	}

	/**
	 * arg1 selects the payload type: 3 carries raw voltage bytes, 1 a data package for
	 * dispatchPacket, and 4 a data package to parse as a device property. Other values and null
	 * objects are ignored.
	 */
	@Override
	protected void handleMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		if (3 == msg.arg1) {
			byte[] result = (byte[]) msg.obj;
			int voltage = DeviceDataParser.parseVoltage(result);
			if (voltageListener != null) {
				String logMsg = "call back voltage value >> " + voltage + ", flag="+VoltageState.toString(0);
				LogManager.getInstance().writeLog(macAddress, LogReportType.Data_Parse, true, logMsg,null);
				voltageListener.onDeviceVoltageValue(result, 0, 0, voltage);
				// Clearing the listener means a later voltage message with no new
				// readDeviceVoltage call produces no callback.
				voltageListener = null;
			}
		} else if (1 == msg.arg1) {
			DeviceDataPackage resultObj = (DeviceDataPackage) msg.obj;
			dispatchPacket(resultObj);
		} else if (4 == msg.arg1) {
			DeviceDataPackage pkg = (DeviceDataPackage) msg.obj;
			// The packet command is a hex string. For example, "1F" parses to 31, and that number
			// selects the PacketProfile. A non-hex string makes parseInt throw
			// NumberFormatException.
			int code = Integer.parseInt(pkg.getPacketCommand(), 16);
			PacketProfile cmd = DeviceDataParser.getPacketProfile(code);
			BaseDeviceProperty prop = DeviceDataParser.parseDeviceProperty(cmd, HexConverter.hexToBytes(pkg.getData()),
					mDevice);
			getDataCallback().onDevicePropertyReceived(mDevice, prop, cmd);
		}

	}

	

	/**
	 * Address-based connect. It rejects calls when not FREE, when the address fails Android's
	 * format check, or when commands is null. Each attempt builds a fresh FrameParser and clears
	 * the pending result before handing off to the base connect.
	 */
	@Override
	public void connect(String macAddress, Queue commands, SyncState state) {

		if (SyncState.FREE != syncState) {
			printLogMessage(getGeneralLogInfo(mDevice.getMacAddress(),
					"failed to send connect device request,status error=" + syncState, LogReportType.Warning_Message,
					null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || commands == null) {
			printLogMessage(getGeneralLogInfo(mDevice.getMacAddress(),
					"failed to send connect device request with address=" + macAddress, LogReportType.Warning_Message,
					null, false));
			return;
		}
		this.packetParser = new FrameParser(macAddress, packetHandler);
		this.pendingResult = null;
		this.responseReceived = false;
		// Enum valueOf throws IllegalArgumentException if the device's protocol name matches no
		// ProtocolType constant.
		this.protocolType = ProtocolType.valueOf(mDevice.getProtocolType());
		PushController.getInstance().onDeviceConnecting(macAddress);
		super.connect(macAddress, commands, stateCallback, state);
	}

	/**
	 * Device-based connect with the same guards and resets as the address form. It also chooses
	 * the GATT service scope and remembers useCallService, but it does not notify PushController
	 * of the connect attempt.
	 */
	@Override
	public void connect(BluetoothDevice device, Queue commands, boolean useCallService, SyncState state) {

		if (SyncState.FREE != syncState) {
			printLogMessage(getGeneralLogInfo(mDevice.getMacAddress(),
					"failed to send connect device request,status error=" + syncState, LogReportType.Warning_Message,
					null, false));
			return;
		}
		if (device == null || device.getAddress() == null || commands == null) {
			printLogMessage(getGeneralLogInfo(mDevice.getMacAddress(),
					"failed to send connect device request with BluetoothDevice=" + device,
					LogReportType.Warning_Message, null, false));
			return;
		}
		this.serviceType = GattServiceType.ALL;
		this.packetParser = new FrameParser(device.getAddress(), packetHandler);
		this.callService = useCallService;
		this.pendingResult = null;
		this.responseReceived = false;
		this.protocolType = ProtocolType.valueOf(mDevice.getProtocolType());

		// The scope narrows to the call service only for the two WeChat pedometer protocols, and
		// only when the caller asks for it; every other case keeps ALL.
		if ((ProtocolType.WECHAT_CALL_PEDOMETER == protocolType || ProtocolType.WECHAT_PEDOMETER == protocolType)
				&& useCallService) {
			this.serviceType = GattServiceType.CALL_SERVICE;
		}
		super.connect(device.getAddress(), commands, stateCallback, state);

	}

	/**
	 * Raw writes use no-response mode and carry UNKNOWN command and frame types, so they are
	 * queued like any non-ACK packet.
	 */
	@Override
	public void writeCharacteristic(byte[] content, UUID serviceUUID, UUID characterUUID) {
		writePacket(content, serviceUUID, characterUUID,BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
		processNextCommand();
	}
 

	@Override
	public DeviceConnectState getConnectState() {
		return this.connectState;
	}

	@Override
	public int getReconnectCount() {
		return reconnectCount;
	}

	/**
	 * Does not reconnect while Bluetooth is unavailable; in that case it may first run the
	 * abnormal-disconnect path, depending on the global Bluetooth state. Otherwise it increments
	 * reconnectCount, rebuilds the sync command stack for the device and connects again.
	 */
	@Override
	protected void reconnect() {
		try {
			if (!BluetoothStateManager.getInstance().isBluetoothAvailable()) {
				String logMsg = "";
				// Only this specific global state value starts the abnormal-disconnect handling;
				// the failure is logged and the method returns in either case.
				if (LsBleManager.currentBluetoothState == 255) {
					logMsg = "bluetooth state reset=" + LsBleManager.currentBluetoothState + "; init reconnect["
							+ macAddress + "]";
					printLogMessage(getGeneralLogInfo(super.macAddress, logMsg, LogReportType.Reconnect_Message, null,
							true));
					handleAbnormalDisconnect();
				}
				logMsg = "failed to reconnect device,bluetooth unavailiable=" + LsBleManager.currentBluetoothState;
				printLogMessage(getSupperLogInfo(super.macAddress, logMsg, LogReportType.Reconnect_Message, null, false));
				return;
			}
			prepareReconnect();
			reconnectCount = reconnectCount + 1;
			String logMsg = "reconnect syncing device[" + macAddress + "]; count" + reconnectCount;
			BleLog.logMessage(this, logMsg, 1);
			LogManager.getInstance().writeLog(macAddress, LogReportType.Reconnect_Message, true, logMsg, null);
			Queue commands = ProtocolStackBuilder.buildSyncStack(mDevice);
			BluetoothDevice device = BluetoothStateManager.getInstance().getBluetoothDevice(macAddress);
			// A device known to the Bluetooth state manager is reconnected with the saved
			// call-service choice and the current sync state. Otherwise the address form is used
			// with SYNCING.
			if (device != null) {
				connect(device, commands, callService, syncState);
			} else {
				connect(macAddress, commands, SyncState.SYNCING);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogManager.getInstance().writeLog(macAddress, LogReportType.Warning_Message, false,
					"failed to reconnect device,has exception...", null);
		}
	}

	/**
	 * If a connection is still active, it is torn down as a REQUEST, with no disconnect
	 * notification, and stopped. Otherwise a reconnect is scheduled with the same five-second wait
	 * as onConnectTimeout.
	 */
	public void handleAbnormalDisconnect() {
		if (isConnectActive()) {
			handleDisconnect(DisconnectStatus.REQUEST);
			this.stopConnect();
		} else {
			// With no GATT there is nothing to clear, and no reconnect is scheduled.
			if (gatt != null) {
				clearConnection();
				cancelResend();
				LogManager.getInstance().writeLog(macAddress, LogReportType.Abnormal_Disconnect, true, getReconnectReason(), null);
				syncState = SyncState.FREE;
				try {
					connectCanceled = false;
					Thread.sleep(5 * 1000);
					if (gatt != null && !connectCanceled)
						handler.post(reconnectTask);
				} catch (InterruptedException e1) {
					LogManager.getInstance().writeLog(macAddress, LogReportType.Warning_Message, false,
							"failed to reconnect device,has excception when thread sleep...", null);
					e1.printStackTrace();
					if (gatt != null && !connectCanceled)
						handler.postDelayed(reconnectTask, 5 * 1000);
				}
			}
		}
	}

	/**
	 * Passes null to the base constructor, and the worker's callbacks and device come from
	 * elsewhere.
	 */
	protected DeviceSyncWorker2() {
		super(null);

	}

}
