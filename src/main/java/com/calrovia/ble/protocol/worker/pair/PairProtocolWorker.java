/*
 * Runs the pairing and device-configuration exchange with a Bluetooth LE device as a step machine.
 * The base worker holds currentStep and supplies nextStep(); runStep turns each step into a packet
 * written to one download characteristic, a wait, a result callback, or an immediate move to the
 * following step. Package-private hooks (savePassword, saveRandomNumber, saveDeviceUser,
 * onCharacteristicStatus, onConnectStateChanged) take in device replies and link events, record
 * bytes and flags, and move on only once a step's conditions are all met. Outcomes go to the
 * BusinessCallback, and each result callback sets syncState back to FREE. connectDevice starts a
 * session: it resets the per-session state and hands the step queue to the base worker.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.DeviceUserInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.PedometerUserInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.DeviceUnit;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.tools.UserDataParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * The handshake waits on several events that can arrive in any order: the password reply, the
 * random-number reply, the end of notification setup and the completion of the broadcast-ID write.
 * Flags record each one, and whichever hook sees the last of them runs the next step. For example,
 * if the random number arrives before the broadcast-ID write completes, saveRandomNumber only
 * stores it, and advanceStep starts the next step later.
 */
public class PairProtocolWorker extends BaseSyncWorker {
	/**
	 * 是否接到蓝牙设备返回的密码
	 */
	private boolean passwordReceived, passwordPending;

	/**
	 * 是否接到蓝牙设备返回的随机密钥
	 */
	private boolean randomNumberReceived;

	/**
	 * 是否广播是否已经开启
	 */
	private boolean broadcastNotified;

	// 绑定参数
	private int userNumber;
	/**
	 * Sent in the bind packet. checkBindParams rejects a null name or one longer than 16
	 * characters.
	 */
	private String userName;

	// 解绑参数
	private int unbindUserNumber;
	/**
	 * Four-byte buffers filled from bytes 1 to 4 of the device's reply; byte 0 is not copied.
	 * resetState reallocates both for each connection.
	 */
	private byte[] passwordBytes, randomNumberBytes;

	// 协议类型
	ProtocolType protocolType;

	// 服务UUID
	UUID serviceUuid;

	// 设备用户列表
	List deviceUserList;

	/**
	 * connectDevice passes this handler to startConnect so that link events for this worker reach
	 * it.
	 */
	private WorkerCallback connectCallback = new PairCallbackHandler(this);

	// 重连次数
	int reconnectCount;
	// 重连任务
	Runnable resumeRunnable = new ConnectRequestTask(this);
	/*
	 * 用户列表返回操作
	 */
	private Runnable userListRunnable = new UserListCallbackTask(this);

	/**
	 * The address goes to both the super constructor and init. The worker starts with no retries
	 * counted and no pending or push command.
	 */
	public PairProtocolWorker(String macAddress, LsDeviceInfo deviceInfo, Context context) {
		super(macAddress);
		super.init(macAddress, deviceInfo, context);
		reconnectCount = 0;
		pendingCommand = null;
		pushCommand = null;
	}

	// 重置参数
	protected void resetState() {
		// connectDevice calls this before every connection, so flags and bytes from an earlier
		// session cannot satisfy this session's handshake checks. userNumber 0 means no user is
		// bound yet, and WRITE_USER_INFO relies on that. unbindUserNumber starts at -1.
		notifyCompleted = false;
		notifyCompleted = false;
		passwordReceived = false;
		passwordBytes = new byte[4];
		randomNumberBytes = new byte[4];
		deviceUserList = new ArrayList();
		userNumber = 0;
		unbindUserNumber = -1;
		randomNumberReceived = false;
		broadcastNotified = false;
	}

	/**
	 * Removes both the resume task and the reconnect task. If no handler is set, it does nothing.
	 */
	protected final void cancelTasks() {
		if (handler != null) {
			handler.removeCallbacks(resumeRunnable);
			handler.removeCallbacks(reconnectTask);
		}
	}

