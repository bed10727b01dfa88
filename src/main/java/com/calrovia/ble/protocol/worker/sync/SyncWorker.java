/*
 * Runs one device connection through a queue of DfuCommandType steps. connect() resets per-session
 * state and starts the GATT connection, SyncGattCallback reacts to each event, and dispatchStep
 * performs a step, mostly by writing bytes to the command characteristic, with nextCommand()
 * supplying the following one. processNextStep runs a step's follow-up when a notification
 * arrives. handleCharacteristicStatus and storeRandomNumber together hold the sequence until
 * notifications are enabled and the random number has arrived. Handler messages bring
 * start-measuring results (arg1 1) and measurement packets (arg1 2) onto the handler, and
 * reconnect() allows three attempts before reporting the worker finished.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.ble.OnStartMeasuringListener;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogInfo;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.DeviceDataParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.BleFormatUtils;

import java.util.Queue;
import java.util.UUID;

/**
 * 待机设备数据同步工作者类
 */
public class SyncWorker extends BaseSyncWorker {

	/**
	 * Four bytes copied from a pushed random-number packet; with the password they build the
	 * signed packet for WRITE_XOR_RESULTS.
	 */
	private byte[] randomNumber;
	/**
	 * When non-zero, it replaces byte 2 of the user-info command during pairing; resetState sets
	 * it back to 0.
	 */
	private int userNumber;
	/**
	 * One of the two conditions, with notifyEnabled, for leaving the notify step.
	 */
	private boolean randomReceived;

	/**
	 * Recreated by resetState on every connect, so no parser state carries over between sessions.
	 */
	private DeviceDataParser dataParser;
	private OnStartMeasuringListener startMeasuringListener;
	private WorkerCallback gattCallback = new SyncGattCallback(this);
	ProtocolType protocolType;
	UUID serviceUuid;
	/**
	 * Cleared by handleDisconnect; reconnect() stops retrying once it reaches 3.
	 */
	private int reconnectCount;

	/**
	 * create sync worker for the given device
	 */
	public SyncWorker(String macAddress, LsDeviceInfo deviceInfo, Context context) {
		super(macAddress);
		initDevice(macAddress, deviceInfo, context);
		this.reconnectCount = 0;
		this.pendingFrame = null;
		this.commandSource = null;
		this.startMeasuringPending = false;
	}

	/**
	 * connect() calls this before each connection. parserListener is a field initializer, so it is
	 * already set when the parser is built here.
	 */
	protected void resetState() {
		this.notifyEnabled = false;
		this.notifyEnabled = false;
		this.randomNumber = new byte[4];
		this.userNumber = 0;
		this.randomReceived = false;
		this.dataParser = new DeviceDataParser(deviceInfo, parserListener);
	}

	
	/**
	 * Writes nothing itself: it only tells the business callback that the stored settings were
	 * written, choosing the kind by device type. Other device types report nothing. For scales,
	 * the vibration-voice report uses the weight user info's device id when present, otherwise the
	 * device's own id, and it is skipped when no vibration-voice setting is stored.
	 */
	private void sendUserInfo() {
		BusinessCallback callback = getBusinessCallback();		
		if (callback == null) {
			return;
		}
		String deviceType = deviceInfo.getDeviceType();
		if (deviceType.equals(DeviceType.PEDOMETER.getValue())) {
			PedometerUserInfo pedometerUserInfo = PushController.getInstance().getPedometerUserInfo(deviceInfo, SyncState.SYNCING);
			if(pedometerUserInfo==null){
				return;
			}
			callback.onProductUserInfoWritten(deviceInfo, pedometerUserInfo.getDeviceId(), ProductUserInfoType.PEDOMETER_USER_INFO); 
		} else if (deviceType.equals(DeviceType.FAT_SCALE.getValue()) || deviceType.equals(DeviceType.WEIGHT_SCALE.getValue())) {
			WeightUserInfo weightUserInfo = PushController.getInstance().getWeightUserInfo(deviceInfo.getMacAddress());
			if (weightUserInfo != null) {
				callback.onProductUserInfoWritten(deviceInfo, weightUserInfo.getDeviceId(), ProductUserInfoType.WEIGHT_USER_INFO);
			}
			if (PushController.getInstance().getVibrationVoice(deviceInfo.getMacAddress()) == null) {
				return;
			}
			callback.onProductUserInfoWritten(deviceInfo, weightUserInfo != null ? weightUserInfo.getDeviceId() : deviceInfo.getDeviceId(), ProductUserInfoType.VIBRATION_VOICE); 
		}
				
		
	}

