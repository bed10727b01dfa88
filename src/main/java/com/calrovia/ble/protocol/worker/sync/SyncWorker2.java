/*
 * Drives one BLE link to a device that speaks either the A5 frame protocol or one of the WECHAT
 * protocol types. It covers connection setup, the login handshake, steady data exchange, pushes,
 * voltage reads, realtime heart rate and firmware upgrade. connectDevice or connectDeviceByAddress
 * reset the per-link fields, build a new PedometerPacketParser bound to boradcaster, and hand
 * gattCallback to the base class connect. The package-visible handlers then take parsed frames and
 * GATT events, and most replies go out through sendPacket or sendWechatMessages, with continueFlow
 * from the base class following. The flags authReceived and sendPermitted gate the WECHAT
 * handshake: the auth step advances only after both the auth request and characteristic enabling
 * have happened, whichever comes last. Failures funnel into cleanupConnection, reconnect and
 * reconnectDevice, which retry after a five second pause until checkReconnectLimit refuses, or
 * start an OTA upgrade when one is pending.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceReadListener;
import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.PedometerVoltage;
import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.VoltageState;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PhoneState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.RealtimeHeartRateDataSyncState;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogInfo;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.DeviceMessage;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.ota.OtaUpgradeManager;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.parser.DataParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.protobuf.WechatProtocolCodec;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.GattServiceUtils;
import com.calrovia.ble.tools.HexConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * 
 * @desc sync worker for A5 and WeChat protocol devices;
 * 
 */
public class SyncWorker2 extends BaseSyncWorker {

	/**
	 * call / ancs characteristics are enabled or not;
	 */
	boolean characteristicEnabled;

	/**
	 * listener of realtime heart rate sync request;
	 */
	private OnSettingListener heartRateSettingListener;

	/**
	 * packet parser for the connected device;
	 */
	DataParser packetParser;

	/**
	 * last received A5 data package;
	 */
	DeviceDataPackage currentFrame;

	/**
	 * current voltage data;
	 */
	private PedometerVoltage voltage;

	/**
	 * application type,in general, read from device's profile;
	 */
	ProtocolType protocolType, parsedProtocolType;

	/**
	 * data sync state,used for real time heart rate sync;
	 */
	RealtimeHeartRateDataSyncState heartRateSyncState;
	/**
	 * is true: has got welcome response from device ;
	 */
	boolean initReceived;

	/**
	 * reconnect was refused because of a running upgrade;
	 */
	boolean reconnectBlocked;

	/**
	 * device upgrade status, caller's listener;
	 */
	File upgradeFile;
	/**
	 * upgradeDevice caches this listener together with upgradeFile and upgradeStatus, and
	 * connectDevice and connectDeviceByAddress reset all three. The test "UPGRADING, file non-null
	 * and listener non-null" is what blocks reconnectDevice and readDeviceVoltage, and what makes
	 * onCharacteristicEnabled start the OTA upgrade.
	 */
	OnDeviceUpgradeListener upgradeListener;
	DeviceUpgradeStatus upgradeStatus;

	/**
	 * One-shot listener for a pending voltage read. readDeviceVoltage sets it. handleMessage calls
	 * it when voltage bytes arrive and onReadTimeout calls it with -1 values, and both then clear
	 * it. cleanupConnection drops it without calling it.
	 */
	private OnDeviceReadListener voltageListener;

	/**
	 * measured data characteristics were enabled by the caller;
	 */
	private boolean syncDataEnabled;
	/**
	 * Last parsed sports notification; each handleSportsNotify call overwrites it, even when no
	 * reply is sent.
	 */
	private SportNotify sportNotify;

	/**
	 * this value is true,is need get gatt callback message from device which has multiple service;
	 */
	private boolean callServiceEnabled;

	/**
	 * auth request has been received from device;
	 */
	boolean authReceived;

	/**
	 * Passed to OtaUpgradeManager.startUpgrade from reconnect and onCharacteristicEnabled; it is a
	 * separate object from the caller's upgradeListener.
	 */
	private OnDeviceUpgradeListener upgradeCallback = new UpgradeStateListener(this);

	/**
	 * Handed to super.connect by both connect methods, so GATT events of every connection made by
	 * this worker arrive through the same SyncGattCallback2 bound to this worker.
	 */
	private WorkerCallback gattCallback = new SyncGattCallback2(this);

	/**
	 * Created once with the worker and given to each new PedometerPacketParser, so the parsers of
	 * all reconnects share this receiver.
	 */
	ParseListener boradcaster = new PacketReceiveHandler(this);

	/**
	 * initialize sync worker;
	 * 
	 * @param macAddress
	 *            peer device;
	 * @param deviceInfo
	 * @param context
	 */
	public SyncWorker2(String macAddress, LsDeviceInfo deviceInfo, Context context) {
		// The base constructor takes only the address; initialize then stores deviceInfo and
		// context before the fields below are reset to their unconnected values.
		super(macAddress);
		super.initialize(macAddress, deviceInfo, context);
		// 2.1> init some parameter;
		this.reconnectCount = 0;
		this.callServiceEnabled = false;
		// No GATT connection or connect task exists until connectDevice or connectDeviceByAddress
		// runs.
		gattConnection = null;
		connectTask = null;
		this.characteristicEnabled = false;
		this.voltage = null;
		// Starting at UNKNOWN means the first syncRealtimeHeartRate call never short-circuits as
		// "already started" or "already stopped".
		this.heartRateSyncState = RealtimeHeartRateDataSyncState.UNKNOWN;
	}

	/**
	 * reconnect device;
	 */
	protected final void reconnect() {
		// A worker whose disconnect was requested is torn down instead of retried. If the upgrade
		// cannot run over the live link, the OTA upgrade is started from here once the link is
		// released.
		if (this.isDisconnectRequested()) {
			// REQUEST makes cleanupConnection skip disconnect(), so only the worker's state is
			// cleared here.
			this.cleanupConnection(DisconnectStatus.REQUEST);
			this.cancelTasks();
			// This matches the branch of upgradeDevice that caches the file, the listener and
			// UPGRADING, then calls resetState. When the upgrade can run over the live link,
			// onCharacteristicEnabled starts it instead.
			if (ServiceRegistry.getInstance().canUpgradeWhileConnected(upgradeFile) == false
					&& DeviceUpgradeStatus.UPGRADING == upgradeStatus && upgradeListener != null) {
				LogInfo info = getGeneralLogInfo(macAddress, "send upgrade notification from sync worker...",
						LogReportType.Upgrade_Message, null, true);
				printLogMessage(info);
				OtaUpgradeManager.getInstance().startUpgrade(this.macAddress, this.upgradeFile, upgradeCallback);
			}
			// Unlike the limit branch below, this path does not call callWorkFinished.
			return;
		}
		// Uses the same limit arguments, 5 and 3, as reconnectDevice; when refused, the worker
		// clears its state and reports itself finished through the worker callback.
		boolean canReconnect = super.checkReconnectLimit(5, 3);
		if (canReconnect == false) {
			String message = "resume scanning=" + reconnectCount + "; lastCacheTime:" + getLastCacheTime() + "; from["
					+ macAddress + "]";
			LogInfo info = getGeneralLogInfo(macAddress, message, LogReportType.Cancel_Reconnect, null, true);
			printLogMessage(info);
			cleanupConnection(DisconnectStatus.REQUEST);
			cancelTasks();
			getWorkerCallback().callWorkFinished(deviceInfo, this);
			return;
		}

		// Without a sync thread nothing could be scheduled, so the method returns before closing
		// the GATT or changing syncState.
		if (null == this.syncThread) {
			return;
		}
		this.closeGatt();
		LogManager.getInstance().reportLog(this.macAddress, LogReportType.Abnormal_Disconnect, true,
				this.describeState(), null);
		// syncState must be FREE for the retry to work, because connectDevice and
		// connectDeviceByAddress refuse any request unless syncState is FREE.
		this.syncState = SyncState.FREE;
		try {
			// The flag is cleared before the wait so that only a cancel set during the five second
			// sleep suppresses the post. Thread.sleep blocks whichever thread called reconnect for
			// the whole wait.
			this.reconnectCancelled = false;
			Thread.sleep(5000L);
			if (null != syncThread && this.reconnectCancelled == false) {
				handler.post(reconnectRunnable);
			}
		} catch (InterruptedException e) {
			LogManager.getInstance().reportLog(this.macAddress, LogReportType.Warning_Message, false,
					"failed to reconnect device,has excception when thread sleep...", null);
			e.printStackTrace();
			if (null != syncThread && this.reconnectCancelled == false) {
				handler.postDelayed(reconnectRunnable, 5000L);
			}
		}
	}