	/**
	 * reconnectCount is raised in reconnect, not here. Counts 0 to 4 schedule reconnectTask one
	 * second later. At 5 the worker gives up: it closes the link, returns to FREE and reports
	 * DISCONNECTED. closeConnection zeroes the count on the way.
	 */
	final void retryReconnect() {
		if (reconnectCount < 5) {
			String tips = "reconnect device with count=" + reconnectCount;
			printLogMessage(getPrintLogInfo(tips, 1));
			handler.postDelayed(reconnectTask, 1000);
		} else {
			String tips = "failed to reconnect device with count=" + reconnectCount;
			printLogMessage(getPrintLogInfo(tips, 1));
			closeConnection(DisconnectStatus.CANCEL);
			syncState = SyncState.FREE;
			BusinessCallback upload = getBusinessCallback();
			if (upload != null) {
				upload.onDeviceConnectStateChange(getTargetDevice(), DeviceConnectState.DISCONNECTED, this);
			}
		}
	}

	/**
	 * Tells the callback which stored push item was written, looking it up in PushController by
	 * this device's MAC. A pedometer reports its user info only when some is stored. A fat or
	 * weight scale reports stored weight info, then the vibration-voice setting if one is stored;
	 * that report uses the weight info's id, or the device's own id when there is no weight info.
	 * Other device types report nothing.
	 */
	private void pushUserInfo() {
		BusinessCallback upload = getBusinessCallback();
		if (upload == null) {
			return;
		}
		String deviceType = deviceInfo.getDeviceType();
		if (deviceType.equals(DeviceType.PEDOMETER.getValue())) {
			PedometerUserInfo info = PushController.getInstance().getPedometerUserInfo(deviceInfo.getMacAddress());
			if (info == null) {
				return;
			}
			upload.onProductUserInfoWritten(deviceInfo, info.getDeviceId(), ProductUserInfoType.PEDOMETER_USER_INFO);
		} else if (deviceType.equals(DeviceType.FAT_SCALE.getValue()) || deviceType.equals(DeviceType.WEIGHT_SCALE.getValue())) {
			WeightUserInfo info = PushController.getInstance().getWeightUserInfo(deviceInfo.getMacAddress());
			if (info != null) {
				upload.onProductUserInfoWritten(deviceInfo, info.getDeviceId(), ProductUserInfoType.WEIGHT_USER_INFO);
			}
			if (PushController.getInstance().getVibrationVoice(deviceInfo.getMacAddress()) == null) {
				return;
			}
			upload = getBusinessCallback();
			upload.onProductUserInfoWritten(deviceInfo, info != null ? info.getDeviceId() : deviceInfo.getDeviceId(), ProductUserInfoType.VIBRATION_VOICE);
		} else {
			return;
		}
	}

	public final void advanceStep() {
		DfuCommandType next = null;
		if (currentStep == DfuCommandType.WRITE_BROADCAST_ID) {
			broadcastNotified = true;
			if (!randomNumberReceived) {
				return;
			}
			if (1 == 0) {
				return;
			}
			next = nextStep();
			runStep(next);
			return;
		} else if (currentStep == DfuCommandType.WRITE_XOR_RESULTS) {
			next = nextStep();
			if (next == DfuCommandType.WRITE_BIND_USER_NUMBER) {
				BleLog.log(this, "Pro(A3)-Pair,service uuid-" + serviceUuid.toString().substring(4, 8), 3);
				// A3 path: the bind step is only recorded. bindUserNumber later finds currentStep
				// equal to WRITE_BIND_USER_NUMBER and writes the user packet then. The A2 path
				// below writes the next step right away.
				currentStep = next;
				return;
			}
			BleLog.log(this, "Pro(A2)-Pair,service uuid-" + serviceUuid.toString().substring(4, 8), 3);
			runStep(next);
			return;
		} else if (currentStep == DfuCommandType.WRITE_USER_INFO || currentStep == DfuCommandType.WRITE_VIBRATION_VOICE) {
			// Reports the written item, then falls through to run the next step.
			pushUserInfo();
		} else if (currentStep == DfuCommandType.WRITE_ALARM_CLOCK) {
			PedometerAlarmClock clock = PushController.getInstance().getAlarmClock(deviceInfo, SyncState.PAIRING);
			BusinessCallback upload = getBusinessCallback();
			if (upload != null && clock != null)
				upload.onProductUserInfoWritten(deviceInfo, clock.getDeviceId(), ProductUserInfoType.PEDOMETER_ALARM_CLOCK);
		} else if (currentStep == DfuCommandType.WRITE_UTC_TIME) {
			// 如果是血压同步，是设备主动关闭连接
			if (deviceInfo.getProtocolType().equals(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString())) {
				currentStep = nextStep();
				return;
			}
		} else if (currentStep == DfuCommandType.WRITE_DISCONNECT) {
			// 主动断开连接
			cancelTasks();
			// Pending reconnect and resume tasks are removed before the link goes down. The next
			// step is recorded but not run.
			currentStep = nextStep();
			return;
		} else if (currentStep == DfuCommandType.WRITE_DELETE_USER_RECORD || currentStep == DfuCommandType.WRITE_DEVICE_UNIT) {
			// No packet follows these steps. The recorded step is run later by closeConnection if
			// it is WAITING_FOR_DISCONNECT, and that run reports the configuration result.
			currentStep = nextStep();
			return;
		}
		next = nextStep();
		runStep(next);
	}

