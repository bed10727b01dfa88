/*
 * Runs one BLE sync session for a device that uses a framed request/response protocol handled by
 * WechatProtocolCodec. startConnect checks the state and address, creates a fresh parser and opens
 * the connection with a command queue. dispatchFlow acts on the current command: it enables
 * indications, resets state after the auth and init replies, or waits for data. parseResponseFrame
 * decodes incoming hex frames, answers them through sendResponses and moves currentCommand
 * forward; data frames go to handleWechatData, which replies and forwards the payload to the
 * callback. The session flags (currentCommand, indicateReady, dataConfirmed, dataReceived,
 * syncState) are shared by these methods, and the reconnect and cancel paths reset them.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.LogInfo;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.protobuf.WechatProtocolCodec;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.HexConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * 微信协议处理类
 */
public class WeightScaleWorker extends BaseSyncWorker {

	/**
	 * A new parser replaces this one on every startConnect. It is bound to that call's mac and to
	 * parseListener.
	 */
	PedometerPacketParser packetParser;

	ProtocolType protocolType;

	/**
	 * Cleared by startConnect. Set true in parseResponseFrame once an init request decodes into at
	 * least one reply packet.
	 */
	boolean dataReceived;

	/**
	 * Cleared when indications are enabled. Set after an auth request has been answered.
	 */
	boolean dataConfirmed;

	/**
	 * worker callback
	 */
	private WorkerCallback workerCallback = new WechatWorkerCallback(this);

	/**
	 * parse listener
	 */
	private ParseListener parseListener = new WechatMeasureCallback(this);