	/**
	 * handle pending request;
	 */
	private void handlePendingWrites() {
		// Drains the pending GATT queue and turns push writes that never reached the device into
		// push failures for the business callback.
		Queue<GattMessage> pendingQueue = getPendingQueue();
		if (null == pendingQueue || pendingQueue.size() == 0) {
			return;
		}
		// The count is captured before the loop, so each message present at the start is removed
		// exactly once.
		for (int j = 0, count = pendingQueue.size(); j < count; j++) {
			GattMessage msg = pendingQueue.remove();
			if (msg == null) {
				continue;
			}
			// Only queued writes can be pushes; reads and enables are dropped without a callback.
			if (CharacteristicStatus.WRITE_CHARACTERISTIC != msg.getAction()) {
				continue;
			}
			ResponsePacket pp = msg.getDataPacket();
			if (pp == null) {
				continue;
			}
			// For A5, any write expecting RESPONSE_PUSH_COMMAND counts as a push. For the two
			// WECHAT pedometer types, only writes whose command is PUSH_ALARM_CLOCK_TO_PEDOMETER
			// count. For example, a queued A5 alarm clock push yields onPushFailure(mac, its
			// command code, 24).
			if ((ProtocolType.A5 == this.protocolType && FrameType.RESPONSE_PUSH_COMMAND == pp.getResponseType())
					|| ((ProtocolType.WECHAT_CALL_PEDOMETER == this.protocolType
							|| ProtocolType.WECHAT_PEDOMETER == this.protocolType)
									&& PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER == pp.getCmdCode())) {
				BusinessCallback pcb = SyncWorker2.this.getBusinessCallback();
				pcb.onPushFailure(this.macAddress, pp.getCmdCode(), 24);
			}
		}
		clearPendingQueue();
	}

	/**
	 * device call back it's sports mode;
	 * 
	 * @param frame
	 */
	private void handleSportsNotify(DeviceDataPackage frame) {
		String content = frame.getData();
		// With command version "AA01", the first four hex characters of the data are dropped
		// before parsing; callbackDataPackage strips the same prefix. For example, "0102ABCD"
		// becomes "ABCD".
		if ("AA01".equalsIgnoreCase(frame.getCommandVersion())) {
			content = new String(frame.getData().substring(4));
		}
		sportNotify = BleFormatUtils.parseSportNotify(content);
		LogInfo log = null;
		if (sportNotify == null) {
			log = getGeneralLogInfo(this.macAddress, "failed to parse sports mode,has exception...",
					LogReportType.Warning_Message, null, false);
			printLogMessage(log);
			return;
		}
		// The reply must echo the request's serial number, so it is read before any branching.
		String packetNo = frame.getPacketSerialNumber();
		// Request type 1 is only logged and gets no reply, type 2 gets a reply, and any other type
		// returns silently.
		if (sportNotify.getRequestType() == 1) {
			// response GPS state and positioning;
			log = getGeneralLogInfo(this.macAddress, "waiting for gps state and positioning confirm......",
					LogReportType.Warning_Message, null, false);
			printLogMessage(log);
			return;
		}
		if (sportNotify.getRequestType() != 2) {
			return;
		}
		// Response Sports start or end
		log = getGeneralLogInfo(this.macAddress, "response sport status notify...", LogReportType.Warning_Message, null,
				false);
		printLogMessage(log);
		// The reply is wrapped by convertData with the request's serial and the current
		// commandVersion. It then goes out through sendPacket with ANCS false, which picks the
		// write characteristic from protocolType and calls continueFlow.
		byte[] szContent = CommandBuilder.buildSportsNotifyPacket(sportNotify, null);
		byte[] mixData = packetParser.convertData(packetNo, szContent, this.commandVersion);
		this.sendPacket(mixData, false, PacketProfile.PACKET_RESPONSE_COMMAND,
				FrameType.RESPONSE_A5_DATA_CONFIRM);
	}

	/**
	 * send callback message to callers at the stage of device's working flow;
	 * 
	 * @param step
	 */
	void handleWorkStep(DfuCommandType step) {
		// A null step only logs and returns; unlike the default branch below, it does not tear
		// down the connection.
		if (step == null) {
			LogInfo logInfo = getGeneralLogInfo(macAddress, "failed to handle protocol step,is null",
					LogReportType.Warning_Message, null, true);
			this.printLogMessage(logInfo);
			return;
		}
		switch (step) {
		case WAITING_TO_RECEIVE_DATA: {
			BleLog.log(this, "waiting to receive the measure data ...", 2);
			break;
		}
		case WRITE_AUTH_RESPONSE: {
			// The reply echoes the serial number of currentFrame, which handleA5DataPackage
			// stores, so a frame must already be held when this step runs.
			BleLog.log(this, "Reply logon request..........", 3);
			// write pedometer authentication response message;
			byte[] resp = CommandBuilder.buildInitPacket("01", this.commandVersion);
			String packetNo = this.currentFrame.getPacketSerialNumber();
			byte[] mixData = this.packetParser.convertData(packetNo, resp, this.commandVersion);
			this.sendPacket(mixData, false, PacketProfile.PACKET_RESPONSE_COMMAND,
					FrameType.RESPONSE_A5_AUTH);
			break;
		}
		// Both WECHAT steps only continue the flow, because handleWechatResponse writes the auth
		// or init response as soon as the request arrives, before it reaches this method.
		case WRITE_AUTH_RESPONSE_FOR_WECHAT:
		case WRITE_INIT_RESPONSE_FOR_WECHAT: {
			continueFlow();
			break;
		}
		case SET_INDICATE_FOR_CHARACTERISTICS: {
			// reset some values;
			this.commandVersion = null;
			this.characteristicEnabled = false;
			// clear value for early protocol;
			this.authReceived = false;
			this.sendPermitted = false;
			// 2.1> enable gatt service;
			Queue queue = null;
			// With syncDataEnabled, set by enableMeasuredDataCharacteristic, USER_DEFINED
			// characteristics are filtered and characteristicEnabled becomes true. Otherwise
			// CALL_SERVICE or USER_DEFINED filter by their own type, and ALL leaves the queue null
			// when it reaches enableIndicate.
			if (SyncManager.getInstance().isCallServiceDevice(this.macAddress)) {
				this.serviceType = GattServiceType.CALL_SERVICE;
			}
			if (syncDataEnabled) {
				this.serviceType = GattServiceType.USER_DEFINED;
				queue = GattServiceUtils.filterServices(gattProfile.getEnableCharacteristics(), this.serviceType);
				// After filtering, serviceType is ALL. enableMeasuredDataCharacteristic demands
				// CALL_SERVICE, so it cannot run a second time on this link, and isPushSupported
				// now sees ALL.
				this.serviceType = GattServiceType.ALL; // save flow;
				this.characteristicEnabled = true;
			} else if (GattServiceType.CALL_SERVICE == this.serviceType
					|| GattServiceType.USER_DEFINED == this.serviceType) {
				queue = GattServiceUtils.filterServices(gattProfile.getEnableCharacteristics(), this.serviceType);
			}
			enableIndicate(null, queue);
			break;
		}
		case READ_DEVICE_INFO: {
			// READ_DEVICE_INFO has no action of its own here and recurses with whatever nextStep
			// returns.
			this.handleWorkStep(this.nextStep());
			break;
		}
		// Any other step, CONNECT_DEVICE included, is treated as a broken flow; CANCEL makes
		// cleanupConnection call disconnect.
		default: {
			BleLog.log(this, "Error,failed to handle next working flow..." + this.describeState(), 3);
			this.cleanupConnection(DisconnectStatus.CANCEL);
			break;
		}
		}
	}

	/**
	 * @param callName
	 * @param state
	 *            comsumer to operator to call phone;
	 */
	private void sendCallMessage(String callName, PhoneState state) {
		// Writes straight to the ANCS write characteristic through writePacket instead of
		// sendPacket, so continueFlow runs once at the end, and only when sendPermitted is set.
		UUID peripheralService = ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID;
		UUID characteristicId = ProtocolConstants.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
		PacketProfile packetType = PacketProfile.PUSH_CALL_MESSAGE;
		FrameType responseType = FrameType.RESPONSE_CALL_MESSAGE;
		if (state == PhoneState.RINGING) {
			// While ringing, buildLoginPackets turns the caller name into hex strings, and each is
			// written in order. A null list logs and returns with no write and no continueFlow,
			// while an empty list writes nothing but still continues when permitted.
			List<String> packageList = PedometerPacketParser.buildLoginPackets(callName);
			if (null == packageList) {
				BleLog.log(this,
						"Warning,failed to send telephony call message to device..reason call message"
								+ packageList,
						1);
				return;
			}
			DeviceMessage dm = new DeviceMessage();
			dm.setTimestamp(System.currentTimeMillis());
			dm.setMessageType(1);
			for (String hexData : packageList) {
				byte[] sendData = HexConverter.toBytes(hexData.toCharArray());
				this.writePacket(sendData, peripheralService, characteristicId, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
						packetType, responseType);
			}
			// sendPermitted stays false until onCharacteristicEnabled sets it on the current link,
			// and in that case the flow is not continued here.
			if (false == this.sendPermitted) {
				return;
			}
		} else {
			// Any phone state other than RINGING sends this fixed six-byte content.
			byte[] content = new byte[]{1, 4, 1, 2, 0, 3};
			this.writePacket(content, peripheralService, characteristicId, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
					packetType, responseType);
			if (false == this.sendPermitted) {
				return;
			}
		}
		this.continueFlow();
	}