	void onClearUserRecordsResult(int result) {
		// Only a result above 0 is logged as success, so 1 is logged as success while 0 or -1 is
		// logged as failure. The caller's value is passed on unchanged. Setting FREE ends the
		// session, so connectDevice accepts a new request afterwards.
		String detail = "call back clear user records results >> failure";
		boolean results = false;
		if (result > 0) {
			detail = "call back clear user records results  >> success";
			results = true;
		}
		printLogMessage(getGeneralLogInfo(deviceAddress, detail, LogReportType.Pair_Results, null, results));
		if (getBusinessCallback() != null) {
			getBusinessCallback().onDeviceConfigResult(deviceAddress, DeviceConfigInfoType.CLEAR_USER_RECORDS, result);
		}
		syncState = SyncState.FREE;
	}

	/**
	 * 与设备配对完成
	 * 
	 * @param result
	 *            result==0 配对成功 result==-1 配对失败
	 */
	private void onPairResult(LsDeviceInfo deviceInfo, int result) {
		// 0 is the only success value. Because FREE is set after the report, a handleDisconnect
		// that runs later finds no pairing in progress and does not report -1 a second time.
		String detail = "call back paired results >> failure";
		boolean results = false;
		if (result == 0) {
			detail = "call back paired results >> success";
			results = true;
		}
		printLogMessage(getGeneralLogInfo(deviceAddress, detail, LogReportType.Pair_Results, null, results));
		if (getBusinessCallback() != null) {
			getBusinessCallback().onPairingResult(deviceInfo, result);
		}
		syncState = SyncState.FREE;
	}

	/**
	 * 收到特征通知回调
	 * 
	 * @param status
	 */
	void onCharacteristicStatus(CharacteristicStatus status) {
		// 如果是血压同步，并且写命令完成，说明血压计通道已经打开，可以开始测量了
		if (protocolType == ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL) {
			// For a blood-pressure device, the start-measure step is only recorded so that
			// measuring waits for the device.
			DfuCommandType next = nextStep();
			if (next == DfuCommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
				BleLog.log(this, "waiting for start to measuring,service uuid-" + BleFormatUtils.formatUuid(serviceUuid),
						3);
				currentStep = next;
			}
		}
		// Kitchen and generic-fat devices do no password handshake here. Each status event just
		// moves the step pointer on.
		if (protocolType == ProtocolType.KITCHEN_PROTOCOL || protocolType == ProtocolType.GENERIC_FAT) {
			currentStep = nextStep();
			return;
		}

		// 配对中且已收到密码、通知已开启时才继续下一步
		if (SyncState.PAIRING != syncState || !passwordReceived || !notifyCompleted)
			return;
		// The next step runs only during pairing, once both the password and the notification
		// setup are in. Clearing notifyCompleted first means a repeated status event cannot start
		// the same step again.
		notifyCompleted = false;
		runStep(nextStep());
	}