	/**
	 * Binds deviceId in PushController so that handleWechatData can later look up user info under
	 * the same id. Also zeroes the reconnect counter and the pending request and response.
	 */
	public WeightScaleWorker(String deviceId, LsDeviceInfo deviceInfo, Context context) {
		super(deviceId);
		super.initialize(deviceId, deviceInfo, context);
		reconnectCount = 0;
		pendingRequest = null;
		pendingResponse = null;
		PushController.getInstance().bindDevice(deviceId);
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void reconnectDevice() {
		// No attempt is made while the adapter is off. The failure is logged and all state is left
		// unchanged.
		if (!BluetoothStateManager.getInstance().isEnabled()) {
			LogInfo message = getSupperLogInfo(deviceId, "failed to reconnect device,bluetooth status error..", LogReportType.Reconnect_Message, null,
					false);
			this.printLogMessage(message);
			return;
		}
		// 超过设定的重连次数或间隔时间
		if (!canReconnect(3, 2)) {
			// When reconnecting is no longer allowed, the device is handed back to scanning. A
			// REQUEST disconnect releases resources but leaves the disconnect status unset.
			String message = "resume scan device[" + deviceId + "] ;lastCacheTime:" + getLastCacheTime();
			this.printLogMessage(this.getGeneralLogInfo(deviceId, message, LogReportType.Cancel_Reconnect, null, true));
			this.handleDisconnect(DisconnectStatus.REQUEST);
			this.clearPending();
			getCallback().onResumeScan(deviceInfo, this);
			return;
		}
		// 标记正在重连设备
		prepareReconnect();
		// Grows by one per attempt. The constructor resets it, and getReconnectCount exposes it.
		reconnectCount++;
		String message = "reconnect syncing device=" + deviceInfo.getBroadcastID() + " ; count=" + reconnectCount;
		BleLog.log(this, message, 1);
		// 重新添加记录到信息记录
		LogManager.getInstance().recordEvent(deviceId, LogReportType.Reconnect_Message, true, message, null);
		// 重新构造命令队列
		Queue queue = ProtocolStackBuilder.buildSyncStack(deviceInfo);
		// startConnect returns without connecting unless syncState is FREE at this point.
		this.startConnect(deviceId, queue, SyncState.SYNCING);
	}

	@Override
	public void startConnect(String mac, Queue queue, SyncState state) {
		// Only a FREE worker may connect. A second request during a sync is logged and dropped.
		if (SyncState.FREE != syncState) {
			String message = "failed to send connect device request,status error=" + syncState;
			this.printLogMessage(this.getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
			return;
		}
		// checkBluetoothAddress accepts only six colon-separated uppercase hex pairs such as
		// "AA:BB:CC:DD:EE:FF", so a lowercase address is rejected.
		if (!BluetoothAdapter.checkBluetoothAddress(mac) || queue == null) {
			String message = "failed to send connect device request with address=" + mac;
			this.printLogMessage(this.getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
			return;
		}
		// 初始化解析器
		packetParser = new PedometerPacketParser(mac, parseListener);
		// Clears the per-connection flags so that nothing carried over from a previous session can
		// advance the new flow.
		pendingPacket = null;
		this.indicateReady = false;
		dataReceived = false;
		super.openConnection(mac, queue, workerCallback, state);
	}

	void stopScan() {
		ScanManager.getInstance().stopScan(deviceId);
	}

	@Override
	public void cancelSync() {
		// 停止扫描设备
		ScanManager.getInstance().stopScan(deviceId);
		// Resources are released and GATT is closed before handleDisconnect runs. With REQUEST,
		// handleDisconnect releases again but records no disconnect status.
		super.releaseResources();
		this.clearPending();
		super.closeGatt();
		// 通知用户连接取消,停止数据同步
		handleDisconnect(DisconnectStatus.REQUEST);
	}

	/**
	 * 取消设备的连接
	 */
	@Override
	protected void cancelDeviceConnection() {
		// 拒绝取消同步操作
		if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
			String message = "no permission to cancel device connection,state=" + connectState;
			this.printLogMessage(this.getAdvancedLogInfo(deviceId, message, LogReportType.Warning_Message, null, true));
			return;
		}
		// 蓝牙开关状态错误
		if (!BluetoothStateManager.getInstance().isEnabled()) {
			LogInfo message = getSupperLogInfo(deviceId, "unhandle connection request,bluetooth status error..", LogReportType.Reconnect_Message, null,
					false);
			this.printLogMessage(message);
			return;
		}

		// GATT is disconnected and the state reset before syncState becomes FREE, so that
		// startConnect accepts the next request. delayedPushTask then runs on the handler 5000 ms
		// later.
		disconnectGatt();
		this.resetConnectionState();
		this.syncState = SyncState.FREE;
		this.handler.postDelayed(delayedPushTask, 5000);
	}

	@Override
	public void onDeviceConnected(BluetoothDevice device, Queue queue, boolean sync, SyncState state) {

	}

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	protected void onGattWrite(GattMessage message) {

	}

	@Override
	protected void onGattRead(GattMessage message) {

	}

	@Override
	protected void onGattNotify(GattMessage message) {

	}

	/**
	 * 下一步命令,如果需要等待接收数据,this.currentCommand 命令为 WAITING_TO_RECEIVE_DATA
	 * 
	 * @param command
	 */
	void dispatchFlow(DfuCommandType command) {
		// A null command is ignored.
		if (command == null) {
			return;
		}
		switch (command) {
		// This step sends nothing; the recursion dispatches whatever command nextFlow returns.
		case READ_DEVICE_INFO:
			this.dispatchFlow(nextFlow());
			break;
		case SET_INDICATE_FOR_CHARACTERISTICS:
			// 初始化状态变量
			pendingPacket = null;
			dataConfirmed = false;
			this.indicateReady = false;
			// indicateReady was cleared above, so an auth request will not advance the flow until
			// indications are reported ready again.
			this.enableIndication(null, this.gattService.getEnableCharacteristics());
			break;
		// Both reply steps only reset flow state, because parseResponseFrame has already sent the
		// reply packets.
		case WRITE_AUTH_RESPONSE_FOR_WECHAT:
		case WRITE_INIT_RESPONSE_FOR_WECHAT:
			resetFlowState();
			break;
		// Nothing is sent here. The flow stays at this step until a sendDataToManufacturerSvr
		// frame arrives.
		case WAITING_TO_RECEIVE_DATA:
			BleLog.log(this, "waiting to receive the measure data ...", 2);
			break;
		default:
			// Any other command ends the session with a CANCEL disconnect.
			String message = "Error,failed to handle next working flow..." + this.getFlowDescription();
			BleLog.log(this, message, 3);
			this.handleDisconnect(DisconnectStatus.CANCEL);
			break;
		}
	}

	/**
	 * 断开连接
	 * 
	 * @param status
	 */
	void handleDisconnect(DisconnectStatus status) {
		super.releaseResources();
		// REQUEST leaves the disconnect status untouched; any other status is recorded after the
		// release.
		if (DisconnectStatus.REQUEST != status) {
			this.setDisconnectStatus(status);
		}
	}

	/**
	 * parse response data
	 * 
	 * @param data
	 */
	void parseResponseFrame(String data) {
		// Frames arrive as hex text, possibly space-separated, so spaces are stripped before fixed
		// character offsets are used.
		data = data.replace(" ", "");
		// Input shorter than 16 hex characters cannot hold the 8-byte header and is ignored.
		if (data.length() < 16) {
			return;
		}
		// Header layout in hex characters: 4–7 hold the length, 8–11 the command type and 12–15
		// the sequence; 0–3 are not read. Integer.valueOf throws NumberFormatException if these
		// fields contain non-hex characters.
		String str = data.substring(8, 12);
		int type = Integer.valueOf(str, 16);
		Log.i("WeightScaleWorker", "type=" + type);
		str = data.substring(4, 8);
		int len = Integer.valueOf(str, 16);
		// len counts bytes including the 8-byte header. For example, len 0x000C gives a 4-byte
		// body, so data needs at least 24 characters and the body is characters 16–23. A frame
		// with len below 8 or one that is truncated is ignored.
		if (len < 8 || (len - 8) * 2 + 16 > data.length()) {
			return;
		}
	    // From here str holds the sequence. It is the argument to the decode calls and is passed
	    // to handleWechatData as the sequence.
	    str = data.substring(12, 16);
		String body = data.substring(16, (len - 8) * 2 + 16);
		List<String> packets = new ArrayList<String>();
		switch (type) {
		// An auth request is answered with confirm packets. If none decode, the switch breaks and
		// the session is cancelled.
		case CommandBuilder.ECI_req_auth:
			packets = WechatProtocolCodec.decodeConfirmPackets(str);
			if (packets != null && packets.size() > 0) {
				this.sendResponses(packets, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
				dataConfirmed = true;
				// 上一步是这是 indicate
				if (indicateReady && currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
					// The flow advances only when indications are ready and the indicate step is
					// current. It is dispatched only if the next command is the auth reply.
					currentCommand = this.nextFlow();
					if (currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT)
						this.dispatchFlow(currentCommand);
				}
				return;
			}
			break;
		case CommandBuilder.ECI_req_sendDataToManufacturerSvr:
			// A data frame that arrives during the init-reply step first moves the flow to the
			// next command, so data can be accepted in the same call.
			if (currentCommand == DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT) {
				currentCommand = this.nextFlow();
			}
			if (currentCommand == DfuCommandType.WAITING_TO_RECEIVE_DATA) {
				handleWechatData(body, str);
				this.resetFlowState();
				return;
			}
			break;
		case CommandBuilder.ECI_req_init:
			// Success is reported as soon as an init frame arrives, before decoding. A frame that
			// decodes to no packets therefore reports success and is then cancelled.
			notifyConnectState(DeviceConnectState.CONNECTED_SUCCESS);
			packets = WechatProtocolCodec.decodeInitPackets(str);
			if (packets != null && packets.size() > 0) {
				dataReceived = true;
				this.sendResponses(packets, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
				if (currentCommand == DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT) {
					this.dispatchFlow(currentCommand);
				}
				return;
			}
			break;
		default:
			// Unknown command types are dropped without disconnecting.
			return;
		}
		// Reached only through a break, when a known command type could not be handled.
		handleDisconnect(DisconnectStatus.CANCEL);
		return;
	}

	/**
	 * notify state and resource
	 * 
	 * @param state
	 */
	void notifyConnectState(DeviceConnectState state) {
		this.setConnectState(state);
		// Failure and disconnect mark the service UNAVAILABLE. While syncing in the connect or
		// indicate step, onConnectChanged is suppressed by the early return.
		if (DeviceConnectState.CONNECTED_FAILED == state || DeviceConnectState.DISCONNECTED == state) {
			if (this.getCallback() != null) {
				this.getCallback().onServiceState(deviceId, CallerServiceState.UNAVAILABLE);
			}
			if (syncState == SyncState.SYNCING && (currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS || currentCommand == DfuCommandType.CONNECT_DEVICE)) {
				return;
			}
		}
		// Any other state is only stored, with no callback.
		if (DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state || DeviceConnectState.CONNECTED_FAILED == state) {
			if (this.getCallback() != null) {
				this.getCallback().onConnectChanged(this.getDeviceKey(), state, this);
			}
		}
	}

	/**
	 * 回复Response
	 * 
	 * @param packets
	 * @param responseType
	 */
	protected void sendResponses(List<String> packets, FrameType responseType) {
		// WRITE_TYPE_DEFAULT requests acknowledged writes.
		int sendType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
		if (packets == null || packets.size() <= 0) {
			return;
		}
		PacketProfile packetProfile = PacketProfile.PACKET_RESPONSE_COMMAND;
		UUID serviceUUID = ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT;
		UUID chaUUID = ProtocolConstants.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
		// Packets are written in list order, with bracket characters stripped from each string.
		for (int index = 0; index < packets.size(); index++) {
			sendPacket(packets.get(index).toString().replace("[", "").replace("]", ""), serviceUUID, chaUUID, sendType, packetProfile,
					responseType);
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param data
	 */
	protected void handleWechatData(String data, String sequence) {
		// The first byte of the body selects the profile. If bytes is null or the hex string is
		// empty, profiledData stays "" and that is what parseProfile receives.
		byte[] bytes = HexConverter.hexToBytes(data);
		String hexString = "";
		PacketProfile profile = PacketProfile.PEDOMETER_DATA_C7;
		String profiledData = "";
		if (bytes != null) {
			hexString = WechatProtocolCodec.bytesToHexString(bytes);
			if (hexString != null && !hexString.equals("")) {
				profiledData = hexString.substring(0, 2);
			}
		}
		List<String> packets = new ArrayList<String>();
		profile = WechatProtocolCodec.parseProfile(profiledData);
		// C7
		if (PacketProfile.PEDOMETER_DATA_C7 == profile) {
			PedometerUserInfo userInfo = PushController.getInstance().getUserInfo(deviceId);
			if (userInfo != null) {
				// getHeight is scaled by 100, so 1.75 becomes 175.0. userId is always sent as 0.
				float heightCm = userInfo.getHeight() * 100f;
				int stepPool = userInfo.getWeekTargetSteps();
				float weight = userInfo.getWeight();
				int userId = 0;
				String userInfoProfiled = WechatProtocolCodec.buildUserInfoProfile("C7", weight, heightCm, stepPool, userId);
				packets = WechatProtocolCodec.encodeResponse(sequence, true, userInfoProfiled);
				String message = "Response for C7 with user info>> " + packets;
				BleLog.log(this, message, 3);
			} else {
				// Without stored user info, the reply only echoes the profile byte.
				packets = WechatProtocolCodec.encodeResponse(sequence, true, profiledData);
				String message = "Response for C7 without user info>> " + packets;
				BleLog.log(this, message, 3);
			}
			this.sendResponses(packets, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
			// With no callback, the reply is still sent but the data is not forwarded.
			if (this.getCallback() == null) {
				return;
			}
		}
		else if (WechatProtocolCodec.isSupported(profile)) {
			// Other supported profiles are answered by echoing the profile byte.
			packets = WechatProtocolCodec.encodeResponse(sequence, true, profiledData);
			this.sendResponses(packets, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
			if (this.getCallback() == null) {
				return;
			}
		}
		// 失败就不管
		else {
			// An unsupported profile gets no reply and no callback.
			String message = "Error,failed to parse wechat pedometer data..." + data;
			BleLog.log(this, message, 1);
			return;
		}
		// The callback receives the whole body as hex, not just the profile byte.
		this.getCallback().onPacketData(this.deviceInfo, hexString, profile);
	}

	@Override
	public DeviceConnectState getConnectState() {
		return connectState;
	}

	@Override
	public int getReconnectCount() {
		return reconnectCount;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		// Always returns null.
		return null;
	}

	@Override
	public void onPushCommand(BasePushMessage message) {

	}

	@Override
	public void setBusinessCallback(BusinessCallback callback) {
		this.businessCallback = callback;
	}
}