	/**
	 * moves on to the next command once the current one has been written
	 */
	final void processNextStep() {
		DfuCommandType step = currentCommand;
		// WRITE_XOR_RESULTS is handled apart, because the step after it decides between the two
		// pairing variants.
		if (step != DfuCommandType.WRITE_XOR_RESULTS) {
			if (step == DfuCommandType.WRITE_USER_INFO || step == DfuCommandType.WRITE_VIBRATION_VOICE) {
				sendUserInfo();
			} else if (step == DfuCommandType.WRITE_ALARM_CLOCK) {
				PedometerAlarmClock alarmClock = PushController.getInstance().getPedometerAlarmClock(deviceInfo,SyncState.SYNCING);
				BusinessCallback callback = getBusinessCallback();
				if (callback != null && alarmClock!=null) {
					callback.onProductUserInfoWritten(deviceInfo, alarmClock.getDeviceId(), ProductUserInfoType.PEDOMETER_ALARM_CLOCK);
				}
			} else if (step == DfuCommandType.WRITE_UTC_TIME) {
				// For the blood-pressure start protocol, the current command only advances here
				// and nothing is dispatched, so the next step waits for another event.
				if (deviceInfo.getProtocolType().equals(com.calrovia.ble.bean.constant.ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString())) {
					step = nextCommand();
					currentCommand = step;
					return;
				} else {
					//disconnect
					if (needsDelayedDisconnect()) {
						handler.removeCallbacks(disconnectTask);
						handler.postDelayed(disconnectTask, 3 * 1000);
						return;						
					}
					
				}

			} else if (step == DfuCommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE){
				// Code 1 makes handleMessage report true to the start-measuring listener.
				Message handlerMessage = handler.obtainMessage();
				handlerMessage.arg1 = 1;
				handlerMessage.obj = true;
				handler.sendMessage(handlerMessage);
			} else if (step == DfuCommandType.WRITE_DISCONNECT) {		
				// After the disconnect write, the following step is recorded but not dispatched.
				step = nextCommand();
				currentCommand = step;
				return;
			}	
			// Every other non-returning branch continues by dispatching the next command.
			step = nextCommand();
		}else{
			step = nextCommand();
			/**
			 * pro(A3) need bind with password
			 */
			if(step == DfuCommandType.WRITE_BIND_USER_NUMBER){
				// substring(4,8) takes characters 4 to 7 of the UUID string; for
				// 0000abcd-0000-1000-8000-00805f9b34fb it logs abcd.
				BleLog.log(this, "Pro(A3)-Pair,service uuid-"+this.serviceUuid.toString().substring(4,8), 3);
				currentCommand = step;
				return;
			}else{
				BleLog.log(this, "Pro(A2)-Pair,service uuid-"+this.serviceUuid.toString().substring(4,8), 3);
			}
		}
		dispatchStep(step);

	}
	private boolean needsDelayedDisconnect() {
		return deviceInfo.isDelayDisconnect();
	}

	/**
	 * Called after notifications are enabled. For blood pressure, it consumes one command and,
	 * when that is the start-measure step, leaves it current without sending it.
	 */
	void handleCharacteristicStatus(CharacteristicStatus status) {
		if (protocolType == ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL) {			
			DfuCommandType next = nextCommand();
			if (next == DfuCommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
				// blood pressure
				BleLog.log(this, "waiting for start to measuring,service uuid-"+BleFormatUtils.formatUuid(this.serviceUuid) , 3);
				currentCommand = next;	
			}	
		} 
		// Kitchen and generic fat protocols only advance the current command and do not wait for a
		// random number.
		if(protocolType == ProtocolType.KITCHEN_PROTOCOL || protocolType == ProtocolType.GENERIC_FAT){
			currentCommand = nextCommand();
		}else {
			if (syncState == SyncState.SYNCING) {
				// Whichever of this method and storeRandomNumber sees both conditions dispatches
				// the next step. Clearing notifyEnabled keeps storeRandomNumber from dispatching
				// it a second time.
				if (randomReceived && notifyEnabled) {
					notifyEnabled = false;
					DfuCommandType next = nextCommand();					
					dispatchStep(next);
				}
			}
		}

	}