	void runStep(DfuCommandType next) {
		switch (next) {
		case SET_NOTIFY_FOR_CHARACTERISTICS:
		case OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE:
			notifyCompleted = false;
			// notifyCompleted is cleared so that onCharacteristicStatus and savePassword wait for
			// this setup to finish again.
			enableNotifications(null, gattProfile.getEnableCharacteristics());
			return;
		case READ_DEVICE_INFO:
			// If there is nothing to read, the step is skipped by recursing into the next one.
			if (hasDeviceInfoToRead()) {
				super.readCharacteristics((List) null);
				return;
			}
			runStep(nextStep());
			return;
		case RECEIVE_PASSWORD:
			passwordPending = false;
			// Stores the password as hex on deviceInfo. WRITE_XOR_RESULTS reads it back from
			// there.
			deviceInfo.setPassword(HexConverter.toHexString(passwordBytes));
			break;
		case RECEIVE_RANDOM_NUMBER:
		case WRITE_START_MEASURE_COMMAND_TO_DEVICE:
			break;
		case WRITE_DISCONNECT: {
			byte[] data = pushCommand.getPushData();
			writePacket(data);
			return;
		}
		case WRITE_UTC_TIME: {
			byte[] data = pushCommand.getPushData();
			writePacket(data);
			return;
		}
		case WAITING_FOR_DISCONNECT: {
			// A non-empty device unit means this session changed the unit, so the unit result is
			// reported; otherwise the clear-records result is reported. Either path sets FREE.
			if (deviceInfo.getDeviceUnit() != null && deviceInfo.getDeviceUnit().length() > 0) {
				onDeviceUnitUpdateResult(0);
			} else
				onClearUserRecordsResult(0);
			return;
		}
		case WAITING_TO_RECEIVE_DATA:
			BleLog.log(this, "waiting to receive the measure data ...", 2);
			return;
		case WRITE_BROADCAST_ID: {
			byte[] broadcastCommand = null;
			// An existing broadcast ID is reused. Otherwise a random token packet is built, and
			// its bytes 1 to 4 become the new ID saved on deviceInfo.
			if (deviceInfo.getBroadcastID() != null && deviceInfo.getBroadcastID().length() > 0) {
				broadcastCommand = CommandBuilder.buildAddressPacket(deviceInfo.getBroadcastID());
			} else {
				broadcastCommand = CommandBuilder.buildRandomTokenPacket();
				byte[] bNumber = new byte[] { broadcastCommand[1], broadcastCommand[2], broadcastCommand[3],
						broadcastCommand[4] };

				String broadcastId = HexConverter.toHexString(bNumber);
				deviceInfo.setBroadcastID(broadcastId);
			}
			writePacket(broadcastCommand);
			return;
		}
		case WRITE_BROADCAST_ID_ON_SYNC: {
			byte[] broadcastCommand = null;
			// During sync, only an ID already stored on deviceInfo is sent. No new one is
			// generated.
			if (deviceInfo.getBroadcastID() != null && deviceInfo.getBroadcastID().length() > 0) {
				broadcastCommand = CommandBuilder.buildAddressPacket(deviceInfo.getBroadcastID());
			}
			writePacket(broadcastCommand);
			return;
		}
		case WRITE_XOR_RESULTS: {
			// The signed reply needs both the hex password and the random number. If either is
			// missing, the pairing is ended.
			if (deviceInfo.getPassword() == null || randomNumberBytes == null) {
				closeConnection(DisconnectStatus.CANCEL);
				return;
			}
			byte[] signedPacket = CommandBuilder.buildSignedPacket(deviceInfo.getPassword(), randomNumberBytes);
			writePacket(signedPacket);
			return;
		}
		case WRITE_BIND_USER_NUMBER: {
			// Uses the number and name stored by bindUserNumber.
			byte[] namePacket = CommandBuilder.buildNamePacket(userNumber, userName);
			writePacket(namePacket);
			return;
		}
		case WRITE_UNBIND_USER_NUMBER: {

			byte[] packet = CommandBuilder.buildDeletePacket(unbindUserNumber);
			writePacket(packet);
			return;
		}
		case WRITE_CURRENT_STATE_TO_PEDOMETER:
		case WRITE_CURRENT_STATE_FOR_PEDOMETER_A2:
		case WRITE_ALARM_CLOCK:
		case WRITE_TARGET_STATE_TO_PEDOMETER:
		case WRITE_UNIT_CONVERSION_TO_PEDOMETER:
		case WRITE_USER_MESSAGE_TO_PEDOMETER:
		case WRITE_VIBRATION_VOICE: {
			byte[] data = pushCommand.getPushData();
			writePacket(data);
			return;
		}
		case WRITE_DELETE_USER_RECORD: {
			byte[] data = pushCommand.getPushData();
			writePacket(data);
			return;
		}
		case WRITE_USER_INFO: {
			byte[] data = pushCommand.getPushData();
			// During pairing, byte 2 of the user-info payload is replaced by the bound user
			// number, but only if the payload is longer than 3 bytes and a user is bound. For
			// example, user 3 sets data[2] to 0x03.
			if (SyncState.PAIRING == syncState) {
				if (data != null && data.length > 3 && userNumber != 0) {
					data[2] = (byte) userNumber;
				}
			}
			writePacket(data);
			return;
		}
		case PROCESSING_PAIRED_RESULTS:
			BleLog.log(this, "Done!the pairing is successful.", 1);
			// The address and user number are stored on deviceInfo before success is reported, so
			// the callback receives them.
			deviceInfo.setMacAddress(deviceAddress);
			deviceInfo.setDeviceUserNumber(userNumber);
			onPairResult(deviceInfo, 0);
			return;
		case WRITE_PEDOMETER_USER_INFO_DONE:
			pushUserInfo();
			break;
		case WRITE_DEVICE_UNIT: {
			// The unit defaults to mmHg. It is kPa only when the stored unit equals "KPA" in any
			// letter case.
			DeviceUnit unit = DeviceUnit.MMHG;
			if (DeviceUnit.KPA.toString().equalsIgnoreCase(deviceInfo.getDeviceUnit())) {
				unit = DeviceUnit.KPA;
			}
			writePacket(CommandBuilder.buildFlagPacket(unit.getUnitValue()));
			return;
		}
		default:
			closeConnection(DisconnectStatus.CANCEL);
			return;
		}
		// Reached only by cases that break; runs the following step at once.
		runStep(nextStep());
	}

