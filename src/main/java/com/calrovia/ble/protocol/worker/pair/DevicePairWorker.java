/*
 * Runs a BLE pairing or unbinding exchange with a device over the A6 service as a sequence of
 * DfuCommandType steps. connectDevice starts a connection and keeps a copy of the command list for
 * reconnects. runFlowStep performs one step, and handleFlow picks the next one once a write
 * completes; the packet handler and GATT callback are built with a reference to this worker. Steps
 * that need an answer from the app move the current flow forward, ask the pair callback, then wait
 * for an input method to resume. Every exit goes through failPairing or endPairing, which report
 * at most one result and clear timers and state.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PairedResultsCode;
import com.calrovia.ble.bean.constant.UnbindResultsStatus;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.protocol.worker.sync.A6Packet;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.protocol.stack.ProtocolStep;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class DevicePairWorker extends BaseSyncWorker {

	FrameParser packetParser;
	DeviceDataPackage frameBuilder;
	DeviceFeature deviceFeature; // 设备功能
	/**
	 * Null means no register result has arrived yet; handleFlow treats 1 as success and 2 as
	 * failure, and the bind and unbind results below follow the same rule.
	 */
	Integer registerResult; // 注册结果
	Integer bindResult; // 绑定结果
	Integer unbindResult; // 解绑定结果
	boolean authFlow; // 当前流程为授权
	private String deviceId = null; // 设备ID
	private DeviceRegisterState registerState = null; // 设备注册状态
	private PairedConfirmState confirmState; // 配对确认状态
	private Integer confirmUserNumber; // 设备用户号
	/**
	 * Gate for RECEIVE_REGISTER_RESULT in runFlowStep; it is reset to false each time indications
	 * are set up.
	 */
	private boolean registerRequested = false; // 是否请求注册
	/**
	 * Sent inside the auth request packet in the WRITE_AUTH_RESPONSE step.
	 */
	String authString = ""; // 认证串
	private boolean pairMode = false; // 当前配对模式
	/**
	 * Stays DEFAULT until notifyPairResult records the first outcome, which then blocks any later
	 * callback.
	 */
	private PairResult pairResult = PairResult.DEFAULT; // 内部配对错误码
	/**
	 * Set once the flow reaches READ_FEATURE_INFO, so after a reconnect the device-info
	 * characteristics are not read again.
	 */
	private boolean infoCached = false; // 是否成功缓存过DeviceInfo
	/**
	 * Copy of the commands given to connectDevice, replayed by onReconnect.
	 */
	private Queue pendingQueue; // 需要执行的命令队列，用于重连时复用

	public DevicePairWorker(String mac, LsDeviceInfo info, Context c) {
		super(mac);
		super.initialize(mac, info, c);
		this.reconnectCount = 0;
		// The command queue and working command are left empty here; each connectDevice call
		// supplies the commands.
		super.commandQueue = null;
		workingCommand = null;
	}

	/**
	 * Pair mode (bind) is chosen when the command queue holds a WRITE_BIND_NOTICE step; otherwise
	 * the flow is an unbind. It reads commandQueue, so connectDevice calls it only after
	 * startConnect.
	 */
	private void initPairMode() {
		this.ackRequired = false;
		this.ackRequired = false;
		if (hasBindNoticePending())
			this.pairMode = true;
		else
			this.pairMode = false;
	}

	/**
	 * Cancels the pending timeout and reconnect tasks so neither can fire after pairing has ended.
	 */
	private void clearPendingCallbacks() {
		if (this.handler != null) {
			this.handler.removeCallbacks(this.timeoutRunnable);
			this.handler.removeCallbacks(this.reconnectRunnable);
		}
	}

	private ParseListener parserListener = new PairPacketHandler(this);
	private WorkerCallback stackCallback = new PairGattCallback(this);

	@Override
	public void connectDevice(String address, Queue cmds, SyncState syncMode) {
		// A new connection is refused unless the worker is idle; onReconnect sets FREE first so
		// that its own call passes this check.
		if (SyncState.FREE != this.syncState) {
			String message = "failed to send connect device request,status error=" + this.syncState;
			printLogMessage(getGeneralLogInfo(this.deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
			return;
		}
		if (BluetoothAdapter.checkBluetoothAddress(address) && cmds != null) {
			// A fresh parser is made for each connection attempt, bound to the address and the
			// shared packet handler.
			this.packetParser = new FrameParser(address, parserListener);
			super.startConnect(address, cmds, this.stackCallback, syncMode);
			// 缓存数据下次重连时使用
			this.pendingQueue = new LinkedList(cmds);
			// 初始化配对模式
			this.initPairMode();
			return;
		} else {
			String message = "failed to send connect device request with address=" + address;
			this.printLogMessage(getGeneralLogInfo(this.deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
		}
	}

	@Override
	public void connectDevice(BluetoothDevice device, Queue cmds, boolean incomplete, SyncState syncMode) {
	}

	/**
	 * Removes a scheduled resend of a write; endPairing calls it so that nothing is written after
	 * the flow stops.
	 */
	final void cancelResend() {
		if (this.handler != null) {
			printLogMessage(getGeneralLogInfo(this.deviceMac, "cancel resend", LogReportType.Warning_Message, null, true));
			this.handler.removeCallbacks(this.resendRunnable);
		}
	}

	Runnable timeoutRunnable = new PairTimeoutTask(this);
	Runnable resendRunnable = new ResendWriteTask(this);

	/**
	 * Count of reconnect attempts made, raised in onReconnect and set back to 0 in endPairing.
	 */
	int reconnectCount;

	@Override
	public int getReconnectCount() {
		return this.reconnectCount;
	}

	@Override
	protected void onWorkFinished() {
	}

	// 尝试重连
	protected final void reconnect() {
		// 尝试重连最大次数
		if (reconnectCount < 2) {
			// With the count starting at 0, a retry is scheduled 1000 ms later at counts 0 and 1;
			// at count 2 the worker gives up, reports FAIL and tells the callback the device is
			// disconnected.
			printLogMessage(getPrintLogInfo("reconnect device with count=" + this.reconnectCount, 1));
			this.handler.postDelayed(this.reconnectRunnable, 1000L);
		} else {
			printLogMessage(getPrintLogInfo("failed to reconnect device with count=" + this.reconnectCount, 1));
			failPairing(DisconnectStatus.CANCEL, PairResult.FAIL);
			this.syncState = SyncState.FREE;
			if (this.getPairCallback() != null) {
				this.getPairCallback().onDeviceConnectStateChanged(getConnectedDevice(), DeviceConnectState.DISCONNECTED, this);
			}
		}
	}

	@Override
	protected void onReconnect() {
		// With Bluetooth off a reconnect cannot succeed, so the pairing ends with
		// FAILED_BLUETOOTH_CLOSE.
		if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
			printLogMessage(getSupperLogInfo(this.deviceMac, "failed to reconnect device,bluetooth status error..", LogReportType.Reconnect_Message,
					null, false));
			failPairing(DisconnectStatus.CANCEL, PairResult.FAILED_BLUETOOTH_CLOSE);
			return;
		}
		this.syncState = SyncState.FREE;
		this.reconnectCount++;
		String message = "reconnect device with count=" + this.reconnectCount;
		printLogMessage(getSupperLogInfo(this.deviceMac, message, LogReportType.Reconnect_Message, null, true));
		// Rebuilds the connection from the saved command copy, always in PAIRING mode.
		this.connectDevice(this.deviceMac, this.pendingQueue, SyncState.PAIRING);
	}

	/**
	 * Non-ACK writes in order; a packet is written at once only when this queue is empty, so a
	 * non-empty queue means an earlier write is still in flight.
	 */
	Queue<A6Packet> pendingWrites = new LinkedList<A6Packet>();

	@Override
	public void writeData(byte[] frame, UUID serviceUUID, UUID charatUUID) {
		// Every flow write uses write-without-response; after queuing it, the next sync command is
		// processed.
		this.writeCharacteristic(frame, serviceUUID, charatUUID, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
		this.handleNextCommand();
	}

	@Override
	protected synchronized void writeCharacteristic(byte[] frame, UUID serviceUUID, UUID charatUUID, int writeType, PacketProfile profile, FrameType frameType) {
		A6Packet writePacket = new A6Packet(frame, serviceUUID, charatUUID, writeType, profile, frameType);
		// 只有写 Ack 的时候需要马上写入
		if (!charatUUID.equals(ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID)) {
            // 如果队列中没有尚未完成的写，就立即写入，否则挂起处理
            if (this.pendingWrites.size() == 0) {
            	super.writeCharacteristic(frame, serviceUUID, charatUUID, writeType, profile, frameType);
            }
            // The packet is added even when it was just written, so the head of the queue is the
            // write in flight.
            this.pendingWrites.add(writePacket);
        } else {
        	super.writeCharacteristic(frame, serviceUUID, charatUUID, writeType, profile, frameType);
        }
	}

	// 所有有下一步的操作，都在这里进行
	void runFlowStep(DfuCommandType command) {
		DfuCommandType nextCommand;
		DisconnectStatus errorCode;
		PairResult pairError;
		switch (command) {

		// 只有在设置通知成功之后,删除以前的属性值
		case SET_INDICATE_FOR_CHARACTERISTICS: {

			// 重置摸索的配对数据
			authFlow = false;
			// Clears auth, register, bind and unbind state before indications are enabled, so
			// results from an earlier attempt cannot drive this one.
			ackRequired = false;
			registerRequested = false;
			registerResult = null;
			bindResult = null;
			unbindResult = null;

			super.enableIndications(null, this.protocolConfig.getEnableCharacteristics());
			break;
		}

		case READ_DEVICE_INFO: {

			// 未缓存过设备信息时才去读取
			if (this.isReadCharacteristicEnabled() && !this.infoCached) {
				List characters = ServiceRegistry.READ_DEVICE_INFO_CHARACTERISTIC;
				super.readCharacteristics(characters);
				return;
			} else if (this.infoCached) {
				String message = "R<<cache deviceInfo=" + this.deviceInfo;
				this.printLogMessage(getGeneralLogInfo(this.deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
				this.runFlowStep(this.nextWorkingFlow());
				return;
			} else {
				this.runFlowStep(this.nextWorkingFlow());
			}
			break;
		}

		case READ_FEATURE_INFO: {
			this.infoCached = true;
			// Reads the A641 characteristic only while no feature is known; a feature kept from an
			// earlier connection is reused.
			if (this.isReadCharacteristicEnabled() && this.deviceFeature == null) {
				List characters;
				characters = new ArrayList();
				characters.add("A641");

				super.readCharacteristics(characters);
				return;
			} else if (this.deviceFeature != null) {
				String message = "R<<cache feature=" + this.deviceFeature;
				this.printLogMessage(getGeneralLogInfo(this.deviceMac, message, LogReportType.Warning_Message, null, false));
				this.runFlowStep(this.nextWorkingFlow());
				return;
			} else {
				this.runFlowStep(this.nextWorkingFlow());
			}
			break;
		}

		case WRITE_AUTH_RESPONSE:

			// The device feature must allow the operation: bind builds the auth packet with mode
			// 1, unbind with mode 2. If it does not, the pairing ends with CLOSE and FAIL.
			// deviceFeature must have been set by this step.
			if (this.pairMode) {

				if (this.deviceFeature.isBind()) {
					byte[] data = CommandBuilder.buildAuthRequestPacket(true, this.authString, 1);
					writeData(packetParser.encodeFrames(data), ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
					return;
				}
			} else {
				if (this.deviceFeature.isUnbind()) {
					byte[] data = CommandBuilder.buildAuthRequestPacket(true, this.authString, 2);
					writeData(packetParser.encodeFrames(data), ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
					return;
				}
			}
			errorCode = DisconnectStatus.CLOSE;
			pairError = PairResult.FAIL;
			failPairing(errorCode, pairError);
			break;

		case WRITE_REGISTER:
			// Uses the device ID and register state stored by onDeviceIdInput.
			byte[] data = CommandBuilder.buildRegisterPacket(this.deviceId, this.registerState);
			writeData(packetParser.encodeFrames(data), ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
			break;

		case USER_INFO_CONFIRM:
			break;
		case WRITE_BIND_NOTICE:
			// Uses the confirm state and user number stored by onPairConfirmInput.
			byte[] data2 = CommandBuilder.buildPairedConfirmPacket(this.confirmState, this.confirmUserNumber);
			writeData(packetParser.encodeFrames(data2), ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
			break;
		case REQUEST_DEVICE_ID:
			// If the app has not yet given a device ID, the flow moves to the next step
			// (onDeviceIdInput accepts only WRITE_REGISTER) and the app is asked. Values kept from
			// an earlier attempt skip the request.
			if (this.deviceId == null && this.registerState == null) {
				this.currentWorkingFlow = this.nextWorkingFlow();
				String message = "call back request deviceId,next flow " + currentWorkingFlow;
				this.printLogMessage(this.getAdvancedLogInfo(this.deviceMac, message, LogReportType.Warning_Message, null, false));
				this.getPairCallback().onRequestCommand(this.deviceInfo.getMacAddress(), OperationCommand.CMD_DEVICE_ID);
				return;
			} else {
				this.runFlowStep(this.nextWorkingFlow());
			}
			break;

		case WRITE_DISCONNECT:
			// A planned disconnect ends the flow through failPairing with SUCCESS; that result is
			// reported only if no result was recorded before.
			errorCode = DisconnectStatus.CLOSE;
			pairError = PairResult.SUCCESS;
			failPairing(errorCode, pairError);
			break;

			// 获取绑定用户号，
		case REQUEST_BIND_STATE:
			// Same pattern as REQUEST_DEVICE_ID: with no stored confirmation, the flow moves on
			// and the app is asked, and onPairConfirmInput resumes at WRITE_BIND_NOTICE.
			if (this.confirmState == null && this.confirmUserNumber == null) {
				this.currentWorkingFlow = this.nextWorkingFlow();
				String message = "call back request bind state,next flow " + this.currentWorkingFlow;
				printLogMessage(getAdvancedLogInfo(this.deviceMac, message, LogReportType.Warning_Message, null, false));
				this.getPairCallback().onRequestBindState(this.deviceInfo.getMacAddress());
				return;
			} else {
				this.runFlowStep(this.nextWorkingFlow());
			}
			break;

		case WRITE_UNBIND_NOTICE:
			// The unbind notice always carries USER1.
			byte[] data3 = CommandBuilder.buildBindStatePacket(BindUserState.USER1);
			writeData(packetParser.encodeFrames(data3), ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
			break;

		case REQUEST_UNBIND_STATE:
			// Unlike the other requests, the unbind state is always asked for, and
			// onUnbindStateInput resumes the flow.
			this.currentWorkingFlow = nextWorkingFlow();
			String getUnbindStateMsg = "call back request unbind state,next flow " + this.currentWorkingFlow;
			this.printLogMessage(this.getAdvancedLogInfo(this.deviceMac, getUnbindStateMsg, LogReportType.Warning_Message, null, false));
			this.getPairCallback().onRequestUnbindState(this.deviceInfo.getMacAddress());
			break;

		case RECEIVE_AUTH:
			// An ACK is sent only when an auth exchange is running and the device asked for an
			// ACK.
			if (this.authFlow) {
				if (this.ackRequired) {
					writeAck(true);
				}
			}
			break;

		case RECEIVE_BIND_RESULT:
			break;

		case WRITE_USER_INFO:

			WeightUserInfo userInfo = this.deviceInfo.getUserInfo();

			// 当用户信息为空的时候，不需要发用户信息
			if (userInfo == null) {
				// With no user info there is nothing to send, so the flow jumps to
				// RECEIVE_BIND_RESULT and only an ACK is written.
				this.printLogMessage(this.getAdvancedLogInfo(this.deviceMac, "no need to update user info,next", LogReportType.Warning_Message, null, false));
				this.currentWorkingFlow = DfuCommandType.RECEIVE_BIND_RESULT;
				this.writeAck(true);
				return;
			}

			byte[] sendData = packetParser.encodeFrames(CommandBuilder.buildConfigInfoPacket(
					DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO, userInfo).getPushData());
			String userBindInfo = "update user info on pairing mode " + HexConverter.toHexString(sendData);
			this.printLogMessage(this.getAdvancedLogInfo(this.deviceMac, userBindInfo, LogReportType.Warning_Message, null, false));
			this.writeData(sendData, ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
			break;

		case RECEIVE_REGISTER_RESULT:
			// Moves on only after a register request has actually been made in this session.
			if (this.registerRequested) {
				nextCommand = this.nextWorkingFlow();
				runFlowStep(nextCommand);
			}
			break;

		case RECEIVE_UNBIND_RESULT:
			break;
		default:
			// Any step this worker has no case for ends the pairing with CANCEL and FAIL.
			errorCode = DisconnectStatus.CANCEL;
			pairError = PairResult.FAIL;
			failPairing(errorCode, pairError);
			break;
		}
	}

	void writeAck(boolean ackValue) {
		// Goes to the ACK characteristic, which writeCharacteristic sends at once without using
		// pendingWrites.
		writeData(packetParser.buildSwitchCommand(ackValue), ProtocolConstants.DEVICE_SERVICE_UUID_A6, ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID);
	}

	void handleSyncData(A6Packet pendingWrite) {
		if (pendingWrite != null) {
			// Writes a queued packet through the base class directly, skipping the queuing in
			// writeCharacteristic, then moves on to the next sync command.
			super.writeCharacteristic(pendingWrite.getContent(), pendingWrite.getService(), pendingWrite.getCharacteristic(), pendingWrite.getWriteMode(), pendingWrite.getCmdCode(), pendingWrite.getResponseType());
			this.handleNextCommand();
		}
	}

	void dispatchConnectState(DeviceConnectState state) {
		// The state is always stored, but the callback hears only about connected, disconnected
		// and connect-failed.
		setConnectState(state);
		if ((DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state || DeviceConnectState.CONNECTED_FAILED == state)
				&& getPairCallback() != null) {
			getPairCallback().onDeviceConnectStateChanged(getConnectedDevice(), state, this);
		}
	}

	/**
	 * 在连接/配对过程中，如果有异常需要退出配对过程，调用此方法
	 * 
	 * @param status
	 * @param pairError
	 */
	void failPairing(DisconnectStatus status, PairResult pairError) {
		// 很多地方都会统一返回配对错误，所以需要根据当前设备的状态，只有当前为配对状态时候，才返回异常错误
        if (SyncState.PAIRING == syncState) {
            String errorMsg = "failed to pair device,status error >>" + this.getWorkingStatus();
            printLogMessage(this.getPrintLogInfo(errorMsg, 1));
            // 通知配对结果
            notifyPairResult(this.deviceInfo, pairError);
        }
        // Cleanup runs in every case.
        endPairing(status);
    }

	/**
	 * 执行结束配对连接之后的清理工作，无论成功/失败
	 * 
	 * @param status
	 */
	void endPairing(DisconnectStatus status) {
		this.resetWorkState();
		this.cancelResend();
		this.clearPendingCallbacks();
		this.reconnectCount = 0;
		// REQUEST means the caller closes the connection itself, as cancelWork does with
		// closeGatt, so no disconnect is sent here.
		if (DisconnectStatus.REQUEST != status)
			this.disconnect(status);
	}

	/**
	 * 通知配对结果
	 * 
	 * @param bindDevice
	 * @param pairStatus
	 */
	void notifyPairResult(LsDeviceInfo bindDevice, PairResult pairStatus) {

		// 通知配对结果，并将状态重置为FREE
		if (this.getPairCallback() != null) {
			// 配对只会通知一次
			if (this.pairResult == PairResult.DEFAULT) {

				// Result codes start at -2 and stay there for any status with no case. Pair mode:
				// SUCCESS 0, FAIL or user cancel 4, Bluetooth closed 5, REGISTER_FAIL or TIMEOUT
				// 9. For example, a register failure while binding reports 9.
				this.pairResult = pairStatus;
				int resultCode = -2;

				// 配对
				if (this.pairMode) {
					switch (pairStatus) {
					case REGISTER_FAIL:
					case TIMEOUT: {
						resultCode = 9;
						break;
					}
					case SUCCESS: {
						resultCode = 0;
						break;
					}
					case FAIL:
					case FAILED_USER_CANCEL: {
						resultCode = 4;
						break;
					}
					case FAILED_BLUETOOTH_CLOSE: {
						resultCode = 5;
						break;
					}
					default: {
						break;
					}
					}
					String msg = "call back paired results >> " + PairedResultsCode.getValue(resultCode);
					this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, msg, LogReportType.Pair_Results, null, PairResult.SUCCESS == pairStatus));
					this.getPairCallback().onPairResults(bindDevice, resultCode);
				}
				// 解绑
				else {
					// Unbind mode: SUCCESS 0, FAIL -1, user cancel 4, Bluetooth closed 5, TIMEOUT
					// 8; REGISTER_FAIL is not mapped here and stays -2.
					switch (pairStatus) {
					case SUCCESS: {
						resultCode = 0;
						break;
					}
					case FAIL: {
						resultCode = -1;
						break;
					}
					case FAILED_USER_CANCEL: {
						resultCode = 4;
						break;
					}
					case FAILED_BLUETOOTH_CLOSE: {
						resultCode = 5;
						break;
					}
					case TIMEOUT: {
						resultCode = 8;
						break;
					}
					default:
						break;
					}

					String msg = "call back unbind results >> " + UnbindResultsStatus.getValue(resultCode);
					this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, msg, LogReportType.Pair_Results, null, PairResult.SUCCESS == pairStatus));
					this.getPairCallback().onUnbindResults(bindDevice, resultCode);
				}
			}
		}
		// The worker goes back to FREE even when no callback is set or a result was already
		// reported.
		this.syncState = SyncState.FREE;
	}

	// 处理同步写数据完成之后的结果
	final void handleFlow() {

		// 数据是否完成同步，如果没有同步完成，继续同步
		if (null != this.nextSyncCommand(false)) {
			this.handleNextCommand();
			return;
		}

		DfuCommandType newCommand;
		switch (this.currentWorkingFlow) {
		case RECEIVE_AUTH:
			if (this.authFlow) {
				// After an auth exchange the next step must be WRITE_AUTH_RESPONSE; any other step
				// is only logged and the flow stops here.
				this.currentWorkingFlow = this.nextWorkingFlow();
				if (this.currentWorkingFlow == DfuCommandType.WRITE_AUTH_RESPONSE)
					this.runFlowStep(this.currentWorkingFlow);
				else
					this.printLogMessage(this.getPrintLogInfo("receive auth flow err,currentWorkingflow:" + this.currentWorkingFlow, 2));
			} else {
				// 发送ACK耗时比较长，写数据完成后，ACK还未收到
				this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, "write complete slower than ACK", LogReportType.Warning_Message, null, true));
			}
			break;
		case RECEIVE_REGISTER_RESULT:
			// Register result 2 ends pairing with REGISTER_FAIL and 1 moves on; any other value
			// leaves the flow where it is.
			if (registerResult != null) {
				// 如果注册失败，需要将注册结果，提交给应用层进行再处理
				if (registerResult == 2) {
					failPairing(DisconnectStatus.CANCEL, PairResult.REGISTER_FAIL);
				} else if (registerResult == 1) {
					newCommand = nextWorkingFlow();
					runFlowStep(newCommand);
				}
			} else {
				// 发送ACK耗时比较长，写数据完成后，ACK还未收到
				this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, "write complete slower than ACK", LogReportType.Warning_Message, null, true));
			}
			break;
		case RECEIVE_BIND_RESULT:
		case USER_INFO_CONFIRM:

			// 绑定读取结果
			if (this.bindResult != null) {
				if (this.bindResult == 1) {
					notifyPairResult(this.deviceInfo, PairResult.SUCCESS);
				} else if (this.bindResult == 2) {
					notifyPairResult(this.deviceInfo, PairResult.FAIL);
				}
				newCommand = nextWorkingFlow();
				runFlowStep(newCommand);
			} else {
				this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, "write complete slower than ACK", LogReportType.Warning_Message, null, true));
			}
			break;
		case RECEIVE_UNBIND_RESULT:

			// 解绑定读取结果
			if (this.unbindResult != null) {
				if (this.unbindResult == 1) {
					notifyPairResult(this.deviceInfo, PairResult.SUCCESS);
				} else if (this.unbindResult == 2) {
					notifyPairResult(this.deviceInfo, PairResult.FAIL);
				}
				newCommand = nextWorkingFlow();
				runFlowStep(newCommand);
			} else {
				this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, "write complete slower than ACK", LogReportType.Warning_Message, null, true));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * XORs two 48-bit values given as hex, mac1 without colons and mac2 with colons. Example: mac1
	 * "000000000001" and mac2 "00:00:00:00:00:03" give 1 ^ 3 = 2, hex "2", which fillHexString
	 * widens to 12 characters. Input that is not hex throws NumberFormatException.
	 */
	String xorHexAddress(String mac1, String mac2) {
		long macValue = Long.parseLong(mac2.replace(":", ""), 16);
		long keyValue = Long.parseLong(mac1, 16);
		long result = keyValue ^ macValue;
		return HexConverter.fillHexString(Long.toHexString(result), 12);
	}

	public void onPairConfirmInput(int userNumber, PairedConfirmState pairedConfirmState) {
		// Accepted only after REQUEST_BIND_STATE has moved the flow to WRITE_BIND_NOTICE; answers
		// at any other time are logged and dropped.
		if (DfuCommandType.WRITE_BIND_NOTICE == this.currentWorkingFlow) {
			String confirmMsg = "device pair,app input confirm, state=" + pairedConfirmState;
			this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, confirmMsg, LogReportType.Warning_Message, "", true));
			this.confirmState = pairedConfirmState;
			this.confirmUserNumber = userNumber;
			// The user number is stored on the user info when there is one, and on the device info
			// in every accepted case.
			if (this.deviceInfo.getUserInfo() != null) {
				this.deviceInfo.getUserInfo().setProductUserNumber(userNumber);
			}
			this.deviceInfo.setDeviceUserNumber(userNumber);
			this.runFlowStep(this.currentWorkingFlow);
		} else {
			String confirmMsg = "input pairing state err, flow err..." + this.currentWorkingFlow;
			this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, confirmMsg, LogReportType.Warning_Message, null, false));
		}
	}

	public void onDeviceIdInput(String deviceId, DeviceRegisterState registerState) {
		// Accepted only while the flow waits at WRITE_REGISTER, set by REQUEST_DEVICE_ID.
		if (DfuCommandType.WRITE_REGISTER == this.currentWorkingFlow) {
			String confirmMsg = "device pair,app input deviceId success";
			this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, confirmMsg, LogReportType.Warning_Message, "", true));
			this.deviceId = deviceId;
			this.registerState = registerState;
			this.runFlowStep(this.currentWorkingFlow);
		} else {
			String confirmMsg = "input deviceId err, flow err..." + this.currentWorkingFlow;
			this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, confirmMsg, LogReportType.Warning_Message, null, false));
		}
	}

	public void onUnbindStateInput(boolean unbindsucess) {
		// Resumes only at WRITE_UNBIND_NOTICE; the flag passed in does not change the packet that
		// is written.
		if (DfuCommandType.WRITE_UNBIND_NOTICE == this.currentWorkingFlow) {
			this.runFlowStep(this.currentWorkingFlow);
		} else {
			String confirmMsg = "input unbind state err, flow err..." + this.currentWorkingFlow;
			this.printLogMessage(this.getGeneralLogInfo(this.deviceMac, confirmMsg, LogReportType.Warning_Message, null, false));
		}
	}

	private boolean hasBindNoticePending() {

		// Walks the command queue without changing it; stops at the first WRITE_BIND_NOTICE step.
		for (ProtocolStep cmd : (Queue<ProtocolStep>) commandQueue) {
			if (cmd.getCommand() == DfuCommandType.WRITE_BIND_NOTICE) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void cancelWork() {
		// REQUEST makes endPairing skip its disconnect; the GATT is closed directly a few lines
		// below instead.
		this.failPairing(DisconnectStatus.REQUEST, PairResult.FAILED_USER_CANCEL);
		this.resetWorkState();
		this.clearPendingCallbacks();
		this.closeGatt();

		super.release();
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}

	@Override
	public String getDeviceMac() {
		return this.deviceMac;
	}

	@Override
	public DeviceConnectState getConnectState() {
		return this.connectState;
	}

	@Override
	public void setBusinessCallback(BusinessCallback businessCallback) {
		this.businessCallback = businessCallback;
	}

	@Override
	public void pushMessage(BasePushMessage msg) {

	}

	@Override
	protected void onReadCharacteristicTimeout(GattMessage gattMessage) {
		this.printLogMessage(this.getSupperLogInfo(this.deviceMac, "failed to read character,times out....",
				LogReportType.Read_Character, null, false));
		// With Bluetooth off, the timeout is only logged and the pairing is left as it is.
		if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
			this.printLogMessage(this.getSupperLogInfo(this.deviceMac, "unhandle read character request,bluetooth status error..",
					LogReportType.Warning_Message, null, false));
			return;
		}
		// Ends the connection with CANCEL through endPairing, which reports no pair result.
		this.endPairing(DisconnectStatus.CANCEL);
	}

	@Override
	protected void onWriteCharacteristicTimeout(GattMessage gattMessage) {

	}

	@Override
	protected void onDescriptorTimeout(GattMessage gattMessage) {

	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