	/**
	 * send wechat packets to device;
	 * 
	 * @param array
	 * @param frameType
	 */
	void sendWechatMessages(List<String> array, FrameType frameType) {
		// A null or empty list writes nothing. This method never calls continueFlow itself; its
		// callers do that after it returns.
		if (null == array || array.size() <= 0) {
			return;
		}
		UUID peripheralService = ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT;
		UUID characteristicId = ProtocolConstants.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
		for (int j = 0; j < array.size(); j++) {
			String dataHex = array.get(j).toString();
			// Square brackets are stripped from each entry, so "[AB01]" becomes "AB01". The result
			// goes to the writePacket overload that takes hex text.
			dataHex = dataHex.replace("[", "");
			dataHex = dataHex.replace("]", "");
			// Every entry goes to the WECHAT write characteristic with PACKET_RESPONSE_COMMAND,
			// whatever protocolType holds.
			this.writePacket(dataHex, peripheralService, characteristicId,
					BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.PACKET_RESPONSE_COMMAND,
					frameType);
		}
	}

	/**
	 * callback heart rate test state
	 * 
	 * @param flag
	 * @param errorCode
	 */
	private void notifyHeartRateSyncResult(boolean flag, int errorCode) {
		// Without a waiting listener, nothing is logged or called.
		if (null == heartRateSettingListener) {
			return;
		}
		String message = "callback realtime heart rate sync state=" + flag + "[" + errorCode + "]";
		LogInfo log = getSupperLogInfo(this.deviceKey, message, LogReportType.Callback_Message, null, true);
		this.printLogMessage(log);
		// On success, errorCode is ignored and the listener receives the MAC address, while the
		// log line uses deviceKey.
		if (flag) {
			heartRateSettingListener.onSuccess(this.macAddress);
		} else {
			heartRateSettingListener.onFailure(errorCode);
		}
		// The listener is one-shot: clearing it means a second result for the same request, for
		// example a timeout after a success, is dropped.
		this.heartRateSettingListener = null;
	}

	/**
	 * send packet;
	 * 
	 * @param paramary
	 * @param ANCS
	 * @param frameType
	 * 
	 */
	synchronized void sendPacket(byte[] paramary, boolean ANCS, PacketProfile packetType,
			FrameType frameType) {
		// ANCS takes priority over protocolType. A5 maps to the A5 service, and the three WECHAT
		// types map to the WECHAT service. Any other protocolType leaves both UUIDs null before
		// writePacket. The method shares the worker's monitor with handlePushCommand, so its write
		// and continueFlow pair never overlaps another synchronized call on this worker.
		UUID peripheralService = null;
		UUID characteristicId = null;
		if (ANCS) {
			peripheralService = ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID;
			characteristicId = ProtocolConstants.PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID;
		} else if (this.protocolType == ProtocolType.A5) {
			peripheralService = ProtocolConstants.PEDOMETER_SERVICE_UUID_A5;
			characteristicId = ProtocolConstants.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID;
		} else if (this.protocolType == ProtocolType.WECHAT_PEDOMETER
				|| this.protocolType == ProtocolType.WECHAT_CALL_PEDOMETER
				|| this.protocolType == ProtocolType.WECHAT_WEIGHT_SCALE) {
			peripheralService = ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT;
			characteristicId = ProtocolConstants.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
		}
		this.writePacket(paramary, peripheralService, characteristicId, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				packetType,
				frameType);
		// continueFlow runs after every write made through this method, so callers such as
		// sendCallsRemind's A5 branch need no call of their own.
		continueFlow();
	}

	/**
	 * handle callback which is from enable character fun;
	 * 
	 * @param paramGattStatus
	 * @param peripheralUuid
	 * @param characterUuid
	 */
	void onCharacteristicEnabled(CharacteristicStatus paramGattStatus, UUID peripheralUuid,
			UUID characterUuid) {
		// A heart rate characteristic result goes only to the heart rate listener and leaves the
		// handshake flags untouched.
		if (null != characterUuid && characterUuid.equals(ProtocolConstants.STANDARD_HEART_RATE_MEASUREMENT_UUID)) {
			notifyHeartRateSyncResult(true, 0);
			continueFlow();
			return;
		}
		// When upgradeDevice enabled the upgrade characteristic on a live link, this callback
		// starts the OTA upgrade instead of continuing the handshake, and sendPermitted is not
		// set.
		if (DeviceUpgradeStatus.UPGRADING == upgradeStatus && null != upgradeFile && upgradeListener != null) {
			LogInfo info = getGeneralLogInfo(macAddress, "send upgrade notification from sync worker...",
					LogReportType.Upgrade_Message, null, true);
			printLogMessage(info);
			OtaUpgradeManager.getInstance().startUpgrade(this.macAddress, this.upgradeFile, this.upgradeCallback);
		} else {
			// Opens writes for sendCallMessage and for the WECHAT auth branch of
			// handleWechatResponse.
			this.sendPermitted = true;
			// The step advances only if the auth request already arrived and enabling is the
			// current step. Example: auth arrives first, so handleWechatResponse returns on
			// sendPermitted false; then enabling completes here and nextStep is taken.
			if (!this.authReceived || DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS != currentStep) {
				return;
			}
			// currentStep is stored even when the new step is neither auth step, and in that case
			// nothing handles it here.
			currentStep = this.nextStep();
			if (DfuCommandType.WRITE_AUTH_RESPONSE == currentStep
					|| DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT == currentStep) {
				this.handleWorkStep(currentStep);
			}
		}
	}

	/**
	 * characteristic status changed;
	 * 
	 * @param paramGattStatus
	 * @param peripheralUuid
	 * @param characterUuid
	 */
	void onCharacteristicStatus(CharacteristicStatus paramGattStatus, UUID peripheralUuid, UUID characterUuid) {
		if (characterUuid != null && characterUuid.equals(ProtocolConstants.STANDARD_HEART_RATE_MEASUREMENT_UUID)) {
			notifyHeartRateSyncResult(true, 0);
			continueFlow();
			return;
		}
		// The local variable shadows the field. With syncDataEnabled, the field is forced back to
		// SET_INDICATE_FOR_CHARACTERISTICS so handleWorkStep re-runs enabling with the
		// USER_DEFINED filter. Otherwise, this method does not assign the field itself.
		DfuCommandType currentStep = null;
		if (this.syncDataEnabled) {
			this.currentStep = DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS;
			currentStep = this.currentStep;
		} else {
			currentStep = this.nextStep();
		}
		this.handleWorkStep(currentStep);
	}

	/**
	 * notify connect state changed to callers;
	 * 
	 * @param connectState
	 */
	void onConnectStateChanged(DeviceConnectState connectState) {
		// The state is stored first, so the callbacks below and later getConnectState calls see
		// the new value.
		updateConnectState(connectState);
		// notify gatt service disable service;
		if (DeviceConnectState.CONNECTED_FAILED == connectState || DeviceConnectState.DISCONNECTED == connectState) {
			// Every failed or dropped connection marks the caller service unavailable, whatever
			// step was running.
			if (getWorkerCallback() != null) {
				getWorkerCallback().onCallerServiceStateChanged(this.macAddress, CallerServiceState.UNAVAILABLE);
			}
			// While syncing at the CONNECT_DEVICE or SET_INDICATE_FOR_CHARACTERISTICS step, a drop
			// returns here. The heart rate listener gets no failure, and the worker callback gets
			// no state change.
			if (syncState == SyncState.SYNCING && (DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS == this.currentStep
					|| DfuCommandType.CONNECT_DEVICE == this.currentStep)) {
				return;
			}
			notifyHeartRateSyncResult(false, 24);
		}
		// Only these four states are forwarded; any other state, such as CONNECTED_GATT, is only
		// stored by updateConnectState.
		if ((DeviceConnectState.CONNECTED_SUCCESS == connectState || DeviceConnectState.DISCONNECTED == connectState
				|| DeviceConnectState.CONNECTED_FAILED == connectState
				|| DeviceConnectState.CONNECTING == connectState)) {
			if (getWorkerCallback() != null) {
				getWorkerCallback().onConnectStateChanged(this.getDeviceKey(), connectState, this);
			}
		}
	}