	/**
	 * This override and the two below are left empty, so GATT read, write and change messages
	 * cause no action in this class.
	 */
	@Override
	protected void onGattRead(GattMessage message) {

	}

	@Override
	protected void onGattWrite(GattMessage message) {

	}

	@Override
	protected void onGattChanged(GattMessage message) {
	}

	/**
	 * srcData must hold at least 5 bytes; bytes 1 to 4 are kept. The next step runs only if
	 * pairing is at WRITE_BROADCAST_ID and that write has already completed. Otherwise advanceStep
	 * runs it once the write completes.
	 */
	void saveRandomNumber(byte[] srcData) {
		randomNumberBytes[0] = srcData[1];
		randomNumberBytes[1] = srcData[2];
		randomNumberBytes[2] = srcData[3];
		randomNumberBytes[3] = srcData[4];
		randomNumberReceived = true;
		// 广播通道是否开启
		if (SyncState.PAIRING != syncState || currentStep != DfuCommandType.WRITE_BROADCAST_ID || !broadcastNotified) {
			return;
		}
		if (!randomNumberReceived)
			return;
		runStep(nextStep());
	}

	/**
	 * 修改体脂秤计量单位完成
	 * 
	 * @param result
	 *            result&gt;0 修改成功
	 */
	void onDeviceUnitUpdateResult(int result) {
		// Success is any result above 0. The unit-change outcome is reported under
		// UPDATE_DEVICE_UNIT, and the session ends in FREE.
		String detail = "call back device unit update results >> failure";
		boolean results = false;
		if (result > 0) {
			detail = "call back device unit update results  >> success";
			results = true;
		}
		printLogMessage(getGeneralLogInfo(deviceAddress, detail, LogReportType.Pair_Results, null, results));
		if (getBusinessCallback() != null) {
			getBusinessCallback().onDeviceConfigResult(deviceAddress, DeviceConfigInfoType.UPDATE_DEVICE_UNIT, result);
		}
		syncState = SyncState.FREE;
	}

	/**
	 * 蓝牙连接状态变化回调
	 * 
	 * @param state
	 */
	void onConnectStateChanged(DeviceConnectState state) {
		// The state is always recorded. Only success, failure and disconnection are forwarded to
		// the callback; intermediate states are not.
		updateConnectState(state);
		if (DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state
				|| DeviceConnectState.CONNECTED_FAILED == state) {
			System.err.println("callback device connect state >>" + state);
			BusinessCallback upload = getBusinessCallback();
			if (upload != null) {
				upload.onDeviceConnectStateChange(getTargetDevice(), state, this);
			}
		}
	}