	/**
	 * Steps with nothing to do locally recurse with nextCommand(), so one call can pass through
	 * several steps; any step without a case cancels the connection.
	 */
	void dispatchStep(DfuCommandType step) {
		switch (step) {
		case SET_NOTIFY_FOR_CHARACTERISTICS:
		case OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE:			
			// Cleared so that only the ENABLE_DONE for this enable request sets it again.
			notifyEnabled = false;
			super.enableNotify(null, gattService.getEnableCharacteristics());
			break;
		case READ_DEVICE_INFO:
			// check if device info needs read
			if (this.canReadDeviceInfo()) {
				super.readCharacteristic(ServiceRegistry.READ_DEVICE_INFO_CHARACTERISTIC);
			} else {
				// step to next
				dispatchStep(nextCommand());
			}
			break;			
		case WRITE_START_MEASURE_COMMAND_TO_DEVICE:
			// The single byte 'X' is sent only for A3_3 after setOnStartMeasuringListener has
			// marked a start pending; otherwise the step is skipped.
			if((ProtocolType.A3_3== protocolType)&& startMeasuringPending){
				byte[] data = new byte[1];
				data[0] = 'X';
				sendCommand(data);				
			} else {
				// step to next
				dispatchStep(nextCommand());
			}
			break;
		case WRITE_USER_INFO:
			byte[] writeValue = commandSource.getCommandBytes();
			// The length check above 3 keeps index 2 in range: a 4-byte command with userNumber 5
			// gets byte 2 set to 5.
			if(SyncState.PAIRING == syncState && writeValue!=null && writeValue.length>3){
				if(userNumber!=0){
					writeValue[2] = (byte)userNumber;
				}				
			}						
			sendCommand(writeValue);
			break;
		case WRITE_ALARM_CLOCK:
			sendCommand(commandSource.getCommandBytes());		
			break;
		case WRITE_VIBRATION_VOICE:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_USER_MESSAGE_TO_PEDOMETER:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_CURRENT_STATE_TO_PEDOMETER:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_TARGET_STATE_TO_PEDOMETER:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_UNIT_CONVERSION_TO_PEDOMETER:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_PEDOMETER_USER_INFO_DONE:
			// Only reports the stored user info, then continues without a write.
			sendUserInfo();
			// step to next
			dispatchStep(nextCommand());
			break;
		case WRITE_UTC_TIME:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_DISCONNECT:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_XOR_RESULTS:
			// The signed packet needs both values, so without them the connection is cancelled.
			if (this.deviceInfo.getPassword() == null || this.randomNumber == null) {
				handleDisconnect(DisconnectStatus.CANCEL);
			} else {
				byte[] writeData = CommandBuilder.buildSignedPacket(deviceInfo.getPassword(), randomNumber);			
				sendCommand(writeData);
			}
			break;
		case RECEIVE_RANDOM_NUMBER:
			// step to next
			dispatchStep(nextCommand());
			break;
		case WAITING_TO_RECEIVE_DATA:
			BleLog.log(this, "waiting to receive the measure data ...", 2);
			break;
		case WRITE_CURRENT_STATE_FOR_PEDOMETER_A2:
			sendCommand(commandSource.getCommandBytes());
			break;
		case WRITE_BROADCAST_ID_ON_SYNC:
			byte[] broadcastIdCommands;
			// An empty or missing broadcast ID passes null to sendCommand.
			if(deviceInfo.getBroadcastID()!=null && deviceInfo.getBroadcastID().length()>0){
				broadcastIdCommands = CommandBuilder.buildAddressPacket(deviceInfo.getBroadcastID());
			}else{
				broadcastIdCommands = null;
			}			
			sendCommand(broadcastIdCommands);
			break;
		case PROCESSING_UPLOADED_RESULTS:
			BleLog.log(this, "Done,data upload finish...", 1);
			// Returning both states to FREE lets a later connect() be accepted.
			currentCommand = DfuCommandType.FREE;
			syncState = SyncState.FREE;
			break;
		default:
			handleDisconnect(DisconnectStatus.CANCEL);
			break;
		}
	}