	/**
	 * send calls remind to device;
	 * 
	 * @param message
	 */
	private void sendCallsRemind(BasePushMessage message) {
		byte[] szContent = message.getPushData();
		// The first byte is overwritten in the array returned by getPushData. -110 is 0x92 as an
		// unsigned byte, and handleWechatResponse maps a confirm whose push code is "92" back to
		// PUSH_CALLS_TO_REMIND_TO_PEDOMETER.
		if (ProtocolType.WECHAT_CALL_PEDOMETER == this.protocolType) {
			szContent[0] = -110;
			this.sendWechatMessages(WechatProtocolCodec.buildCallRemindPackets(szContent),
					FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
			this.continueFlow();
		} else if (ProtocolType.A5 == this.protocolType) {
			// A5 pushes are wrapped with the fixed serial "8000", as every A5 push in this class
			// is. For any other protocol type, nothing is sent and no callback is made.
			byte[] mixData = this.packetParser.convertData("8000", szContent, this.commandVersion);
			this.sendPacket(mixData, false, PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER,
					FrameType.RESPONSE_PUSH_COMMAND);
		}
	}

	/**
	 * handle A5 protocol data package, and reply to device;
	 * 
	 * @param frame
	 */
	void handleA5DataPackage(DeviceDataPackage frame) {
		String command = frame.getPacketCommand();
		String packetNo = frame.getPacketSerialNumber();
		// An unrecognised command is logged and dropped with no reply, and currentFrame and
		// commandVersion keep their old values.
		if (PedometerPacketParser.getPacketProfile(command) == PacketProfile.EXCEPTION) {
			String message = "failed to parse data package command,has exception..." + frame.toString();
			LogInfo logInfo = getGeneralLogInfo(this.macAddress, message, LogReportType.Warning_Message, null, true);
			this.printLogMessage(logInfo);
			return;
		}
		// The command is hex text, so "1A" parses to 26 before being compared with each profile's
		// command value.
		int commandValue = Integer.parseInt(command, 16);
		// Every recognised frame refreshes these, so the auth reply and later pushes use the
		// latest frame's serial source and version.
		this.currentFrame = frame;
		this.commandVersion = frame.getCommandVersion();
		// A device info request is answered with the stored user info, or a default user when none
		// is stored for this address.
		if (PacketProfile.PEDOMETER_DEVIE_INFO.getCommndValue() == commandValue) {
			PedometerUserInfo userInfo = PushController.getInstance().getPedometerUserInfo(this.macAddress);
			byte[] szContent = CommandBuilder
					.buildUserInfoPacket(userInfo == null ? CommandBuilder.createDefaultUserInfo() : userInfo);
			byte[] mixData = this.packetParser.convertData(packetNo, szContent, this.commandVersion);
			this.sendPacket(mixData, false, PacketProfile.PACKET_RESPONSE_COMMAND,
					FrameType.RESPONSE_A5_DATA_CONFIRM);
		} else if (PacketProfile.SPORTS_MODE_NOTIFY.getCommndValue() == commandValue) {
			this.handleSportsNotify(frame);
		} else {
			// Every other recognised command gets a generic acknowledgement built from "01" and
			// the command, with the request's serial echoed.
			byte[] szContent = CommandBuilder.buildConcatPacket("01", command);
			byte[] mixData = this.packetParser.convertData(packetNo, szContent, this.commandVersion);
			this.sendPacket(mixData, false, PacketProfile.PACKET_RESPONSE_COMMAND,
					FrameType.RESPONSE_A5_DATA_CONFIRM);
		}
	}

	/**
	 * clear values which has used by flow control;
	 * 
	 * @param disconnectState
	 */
	void cleanupConnection(DisconnectStatus disconnectState) {
		// The heart rate and voltage listeners are dropped here without being called, so requests
		// waiting on them hear nothing from this path.
		super.clearQueues();
		this.heartRateSettingListener = null;
		this.voltageListener = null;
		this.syncDataEnabled = false;
		handlePendingWrites();
		// characteristicEnabled is reset before the callback, so repeated cleanups report the
		// caller service unavailable only once per enabling.
		if (this.characteristicEnabled && null != getWorkerCallback()) {
			this.characteristicEnabled = false;
			getWorkerCallback().onCallerServiceStateChanged(this.macAddress, CallerServiceState.UNAVAILABLE);
		}
		// REQUEST leaves the link untouched; every other status, for example CANCEL from
		// handleWorkStep's default branch, calls disconnect.
		if (DisconnectStatus.REQUEST != disconnectState) {
			disconnect(disconnectState);
		}
		// PushController releases this device on every cleanup, whatever the status.
		PushController.getInstance().releaseDevice(macAddress);
	}

	/**
	 * send alarm clock to device;
	 * 
	 * @param message
	 */
	private void sendAlarmClock(BasePushMessage message) {
		if (ProtocolType.WECHAT_CALL_PEDOMETER == this.protocolType) {
			List<String> syncClockList = message.getPushValues();
			// A null or empty list from the message is replaced by the default alarm clocks from
			// WechatProtocolCodec.
			if (null == syncClockList || syncClockList.size() == 0) {
				syncClockList = WechatProtocolCodec.buildDefaultAlarmClocks();
			}
			this.sendWechatMessages(syncClockList, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
			this.continueFlow();
			// call back to caller;
			if (this.callServiceEnabled && GattServiceType.CALL_SERVICE == this.serviceType) {
				getBusinessCallback().onPushSuccess(macAddress, PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER);
			}
		} else if (ProtocolType.A5 == this.protocolType) {
			// A5 alarm clocks are sent under the message's own push type; other protocol types
			// send nothing.
			byte[] szContent = message.getPushData();
			byte[] mixData = this.packetParser.convertData("8000", szContent, this.commandVersion);
			this.sendPacket(mixData, false, message.getPushType(), FrameType.RESPONSE_PUSH_COMMAND);
		}
	}

	/**
	 * forward a received data package to business callback or worker callback;
	 * 
	 * @param frame
	 */
	private void callbackDataPackage(DeviceDataPackage frame) {
		LogInfo logInfo = null;
		if (null == frame) {
			logInfo = getGeneralLogInfo(macAddress, "failed to call back data package,is null...",
					LogReportType.Warning_Message, null, true);
			this.printLogMessage(logInfo);
			return;
		}
		// Frames whose command maps to no profile are logged and not forwarded.
		PacketProfile packetType = PedometerPacketParser.getPacketProfile(frame.getPacketCommand());
		if (packetType == PacketProfile.EXCEPTION) {
			logInfo = getGeneralLogInfo(macAddress, "failed to call back data package,has exception...",
					LogReportType.Warning_Message, null, true);
			this.printLogMessage(logInfo);
			return;
		}
		// Same "AA01" rule as handleSportsNotify: the first four hex characters are dropped before
		// any field is read.
		boolean added = "AA01".equalsIgnoreCase(frame.getCommandVersion());
		String data = frame.getData();
		if (added) {
			data = data.substring(4);
		}

		// upload device's configuration info;
		if (packetType == PacketProfile.UPLOAD_DEVICE_CONFIG_INFO) {
			// Characters two to four hold the second byte in hex, so data "01050A" gives config
			// type text "05". The whole data string is still passed to the callback.
			DeviceConfigInfoType configType = BleFormatUtils.parseConfigInfoType(data.substring(2, 4));
			this.getBusinessCallback().onDeviceConfigInfo(this.macAddress, data, configType);
			return;
		}
		if (PacketProfile.KCHIING_REMINDER_CONFIRM == packetType) {
			// The third byte decides the result, and only the value 1 is success. Data "0102FF"
			// gives failure code 255. Data shorter than three bytes, or not parseable, gives
			// failure with code 0.
			byte[] sportsHex = HexConverter.hexStringToBytes(data);
			boolean succeed = false;
			int failureCode = 0;
			if (sportsHex != null && sportsHex.length >= 3) {
				failureCode = HexConverter.toUnsignedInt(sportsHex[2]);
				succeed = (sportsHex[2] == 1);
			}
			BusinessCallback bcb = this.getBusinessCallback();
			if (succeed) {
				bcb.onPushSuccess(this.macAddress, PacketProfile.PUSH_KCHIING_REMINDER);
			} else {
				bcb.onPushFailure(this.macAddress, PacketProfile.PUSH_KCHIING_REMINDER, failureCode);
			}
			return;
		}
		// forward to worker's caller;
		if (null != this.getWorkerCallback()) {
			// Any other recognised profile goes to the worker's caller with the prefix already
			// stripped.
			getWorkerCallback().onDataReceived(deviceInfo, data, packetType);
		}
	}

	/**
	 * send push command to device;
	 * 
	 * @param message
	 */
	private synchronized void handlePushCommand(final BasePushMessage message) {
		// 1.check device state and protocol is support or not;
		final PacketProfile pushType = message.getPushType();
		// Support is looked up from protocolType and the current serviceType, which becomes ALL
		// after measured-data enabling. An unsupported push fails with code 8.
		boolean devicePushSupported = ServiceRegistry.isPushSupported(this.protocolType, this.serviceType, pushType);
		if (!devicePushSupported) {
			LogInfo logInfo = getPrintLogInfo(
					"no permission to write push command to device with protocol =" + this.protocolType,
					1);
			this.printLogMessage(logInfo);
			getBusinessCallback().onPushFailure(this.macAddress, pushType, 8);
			return;
		}
		// 2.send push message to device;
		if (PacketProfile.PUSH_ANCS_MESSAGE == pushType) {
			// ANCS and call pushes need characteristicEnabled, which only the SET_INDICATE step
			// with syncDataEnabled sets. When it is false, the method returns without a success or
			// failure callback.
			if (false == this.characteristicEnabled) {
				String message1 = "no permission to send ancs message to device,characteristic no enable...";
				LogInfo logInfo = getGeneralLogInfo(this.macAddress, message1, LogReportType.Warning_Message, null,
						true);
				this.printLogMessage(logInfo);
				return;
			}
			byte[] deviceMessage = message.getPushData();
			// ANCS push data is sent as given, without convertData, to the ANCS write
			// characteristic.
			this.sendPacket(deviceMessage, true, pushType, FrameType.RESPONSE_CALL_MESSAGE);
		} else if (PacketProfile.PUSH_CALL_MESSAGE == pushType) {
			if (false == this.characteristicEnabled) {
				String msg = "no permission to send call message to device,characteristic no enable...";
				LogInfo logInfo = getGeneralLogInfo(this.macAddress, msg, LogReportType.Warning_Message, null, true);
				this.printLogMessage(logInfo);
				return;
			}
			PhoneStateMessage phoneStateMessage = message.getPhoneStateMessage();
			this.sendCallMessage(phoneStateMessage.getCallNumber(), phoneStateMessage.getPhoneState());
		} else if (PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER == pushType) {
			this.sendAlarmClock(message);
		} else if (PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER == pushType) {
			this.sendCallsRemind(message);
		} else {
			// Remaining pushes are wrapped with serial "8000" and the current commandVersion.
			byte[] szContent = message.getPushData();
			byte[] mixData = packetParser.convertData("8000", szContent, commandVersion);
			FrameType frameType = FrameType.RESPONSE_PUSH_COMMAND;
			// onPushCommand already rejects a config query unless the command version is "AA01";
			// the query expects RESPONSE_QUERY_MESSAGE instead of RESPONSE_PUSH_COMMAND.
			if (PacketProfile.QUERY_DEVICE_CONFIG_INFO == pushType) {
				frameType = FrameType.RESPONSE_QUERY_MESSAGE;
			}
			sendPacket(mixData, false, pushType, frameType);
		}
	}

	/**
	 * write user info to wechat device;
	 * 
	 * @param frame
	 */
	private void sendWechatUserInfo(DeviceDataPackage frame) {
		PedometerUserInfo userInfo = PushController.getInstance().getPedometerUserInfo(this.macAddress);
		List<String> packets;
		LogInfo logInfo;
		if (userInfo != null) {
			float weight = userInfo.getWeight();
			// Height is multiplied by 100, so 1.75 becomes 175.0, and weight is passed unchanged.
			float height = userInfo.getHeight() * 100.0F;
			int weekTargetSteps = userInfo.getWeekTargetSteps();
			String userData = WechatProtocolCodec.buildUserInfo(frame.getPacketCommand(), weight, height,
					weekTargetSteps, 0);
			// The positive data response carries the encoded user info. Without stored user info,
			// it carries only the frame's command.
			packets = WechatProtocolCodec.buildDataResponse(frame.getPacketSerialNumber(), true, userData);
			String message = "write user info{height=" + height + ", weight=" + weight + ", stepsTarget="
					+ weekTargetSteps + "}, cmd=" + frame.getPacketCommand();
			logInfo = getSupperLogInfo(this.deviceKey, message, LogReportType.Operating_Msg, null, true);
		} else {
			packets = WechatProtocolCodec.buildDataResponse(frame.getPacketSerialNumber(), true,
					frame.getPacketCommand());
			String message = "write default user info = " + frame.getPacketCommand();
			logInfo = getSupperLogInfo(this.deviceKey, message, LogReportType.Operating_Msg, null, true);
		}
		this.printLogMessage(logInfo);
		// No continueFlow here; handleWechatResponse calls it right after this method returns.
		this.sendWechatMessages(packets, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
	}

	/**
	 * handle wechat protocol packet (auth, init and data requests);
	 * 
	 * @param frame
	 */
	final void handleWechatResponse(DeviceDataPackage frame) {
		String message;
		String address;
		LogReportType reportType;
		// The auth response is written as soon as the request arrives, whether or not
		// sendPermitted is set yet.
		if (CommandBuilder.ECI_req_auth == frame.getCommandId()) {
			this.sendWechatMessages(WechatProtocolCodec.buildAuthResponse(frame.getPacketSerialNumber()),
					FrameType.RESPONSE_WECHAT_AUTH);
			this.authReceived = true;
			// If characteristic enabling has not finished, onCharacteristicEnabled advances the
			// step later because authReceived is now true.
			if (!this.sendPermitted) {
				return;
			}
			// Any step other than WRITE_AUTH_RESPONSE_FOR_WECHAT falls through to the
			// Program_Exception log and a CANCEL cleanup.
			this.currentStep = this.nextStep();
			if (this.currentStep == DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
				this.handleWorkStep(this.currentStep);
				return;
			}
			message = "next step is error when receive auth pqcket >> " + this.describeState();
			address = this.macAddress;
			reportType = LogReportType.Program_Exception;
		} else {
			// For WECHAT devices, CONNECTED_SUCCESS is reported to callers when the init request
			// arrives, before the init response is written.
			if (CommandBuilder.ECI_req_init == frame.getCommandId()) {
				this.initReceived = true;
				this.onConnectStateChanged(DeviceConnectState.CONNECTED_SUCCESS);
				this.sendWechatMessages(WechatProtocolCodec.buildInitResponse(frame.getPacketSerialNumber()),
						FrameType.RESPONSE_WECHAT_INIT);
				// The init step is handled only when the flow is already waiting for it; otherwise
				// the response is written and nothing else happens.
				if (this.currentStep != DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT) {
					return;
				}
				this.handleWorkStep(this.currentStep);
				return;
			}
			// Other command IDs are ignored without a reply.
			if (CommandBuilder.ECI_req_sendDataToManufacturerSvr != frame.getCommandId()) {
				return;
			}
			// The first data request after init moves the flow past the init step.
			if (this.currentStep == DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT) {
				this.currentStep = this.nextStep();
			}
			// Data requests are served only in WAITING_TO_RECEIVE_DATA; in any other step the
			// connection is rejected with a CANCEL cleanup.
			if (this.currentStep == DfuCommandType.WAITING_TO_RECEIVE_DATA) {
				PacketProfile packetType = WechatProtocolCodec.parsePacketProfile(frame.getPacketCommand());
				// PEDOMETER_DATA_80 and PEDOMETER_DATA_C7 get the user info reply, then continue
				// and forward. PEDOMETER_DATA_8C is a push confirm. All other profiles get a plain
				// acknowledgement and are forwarded.
				if (PacketProfile.PEDOMETER_DATA_80 != packetType && PacketProfile.PEDOMETER_DATA_C7 != packetType) {
					if (PacketProfile.PEDOMETER_DATA_8C == packetType) {
						// Characters two to four of the data form the push code; "92" marks a
						// calls-remind confirm, and any other code is treated as an alarm clock
						// confirm.
						String pushCode = frame.getData().substring(2, 4);
						List<String> packets = WechatProtocolCodec.buildPushConfirmResponse(
								frame.getPacketSerialNumber(), true, frame.getPacketCommand(), pushCode);
						PacketProfile alarmClock = PacketProfile.PUSH_ALARM_CLOCK_TO_PEDOMETER;
						PacketProfile confirmedPush = "92".equalsIgnoreCase(pushCode)
								? PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER : alarmClock;
						// Success is reported before the confirm response is written to the
						// device.
						getBusinessCallback().onPushSuccess(this.macAddress, confirmedPush);
						this.sendWechatMessages(packets, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
					} else {
						this.sendWechatMessages(WechatProtocolCodec.buildDataResponse(frame.getPacketSerialNumber(),
								true, frame.getPacketCommand()), FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
						if (getWorkerCallback() != null) {
							getWorkerCallback().onDataReceived(deviceInfo, frame.getData(), packetType);
						}
					}
					this.continueFlow();
					return;
				}
				this.sendWechatUserInfo(frame);
				this.continueFlow();
				if (getWorkerCallback() != null) {
					getWorkerCallback().onDataReceived(deviceInfo, frame.getData(), packetType);
				}
				return;
			}
			message = "no login packet were received,reject connection  >> " + this.describeState();
			address = this.macAddress;
			reportType = LogReportType.Warning_Message;
		}
		// Shared failure exit for the auth and data branches: log, then tear down with CANCEL.
		this.printLogMessage(getGeneralLogInfo(address, message, reportType, null, false));
		this.cleanupConnection(DisconnectStatus.CANCEL);
	}

	/**
	 * Cancels tasks and releases the GATT first, so the REQUEST cleanup that follows does not need
	 * to disconnect. The heart rate state goes back to UNKNOWN for the next link.
	 */
	@Override
	public void resetState() {
		super.cancelTasks();
		super.releaseGatt();
		this.cleanupConnection(DisconnectStatus.REQUEST);
		this.heartRateSyncState = RealtimeHeartRateDataSyncState.UNKNOWN;
	}

	@Override
	protected void reconnectDevice() {
		try {
			// While an upgrade is cached, reconnecting is refused and reconnectBlocked records
			// that.
			if (DeviceUpgradeStatus.UPGRADING == upgradeStatus && null != upgradeFile && upgradeListener != null) {
				this.reconnectBlocked = true;
				String message = "no permission to reconnect device,upgrade status error >> " + this.upgradeStatus;
				LogInfo logInfo = getSupperLogInfo(this.macAddress, message, LogReportType.Reconnect_Message, null,
						false);
				this.printLogMessage(logInfo);
				return;
			}
			// 1.1> failed to reconnect device,ble problem;
			if (!BluetoothStateManager.getInstance().isBluetoothAvailable()) {
				// When the Bluetooth manager's stored state equals 255, reconnect is tried;
				// afterwards, the unavailable message is still logged and the method returns.
				if (LsBleManager.currentBluetoothState == 255) {
					String message = "bluetooth state reset=" + LsBleManager.currentBluetoothState + "; init reconnect["
							+ this.macAddress + "]";
					LogInfo logInfo = getGeneralLogInfo(this.macAddress, message, LogReportType.Reconnect_Message, null,
							true);
					printLogMessage(logInfo);
					reconnect();
				}
				String message = "failed to reconnect device,bluetooth unavailiable="
						+ LsBleManager.currentBluetoothState;
				LogInfo logInfo = getSupperLogInfo(macAddress, message, LogReportType.Reconnect_Message, null, false);
				printLogMessage(logInfo);
				return;
			}
			// 1.2> failed to reconnect device with limit count;
			boolean canReconnect = super.checkReconnectLimit(5, 3);
			if (canReconnect == false) {
				String message = "resume scanning=" + reconnectCount + " ;lastCacheTime:" + getLastCacheTime()
						+ "; from[" + macAddress + "]";
				LogInfo logInfo = getGeneralLogInfo(this.macAddress, message, LogReportType.Cancel_Reconnect, null,
						true);
				printLogMessage(logInfo);
				cleanupConnection(DisconnectStatus.REQUEST);
				cancelTasks();
				getWorkerCallback().callWorkFinished(deviceInfo, this);
				return;
			}
			// The count rises only after the checks pass, so the first retry logs count=1.
			prepareReconnect();
			this.reconnectBlocked = false;
			this.reconnectCount++;
			// 3> reconnect device for custom times;
			String message = "reconnect syncing device[" + this.macAddress + "]; count=" + this.reconnectCount;
			BleLog.log(this, message, 1);
			LogManager.getInstance().reportLog(this.macAddress, LogReportType.Reconnect_Message, true, message, null);
			// Each attempt builds a fresh GATT stack from deviceInfo.
			Queue gattProfiles = ProtocolStackBuilder.buildSyncStack(deviceInfo);
			BluetoothDevice remoteDevice = BluetoothStateManager.getInstance().getRemoteDevice(macAddress);
			// A known device object reuses the saved callServiceEnabled and current syncState.
			// Otherwise, the address path always passes SYNCING. Both paths refuse unless
			// syncState is FREE.
			if (null != remoteDevice) {
				connectDevice(remoteDevice, gattProfiles, callServiceEnabled, syncState);
			} else {
				connectDeviceByAddress(macAddress, gattProfiles, SyncState.SYNCING);
			}
		} catch (Exception ex) {
			// Any exception is only logged; no further retry is scheduled from here.
			ex.printStackTrace();
			LogManager.getInstance().reportLog(this.macAddress, LogReportType.Warning_Message, false,
					"failed to reconnect device,has exception...", null);
		}
	}

	@Override
	protected void handleConnectionTimeout() {
		try {
			// A timeout arriving after the connection succeeded is ignored.
			if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
				String message = "no permission to cancel device connection,state=" + connectState;
				LogInfo logInfo = getAdvancedLogInfo(this.macAddress, message, LogReportType.Warning_Message, null,
						true);
				printLogMessage(logInfo);
				return;
			}
			// step2: Is bluetooth ok;
			boolean bluetoothOK = BluetoothStateManager.getInstance().isBluetoothAvailable();
			// With Bluetooth off, nothing is torn down and no retry is scheduled.
			if (!bluetoothOK) {
				LogInfo logInfo = getSupperLogInfo(this.macAddress, "unhandle connection request,bluetooth status error..",
						LogReportType.Warning_Message, null, false);
				printLogMessage(logInfo);
				return;
			}
			// step3: cancel connection if times out;
			this.disconnectGatt();
			this.closeGatt();
			this.syncState = SyncState.FREE;
			try {
				this.reconnectCancelled = false;
				Thread.sleep(5000L);
				if (null != syncThread && this.reconnectCancelled == false) {
					// retry connection action;
					this.reconnectCount += this.reconnectCount * 2;
					handler.post(reconnectRunnable);
				}
			} catch (InterruptedException e) {
				LogManager.getInstance().reportLog(this.macAddress, LogReportType.Warning_Message, false,
						"failed to reconnect device,has excception when thread sleep...", null);
				e.printStackTrace();
				// After an interrupt, the retry is posted with a 5000 ms delay, and the count is
				// not changed on this path.
				if (null != syncThread && this.reconnectCancelled == false) {
					handler.postDelayed(reconnectRunnable, 5000L);
				}
			}
		} catch (Exception ex) {
			LogInfo logInfo = getAdvancedLogInfo(this.macAddress, "faield to handle connection time out,has exception...",
					LogReportType.Warning_Message, null, false);
			printLogMessage(logInfo);
			ex.printStackTrace();
		}

	}

	@Override
	protected void onReadTimeout(GattMessage msg) {
		String message = "failed to read character,times out....";
		LogInfo logInfo = getSupperLogInfo(this.macAddress, message, LogReportType.Read_Character, null, false);
		this.printLogMessage(logInfo);
		// Any read timeout fails a pending voltage read with -1 values; the only difference with
		// Bluetooth on is that the flow continues first.
		boolean bluetoothState = BluetoothStateManager.getInstance().isBluetoothAvailable();
		if (!bluetoothState) {
			logInfo = getSupperLogInfo(this.macAddress, "unhandle read character request,bluetooth status error..",
					LogReportType.Warning_Message, null, false);
			printLogMessage(logInfo);
			if (null != voltageListener) {
				voltageListener.onDeviceVoltageValue(null, -1, -1.0F, -1);
				voltageListener = null;
			}
			return;
		}
		// continueFlow runs before the listener callback, so the next queued operation is already
		// under way when the caller hears of the failure.
		continueFlow();
		if (null != voltageListener) {
			voltageListener.onDeviceVoltageValue(null, -1, -1.0F, -1);
			voltageListener = null;
		}
	}

	@Override
	protected void onEnableTimeout(GattMessage msg) {
		if (null == msg) {
			return;
		}
		if (msg.getAction() != CharacteristicStatus.ENABLE_CHARACTERISTIC) {
			return;
		}
		if (null == msg.getCharacteristicUuid()) {
			return;
		}
		// Only a heart rate enable timeout is handled, with failure code 28 and continueFlow;
		// other enable timeouts are ignored here.
		if (ProtocolConstants.STANDARD_HEART_RATE_MEASUREMENT_UUID.equals(msg.getCharacteristicUuid())) {
			String message = "failed to sync heart rate,timeout";
			LogInfo info = getSupperLogInfo(this.deviceKey, message, LogReportType.Callback_Message, null, true);
			printLogMessage(info);
			notifyHeartRateSyncResult(false, 28);
			continueFlow();
		}
	}

	@Override
	protected void onEnableCharacteristicFailure(GattMessage msg) {
		if (null == msg) {
			return;
		}
		if (msg.getAction() != CharacteristicStatus.ENABLE_CHARACTERISTIC) {
			return;
		}
		if (null == msg.getCharacteristicUuid()) {
			return;
		}
		// Same handling and the same log text as onEnableTimeout, applied to an enable failure
		// instead of a timeout.
		if (ProtocolConstants.STANDARD_HEART_RATE_MEASUREMENT_UUID.equals(msg.getCharacteristicUuid())) {
			String message = "failed to sync heart rate,timeout";
			LogInfo info = getSupperLogInfo(this.deviceKey, message, LogReportType.Callback_Message, null, true);
			printLogMessage(info);
			notifyHeartRateSyncResult(false, 28);
			continueFlow();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		if (null == msg || msg.obj == null) {
			return;
		}
		// arg1 3 carries raw voltage bytes and arg1 1 carries a DeviceDataPackage; other values
		// and null objects are ignored.
		if (3 == msg.arg1) {
			byte[] pbytes = (byte[]) msg.obj;
			// The parsed voltage is cached even when no listener waits, so a later
			// readDeviceVoltage can answer from it when it is valid.
			this.voltage = BleFormatUtils.parseVoltage(pbytes);
			this.voltage.setSourceData(pbytes);
			int flag = this.voltage.getFlag();
			float value = this.voltage.getValue();
			if (voltageListener != null) {
				int percentage = -1;
				// Flag bit 0x02 selects the device-supplied percentage. Flag 3 has the bit and
				// uses it; flag 1 lacks it, so the percentage is computed from deviceInfo and the
				// voltage value.
				if ((flag & 0x02) == 0x02) {
					percentage = this.voltage.getBatteryPercentage();
				} else {
					percentage = BleFormatUtils.getBatteryPercentage(deviceInfo, value);
				}
				voltageListener.onDeviceVoltageValue(pbytes, flag, value, percentage);
				// The listener is one-shot, so a later voltage packet only refreshes the cache.
				voltageListener = null;
				String message = "call back voltage value >> [" + value + "," + percentage + "%], flag="
						+ VoltageState.toString(flag);
				LogManager.getInstance().reportLog(this.macAddress, LogReportType.Data_Parse, true, message, null);
			}
		} else if (1 == msg.arg1) {
			DeviceDataPackage frame = (DeviceDataPackage) msg.obj;
			callbackDataPackage(frame);
		}
	}

	public void enableMeasuredDataCharacteristic() {
		// Enabling is allowed only on a connected link with serviceType CALL_SERVICE and the flow
		// at WAITING_TO_RECEIVE_DATA.
		if (DeviceConnectState.CONNECTED_SUCCESS != getConnectState()) {
			printLogMessage(getPrintLogInfo("failed to enable measured data character,not connect...", 1));
			return;
		}
		if (GattServiceType.CALL_SERVICE != this.serviceType
				|| DfuCommandType.WAITING_TO_RECEIVE_DATA != this.currentStep) {
			String message = "no permission to enable measured data character,type =" + this.serviceType + "; flow >>"
					+ currentStep;
			LogInfo log = getGeneralLogInfo(this.macAddress, message, LogReportType.Warning_Message, null, false);
			printLogMessage(log);
			return;
		}
		// CONNECTED_GATT is stored directly, without onConnectStateChanged, so the worker callback
		// is not told of this state.
		updateConnectState(DeviceConnectState.CONNECTED_GATT);
		LogInfo log = getGeneralLogInfo(this.macAddress, "enable data character,start sync data now....",
				LogReportType.Warning_Message, null, true);
		printLogMessage(log);
		// With this flag set, onCharacteristicStatus forces the flow back to
		// SET_INDICATE_FOR_CHARACTERISTICS, where handleWorkStep enables the USER_DEFINED
		// characteristics and sets characteristicEnabled.
		this.syncDataEnabled = true;
		List<String> uuidArray = new ArrayList<String>();
		// The two short UUID names are passed as given, with the gatt profile's list of
		// characteristics that can be enabled.
		uuidArray.add("A501");
		uuidArray.add("FEC8");
		Queue serviceArray = gattProfile.getEnableCharacteristics();
		this.enableNotify(uuidArray, serviceArray);
	}

	public void resetReconnectCount() {
		String message = "reset device's reconnect count:" + this.reconnectCount + "; time=" + getCurrentTime();
		printLogMessage(getSupperLogInfo(this.macAddress, message, LogReportType.Warning_Message, null, true));
		// The count resets to 2, not 0; 2 is even, so the next connect still closes an already
		// connected link for this address.
		reconnectCount = 2;
	}

	@Override
	public void connectDevice(final BluetoothDevice remoteDevice, Queue gattList, boolean callService,
			SyncState state) {
		// A connect request is honoured only while syncState is FREE, which reconnect and
		// handleConnectionTimeout set before retrying.
		if (SyncState.FREE != syncState) {
			String data = "failed to send connect device request,status error=" + syncState;
			LogInfo log = getGeneralLogInfo(deviceInfo.getMacAddress(), data, LogReportType.Warning_Message, null,
					false);
			printLogMessage(log);
			return;
		}
		// Invalid input is only logged; no connect state callback is made.
		if (null == remoteDevice || null == remoteDevice.getAddress() || null == gattList) {
			String data = "failed to send connect device request with BluetoothDevice=" + remoteDevice;
			LogInfo log = getGeneralLogInfo(deviceInfo.getMacAddress(), data, LogReportType.Warning_Message, null,
					false);
			printLogMessage(log);
			return;
		}
		// 1> init packet parser;
		this.heartRateSyncState = RealtimeHeartRateDataSyncState.UNKNOWN;
		// Per-link state is reset and a new parser is built, so nothing from an earlier
		// connection, such as commandVersion or the handshake flags, carries over.
		this.syncDataEnabled = false;
		this.serviceType = GattServiceType.ALL;
		this.packetParser = new PedometerPacketParser(remoteDevice.getAddress(), boradcaster);
		// 2> init some value;
		this.callServiceEnabled = callService;
		this.commandVersion = null;
		this.sendPermitted = false;
		// Enum.valueOf throws IllegalArgumentException when the stored name matches no constant,
		// which aborts the connect before the CONNECTING callback.
		this.parsedProtocolType = ProtocolType.valueOf(deviceInfo.getProtocolType());
		this.initReceived = false;
		this.characteristicEnabled = false;
		this.upgradeStatus = DeviceUpgradeStatus.UNKNOWN;
		this.upgradeFile = null;
		this.upgradeListener = null;
		this.reconnectBlocked = false;
		// Only the two WECHAT pedometer types with callService requested use CALL_SERVICE; every
		// other case stays ALL.
		if ((ProtocolType.WECHAT_CALL_PEDOMETER == this.parsedProtocolType
				|| ProtocolType.WECHAT_PEDOMETER == this.parsedProtocolType) && callService) {
			this.serviceType = GattServiceType.CALL_SERVICE;
		}
		// 2.1> notify connecting state;
		onConnectStateChanged(DeviceConnectState.CONNECTING);
		// 2.2> clear pending request;
		PushController.getInstance().clearPendingRequests(remoteDevice.getAddress());
		BluetoothDevice queryDevice = BluetoothStateManager.getInstance().getConnectedDevice(remoteDevice.getAddress());
		// An existing connection is closed only on an even reconnectCount. The first connect,
		// count 0, closes it; count 3 after a timeout keeps it; count 2 closes it.
		if (queryDevice != null && this.reconnectCount % 2 == 0) {
			BluetoothStateManager.getInstance().closeConnection(queryDevice);
		}
		// The base class connects with this worker's gattCallback, so every GATT event of the link
		// returns to SyncGattCallback2.
		super.connect(remoteDevice.getAddress(), gattList, gattCallback, state);
	}

	@Override
	public void onPushCommand(BasePushMessage message) {
		// Null messages or push types are dropped without any callback.
		if (message == null || message.getPushType() == null) {
			return;
		}
		LogInfo logInfo = getPrintLogInfo("on push command notify with obj >>" + message.toString(),
				3);
		this.printLogMessage(logInfo);
		// Pushes are accepted only on a CONNECTED_SUCCESS link; in any other state, they fail at
		// once with code 7.
		if (DeviceConnectState.CONNECTED_SUCCESS == this.connectState) {
			if (PacketProfile.QUERY_DEVICE_CONFIG_INFO == message.getPushType()
					&& false == "AA01".equalsIgnoreCase(this.commandVersion)) {
				// A config query also needs command version "AA01", which only a recognised A5
				// frame on this link can set.
				getBusinessCallback().onPushFailure(macAddress, message.getPushType(), 7);
				return;
			}
			this.handlePushCommand(message);
		} else {
			BusinessCallback bcb = SyncWorker2.this.getBusinessCallback();
			bcb.onPushFailure(this.macAddress, message.getPushType(), 7);
		}
	}

	public void syncRealtimeHeartRate(boolean status, OnSettingListener callbackListener) {
		// The request must come on a connected link whose flow waits for data; otherwise, the
		// listener fails at once with code 7.
		if (getConnectState() != DeviceConnectState.CONNECTED_SUCCESS || currentStep != DfuCommandType.WAITING_TO_RECEIVE_DATA) {
			String logMessage = "failed to sync real time heart rate data,state=" + this.getConnectState() + "; step=" + currentStep;
			LogInfo logInfo = getGeneralLogInfo(this.macAddress, logMessage, LogReportType.Operating_Msg, null, false);
			this.printLogMessage(logInfo);
			callbackListener.onFailure(7);
			return;
		}
		// Asking for the state already requested succeeds at once, without GATT traffic and
		// without storing the listener.
		if (heartRateSyncState == RealtimeHeartRateDataSyncState.START && status == true) {
			callbackListener.onSuccess(deviceKey);
			return;
		}
		if (heartRateSyncState == RealtimeHeartRateDataSyncState.STOP && status == false) {
			callbackListener.onSuccess(deviceKey);
			return;
		}
		// While a request is still in flight, the new listener replaces the stored one, so only it
		// hears the pending result.
		if (this.heartRateSettingListener != null) {
			this.heartRateSettingListener = callbackListener;
			String message1 = "no permission to sync realtime heart rate again,status=" + status;
			LogInfo logInfo1 = getGeneralLogInfo(this.deviceKey, message1, LogReportType.Operating_Msg, null, true);
			this.printLogMessage(logInfo1);
			return;
		}
		List<String> serviceUUID = new ArrayList<String>();
		serviceUUID.add("2A37");
		Queue serviceQueue = gattProfile.getEnableCharacteristics();
		boolean bret = false;
		// Starting enables indications on the listed characteristic and stopping goes through
		// enableNotify. A false return means the characteristic is missing, and the listener fails
		// with code 8.
		if (status) {
			bret = this.enableIndicate(serviceUUID, serviceQueue);
		} else {
			bret = this.enableNotify(serviceUUID, serviceQueue);
		}
		if (false == bret) {
			String msg = "failed to sync real time heart rate data,unsupported";
			LogInfo logInfo = getGeneralLogInfo(this.macAddress, msg, LogReportType.Operating_Msg, null, false);
			this.printLogMessage(logInfo);
			callbackListener.onFailure(8);
			return;
		}
		// The requested state is recorded before the device confirms; a later failure callback
		// does not change it back.
		heartRateSyncState = status ? RealtimeHeartRateDataSyncState.START : RealtimeHeartRateDataSyncState.STOP;
		this.heartRateSettingListener = callbackListener;
		String msg = "try to sync realtime heart rate,status=" + (status ? "Enable" : "Disable");
		LogInfo logInfo1 = getSupperLogInfo(this.deviceKey, msg, LogReportType.Operating_Msg, null, true);
		this.printLogMessage(logInfo1);
		this.continueFlow();
	}

	public void readDeviceVoltage(OnDeviceReadListener readValue) {
		// A cached valid voltage is returned at once without touching the device.
		if (voltage != null && voltage.isValid()) {
			readValue.onDeviceVoltageValue(voltage.getSourceData(), voltage.getFlag(), voltage.getValue(),
					voltage.getBatteryPercentage());
			return;
		}
		// While an upgrade is cached, reads are refused with -1 values.
		if (DeviceUpgradeStatus.UPGRADING == upgradeStatus && null != upgradeFile && upgradeListener != null) {
			String message = "no permission to read device's voltage,status error >> " + this.upgradeStatus;
			LogInfo logInfo = getGeneralLogInfo(this.macAddress, message, LogReportType.Read_Character, null, false);
			printLogMessage(logInfo);
			readValue.onDeviceVoltageValue(null, -1, -1, -1);
			return;
		}
		// The read is refused only when the link is not connected and the flow is also not waiting
		// for data.
		if (getConnectState() != DeviceConnectState.CONNECTED_SUCCESS
				&& currentStep != DfuCommandType.WAITING_TO_RECEIVE_DATA) {
			String message = "failed to read device voltage,status error >> " + this.getConnectState() + " ;flow >> "
					+ currentStep;
			LogInfo logInfo = getGeneralLogInfo(this.macAddress, message, LogReportType.Read_Character, null, false);
			printLogMessage(logInfo);
			readValue.onDeviceVoltageValue(null, -1, -1, -1);
			return;
		}
		// The listener is stored before the read starts, so a reply handled in handleMessage finds
		// it.
		this.voltageListener = readValue;
		List<String> uuidArray = new ArrayList<String>();
		uuidArray.add("FCC8");
		// try to read voltage or battery level;
		boolean reply = super.readCharacteristics(uuidArray);
		// When the characteristic is missing, the listener is cleared and answered with -1 values.
		if (!reply) {
			String msg = "failed to read device voltage,unsupported...." + gattProfile.toString();
			LogInfo info = getGeneralLogInfo(this.macAddress, msg, LogReportType.Read_Character, null, false);
			this.printLogMessage(info);
			this.voltageListener = null;
			readValue.onDeviceVoltageValue(null, -1, -1f, -1);
		}
	}

	public void upgradeDevice(File mfile, OnDeviceUpgradeListener listener) {
		// Upgrades need a connected link; otherwise, the listener gets UPGRADE_FAILURE with code
		// 7.
		if (DeviceConnectState.CONNECTED_SUCCESS != connectState) {
			LogInfo log = getGeneralLogInfo(macAddress, "failed to upgrade device,not connected...",
					LogReportType.Upgrade_Message, null, false);
			this.printLogMessage(log);
			listener.onDeviceUpdradeStateChange(macAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 7);
			return;
		}
		// When ServiceRegistry refuses the request, this method returns without calling the
		// listener itself.
		boolean canUpgrade = ServiceRegistry.getInstance().checkUpgradeRequest(macAddress, mfile, listener);
		if (canUpgrade == false) {
			return;
		}
		boolean upgradeEnabled = ServiceRegistry.getInstance().canUpgradeWhileConnected(mfile);
		// On this path, the upgrade characteristic is enabled over the live link, and
		// onCharacteristicEnabled then sees UPGRADING and starts the OTA upgrade.
		if (upgradeEnabled == true) {
			// 1.2>enable upgrade service from service center;
			LogInfo info = getSupperLogInfo(macAddress, "enable upgrade service from sync worker...",
					LogReportType.Upgrade_Message, null, true);
			printLogMessage(info);
			// 1.3>cached local value;
			this.upgradeFile = mfile;
			this.upgradeListener = listener;
			this.upgradeStatus = DeviceUpgradeStatus.UPGRADING;
			// 1.4> enable indicate; notify device main to enter upgrade mode;
			List<String> uuidarray = new ArrayList<String>();
			uuidarray.add("A701");
			Queue mservicelist = gattProfile.getEnableCharacteristics();
			super.enableIndicate(uuidarray, mservicelist);
		} else {
			// On this path, the link is torn down with resetState. reconnect starts the OTA
			// upgrade once a requested disconnect is seen, and reconnectDevice refuses to
			// reconnect while UPGRADING is cached.
			LogInfo info = getGeneralLogInfo(macAddress, "send cancel connection request for upgrade ...",
					LogReportType.Upgrade_Message, null, true);
			printLogMessage(info);
			// 2.1>cached local value;
			this.upgradeFile = mfile;
			this.upgradeListener = listener;
			this.upgradeStatus = DeviceUpgradeStatus.UPGRADING;
			// 2.2>reset gatt cache value;
			resetState();
		}

	}

	@Override
	public void connectDeviceByAddress(String macAddress, Queue gattList, SyncState state) {
		// Same FREE-state rule as connectDevice.
		if (SyncState.FREE != syncState) {
			String data = "failed to send connect device request,status error=" + syncState;
			LogInfo log = getGeneralLogInfo(deviceInfo.getMacAddress(), data, LogReportType.Warning_Message, null,
					false);
			printLogMessage(log);
			return;
		}
		// checkBluetoothAddress accepts only upper-case, colon-separated form, so
		// "AA:BB:CC:DD:EE:FF" passes while lower-case hex or a missing colon fails.
		if (false == BluetoothAdapter.checkBluetoothAddress(macAddress) || null == gattList) {
			String data = "failed to send connect device request with address=" + macAddress;
			LogInfo log = getGeneralLogInfo(deviceInfo.getMacAddress(), data, LogReportType.Warning_Message, null,
					false);
			printLogMessage(log);
			return;
		}
		// 1> init packet parser;
		this.packetParser = new PedometerPacketParser(macAddress, boradcaster);
		// 2> initialize some value;
		this.heartRateSyncState = RealtimeHeartRateDataSyncState.UNKNOWN;
		// Unlike connectDevice, serviceType and callServiceEnabled are not reset here, so their
		// values from the previous link carry over.
		this.syncDataEnabled = false;
		this.commandVersion = null;
		this.sendPermitted = false;
		this.initReceived = false;
		this.characteristicEnabled = false;
		this.parsedProtocolType = ProtocolType.valueOf(deviceInfo.getProtocolType());
		this.upgradeStatus = DeviceUpgradeStatus.UNKNOWN;
		this.upgradeFile = null;
		this.upgradeListener = null;
		this.reconnectBlocked = false;
		// 2.1> notify connecting state;
		onConnectStateChanged(DeviceConnectState.CONNECTING);
		// 2.2> clear pending request;
		PushController.getInstance().clearPendingRequests(macAddress);
		// Same even-count rule as connectDevice for closing a connection that is already open.
		BluetoothDevice queryDevice = BluetoothStateManager.getInstance().getConnectedDevice(macAddress);
		if (queryDevice != null && this.reconnectCount % 2 == 0) {
			BluetoothStateManager.getInstance().closeConnection(queryDevice);
		}
		super.connect(macAddress, gattList, gattCallback, state);

	}

}