	/**
	 * The password is accepted only while pairing at the notification-setup step; any other state
	 * closes the link. data must hold at least 5 bytes. The next step runs here only if
	 * notification setup has already finished; otherwise onCharacteristicStatus runs it.
	 */
	void savePassword(byte[] data) {
		if (passwordBytes == null || data == null) {
			return;
		}
		/**
		 * 收到密码回复，设置状态
		 */
		if (SyncState.PAIRING != syncState || currentStep != DfuCommandType.SET_NOTIFY_FOR_CHARACTERISTICS) {
			String desc = "failed to save with password,status >>" + syncState + "; step >>" + getCurrentStepInfo();
			printLogMessage(getPrintLogInfo(desc, 1));
			closeConnection(DisconnectStatus.CANCEL);
		} else {
			passwordBytes[0] = data[1];
			passwordBytes[1] = data[2];
			passwordBytes[2] = data[3];
			passwordBytes[3] = data[4];
			passwordReceived = true;

			if (1 == 0) {
				return;
			}
			if (!notifyCompleted)
				return;
			runStep(nextStep());
		}
	}

	/**
	 * User numbers 0 and -1 are rejected. The name must be non-null and at most 16 characters, so
	 * a 17-character name fails while an empty name passes.
	 */
	private boolean checkBindParams(int userNumber, String userName) {
		if (userNumber == -1 || userNumber == 0) {
			String tips = "Error,userNumber is inValid:" + userNumber;
			BleLog.log(this, tips, 1);
			return false;
		}
		if (userName == null || userName.length() > 16) {
			String tips = "Error,userName is inValid:" + userName;
			BleLog.log(this, tips, 1);
			return false;
		}
		return true;
	}

	/**
	 * During pairing, a link waiting to disconnect is finished by running that step, which reports
	 * the configuration result. Any other pairing step reports -1. Both paths set FREE, so
	 * handleDisconnect below does not report again. A REQUEST status skips handleDisconnect.
	 */
	private void closeConnection(DisconnectStatus status) {
		if (SyncState.PAIRING == syncState) {
			if (currentStep == DfuCommandType.WAITING_FOR_DISCONNECT) {
				runStep(currentStep);
			} else {
				String desc = "failed to pair device,status error >>" + getCurrentStepInfo();
				printLogMessage(getPrintLogInfo(desc, 1));
				onPairResult(deviceInfo, -1);
			}
		}
		super.disconnectGatt();
		cancelTasks();
		reconnectCount = 0;
		if (DisconnectStatus.REQUEST != status) {
			handleDisconnect(status);
		}
	}

	/**
	 * Ends a pairing that cannot go on: a running pairing reports -1, and the link is closed.
	 */
	protected void handleDisconnect(DisconnectStatus status) {
		// Reports -1 only if pairing is still in progress, then removes tasks and drops the GATT
		// link.
		if (SyncState.PAIRING == syncState) {
			onPairResult(deviceInfo, -1);
		}
		cancelTasks();
		super.disconnectGatt();
	}

	/**
	 * Adds one parsed user. When the list reaches the device's maximum, for example a 4th entry
	 * with a maximum of 4, a copy is delivered and a new list started; this delivery happens only
	 * for maximums below 9. With a maximum of 0, each entry restarts a 2-second timer, so
	 * userListRunnable fires 2 seconds after the last entry.
	 */
	void saveDeviceUser(byte[] data) {
		int number = UserDataParser.parseUserNumber(data);
		String name = UserDataParser.parseUserName(data);
		DeviceUserInfo userInfo = new DeviceUserInfo(number, name);
		userInfo.setDeviceId(deviceInfo.getDeviceId());
		deviceUserList.add(userInfo);
		if (deviceUserList.size() == deviceInfo.getMaxUserQuantity()) {
			if (deviceUserList.size() < 9 && getBusinessCallback() != null) {
				ArrayList list = new ArrayList(deviceUserList);
				getBusinessCallback().onDeviceUserListReceived(deviceAddress, list);
				deviceUserList = new ArrayList();
			}
		} else if (deviceInfo.getMaxUserQuantity() == 0) {
			// 用户数量未知时延迟返回用户列表
			handler.removeCallbacks(userListRunnable);
			printLogMessage(getGeneralLogInfo(deviceAddress, "init device user list callback runnable....",
					LogReportType.Warning_Message, null, true));
			handler.postDelayed(userListRunnable, 2000);
		}
	}