	/**
	 * Byte 0 is the packet type and bytes 1 to 4 are the random number, so a1 11 22 33 44 stores
	 * 11 22 33 44; anything shorter than 5 bytes is ignored.
	 */
	void storeRandomNumber(byte[] data) {
		if (data == null || data.length < 5) {
			return;
		}
		randomNumber[0] = data[1];
		randomNumber[1] = data[2];
		randomNumber[2] = data[3];
		randomNumber[3] = data[4];
		randomReceived = true;
		// It dispatches only during a sync at the notify step; otherwise the flag waits for
		// handleCharacteristicStatus.
		if (SyncState.SYNCING == syncState && currentCommand == DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS) {			
			if (randomReceived && notifyEnabled) {
				DfuCommandType next = nextCommand();				
				dispatchStep(next);
			}
		}

	}

	void handleConnectState(DeviceConnectState state) {
		updateConnectState(state);
		if (DeviceConnectState.CONNECTED_FAILED == state || DeviceConnectState.DISCONNECTED == state) {
			// Failures while connecting or enabling notifications during a sync are kept from the
			// business layer.
			if (SyncState.SYNCING == syncState && (currentCommand == DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS || currentCommand == DfuCommandType.CONNECT_DEVICE)) {
				return;
			}
		}
		if (DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state || DeviceConnectState.CONNECTED_FAILED == state) {
			if (getBusinessCallback() != null) {
				// The business layer is told the broadcast ID when one is known, otherwise the MAC
				// address.
				String broadcastID = this.getMacAddress();
				if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getBroadcastID())) {
					broadcastID = deviceInfo.getBroadcastID();
				}
				getBusinessCallback().onConnectionStateChanged(broadcastID, state, this);
			}
		}
	}

	/**
	 * Every write targets the command characteristic of the service found on connection, and
	 * processQueue then starts it; synchronized so two callers can't interleave queue and start.
	 */
	private synchronized void sendCommand(byte[] data) {
		super.writeCharacteristic(data, serviceUuid, ProtocolConstants.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,PacketProfile.UNKNOWN,FrameType.UNKNOWN);
		this.processQueue();
	}

	/**
	 * Always cancels the timeout and resets the retry count, but closes the link only for
	 * non-REQUEST statuses. Callers here pass REQUEST after the link is already down or closed.
	 */
	void handleDisconnect(DisconnectStatus status) {
		super.cancelTimeout();
		reconnectCount = 0;
		if(DisconnectStatus.REQUEST != status ){
			disconnect(status);
		}
		
	}

	/**
	 * Initialized before any constructor body runs, so resetState can hand it to the parser.
	 */
	private final ParseListener parserListener = new SyncParserListener(this);

	/**
	 * 
	 * stop current work and clean resources
	 */
	@Override
	public void stopWorker() {
		// The timeout is cancelled first so it can't fire while the GATT is closed and the worker
		// is torn down.
		super.cancelTimeout();
		stopSync();
		super.closeGatt();
		handleDisconnect(DisconnectStatus.REQUEST);

	}

	@Override
	protected void reconnect() {
		// While Bluetooth is unavailable, nothing is attempted and the counter stays unchanged.
		if (!BluetoothStateManager.getInstance().isBluetoothAvailable()) {
			LogInfo detail = getSupperLogInfo(deviceAddress, "failed to reconnect device,bluetooth status error..", LogReportType.Reconnect_Message, null, false);
			printLogMessage(detail);
			return;
		}
		// Calls at counts 0, 1 and 2 reconnect and raise the count to 3, and the fourth call gives
		// up. syncState is set to FREE first because connect() rejects any other state, and a
		// fresh queue restarts the sequence from the beginning.
		if (this.reconnectCount < 3) {
			this.resetConnection();
			syncState = SyncState.FREE;
			this.reconnectCount++;
			final String message = "reconnect device with count=" + this.reconnectCount;
			LogInfo detail = getSupperLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, true);
			printLogMessage(detail);
			Queue commandQueue = ProtocolStackBuilder.buildSyncStack(deviceInfo);
			this.connect(deviceAddress, commandQueue,SyncState.SYNCING);
		} else {
			final String message = "no permission to reconnect=" + deviceAddress + "; count=" + reconnectCount;
			LogInfo detail = getGeneralLogInfo(deviceAddress, message, LogReportType.Reconnect_Message, null, true);
			printLogMessage(detail);
			this.handleDisconnect(DisconnectStatus.REQUEST);
			stopSync();
			getBusinessCallback().onWorkerFinished(deviceInfo, this);
		}
	}

	@Override
	protected void onConnectTimeout() {
		if (!BluetoothStateManager.getInstance().isBluetoothAvailable()) {
			LogInfo detail = getSupperLogInfo(deviceAddress, "unhandle connection request,bluetooth status error..", LogReportType.Reconnect_Message, null, false);
			printLogMessage(detail);
			return;
		}
		// An established connection is not cancelled by a connect timeout.
		if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {

			String message = "no permission to cancel device connection,state=" + connectState;
			LogInfo detail = getAdvancedLogInfo(deviceAddress, message, LogReportType.Warning_Message, null, true);
			printLogMessage(detail);
			return;
		}
		// Follows the same path as the unexpected-disconnect case in SyncGattCallback: close, set
		// FREE, post timeoutTask for 5000 ms.
		this.closeConnection();
		releaseResources();
		syncState = SyncState.FREE;
		handler.postDelayed(timeoutTask, 5000L);
	}

	@Override
	public String getDeviceAddress() {
		return deviceAddress;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}

	@Override
	public void onDeviceConnected(BluetoothDevice device, Queue commandQueue, boolean reconnection,SyncState syncState) {

	}

	@Override
	protected void onGattRead(GattMessage message) {

	}

	@Override
	protected void onGattWrite(GattMessage message) {

	}

	@Override
	protected void onGattNotify(GattMessage message) {

	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		// The result is delivered once: the listener is cleared and the pending flag reset, so the
		// start-measure step won't send again.
		if (1 == msg.arg1) {
			boolean status = (Boolean) msg.obj;
			if (this.startMeasuringListener != null) {
				this.startMeasuringPending = false;
				this.startMeasuringListener.onStartMeasuringResults(deviceAddress, status);
				this.startMeasuringListener = null;
			}			
		} else if (2 == msg.arg1) {
			// Each measurement packet pushes the delayed disconnect 3 s further out, so it fires
			// only after packets stop; the packet is then parsed on the handler's thread.
			if (needsDelayedDisconnect()) {
				handler.removeCallbacks(disconnectTask);
				handler.postDelayed(disconnectTask, 3 * 1000);
			}		
			HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
			byte[] data = (byte[]) handlerMessage.getData();
			UUID characteristicName = handlerMessage.getCharacteristicName();
			dataParser.parseDeviceData(data, characteristicName);
		}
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
	public void setBusinessCallback(BusinessCallback callback) {
		this.businessCallback = callback;
	}

	@Override
	public void onPushMessage(BasePushMessage message) {

	}

	/**
	 * Shared by processNextStep and handleMessage, which both remove it before reposting it.
	 */
	private Runnable disconnectTask = new DisconnectTask(this);
	/**
	 * Set by setOnStartMeasuringListener and cleared when the result is delivered; it gates the
	 * 'X' write.
	 */
	private boolean startMeasuringPending;
	
	

	@Override
	public void connect(String macAddress, Queue commandQueue, SyncState syncState) {
		// Requests are accepted only from FREE, with a valid MAC address and a non-null queue;
		// rejected ones are just logged.
		if (SyncState.FREE != this.syncState) {
			final String message = "failed to send connect device request,status error=" + this.syncState;
			LogInfo detail = getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false);
			printLogMessage(detail);
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || commandQueue == null) {
			final String message = "failed to send connect device request with address=" + macAddress;
			LogInfo detail = getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false);
			printLogMessage(detail);
			return;
		}
		this.resetState();
		BluetoothDevice device = BluetoothStateManager.getInstance().getRemoteDevice(macAddress);
		// Bonding is requested only when the device is known and its info says binding is
		// supported.
		if (device != null && deviceInfo != null && deviceInfo.isSupportedBinding()) {
			BluetoothStateManager.getInstance().bindDevice(device);
		}
		super.connectDevice(macAddress, commandQueue, gattCallback, syncState);

	}

	/**
	 * Both the listener and the pending flag must be set before the sequence reaches
	 * WRITE_START_MEASURE_COMMAND_TO_DEVICE, or the step is skipped.
	 */
	public void setOnStartMeasuringListener(OnStartMeasuringListener listener) {
		this.startMeasuringListener = null;
		this.startMeasuringPending = true;
		this.startMeasuringListener = listener;

	}

}