	/**
	 * Queues the write on the download characteristic of serviceUuid with the default write type,
	 * then starts the command queue.
	 */
	private void writePacket(byte[] data) {
		addWriteCommand(data, serviceUuid, ProtocolConstants.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
				PacketProfile.UNKNOWN, FrameType.UNKNOWN);
		executeNextCommand();
	}

	/**
	 * Stores the parameters, then writes the bind packet only if advanceStep has parked the
	 * machine at WRITE_BIND_USER_NUMBER. Invalid parameters or a wrong step close the connection,
	 * which reports -1 during pairing, and return false.
	 */
	public boolean bindUserNumber(int userNumber, String userName) {
		if (checkBindParams(userNumber, userName)) {
			this.userNumber = userNumber;
			this.userName = userName;

			if (currentStep == DfuCommandType.WRITE_BIND_USER_NUMBER) {
				runStep(currentStep);
				return true;
			}
			BleLog.log(this, "Error,failed to bind device user -" + getCurrentStepInfo(), 1);
		}
		closeConnection(DisconnectStatus.CANCEL);
		return false;
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	/**
	 * Accepted only from FREE, with a valid address and a non-null step queue; otherwise it logs
	 * and returns. If the device supports bonding, a system bond is prepared before startConnect.
	 */
	@Override
	public void connectDevice(String macAddress, Queue steps, SyncState state) {
		if (SyncState.FREE != syncState) {
			String desc = "failed to send connect device request,status error=" + syncState;
			printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), desc, LogReportType.Warning_Message, null, false));
			return;
		}
		if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || steps == null) {
			String desc = "failed to send connect device request with address=" + macAddress;
			printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), desc, LogReportType.Warning_Message, null, false));
			return;
		}
		resetState();
		BluetoothDevice device = BluetoothStateManager.getInstance().getRemoteDevice(macAddress);
		// 设备支持绑定时先处理系统配对
		if (null != device) {
			if (null != deviceInfo && deviceInfo.isSupportedBinding())
				BluetoothStateManager.getInstance().prepareBond(device);
		}
		super.startConnect(macAddress, steps, connectCallback, state);
	}

	@Override
	public void connectBluetoothDevice(BluetoothDevice device, Queue queue, boolean service, SyncState status) {

	}

	/**
	 * Tasks and queued commands are removed before the GATT link is closed. The REQUEST status
	 * makes closeConnection skip handleDisconnect.
	 */
	@Override
	public void disconnect() {
		cancelTasks();
		clearCommandQueue();
		super.closeGatt();
		closeConnection(DisconnectStatus.REQUEST);
	}

	/**
	 * If Bluetooth is off, the pairing fails with -1 and no retry is made. Otherwise the state is
	 * set to FREE so that connectDevice's state check passes, the count is raised, and a fresh
	 * pairing step queue is built from deviceInfo.
	 */
	@Override
	protected void reconnect() {
		// 判断蓝牙适配是否可用
		if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
			String desc = "failed to reconnect device,bluetooth status error..";
			printLogMessage(getSupperLogInfo(deviceAddress, desc, LogReportType.Reconnect_Message, null, false));
			onPairResult(deviceInfo, -1);
			return;
		}
		syncState = SyncState.FREE;
		reconnectCount++;
		String desc = "reconnect device with count=" + reconnectCount;
		printLogMessage(getSupperLogInfo(deviceAddress, desc, LogReportType.Reconnect_Message, null, true));

		connectDevice(deviceAddress, ProtocolStackBuilder.buildPairingStack(deviceInfo), SyncState.PAIRING);
	}

	@Override
	public String getDeviceAddress() {
		return deviceAddress;
	}

	@Override
	protected void onRelease() {
	}

	@Override
	public void sendPushMessage(BasePushMessage message) {

	}

	@Override
	public void setBusinessCallback(BusinessCallback callback) {
		this.businessCallback = callback;
	}

	@Override
	public int getReconnectCount() {
		return reconnectCount;
	}

	@Override
	public DeviceConnectState getConnectState() {
		return connectState;
	}

	/**
	 * No upgrade status is kept by this worker; it always returns null.
	 */
	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}
}
