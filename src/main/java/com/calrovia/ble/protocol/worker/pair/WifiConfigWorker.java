/*
 * Hands Wi-Fi credentials to a BLE device over a GATT connection. connect validates the request
 * and passes the packet queue and a WifiConfigGattCallback to the base worker. The callback then
 * feeds handleStep, which reads device info, enables indications and writes the SSID packets, then
 * the password packets, one per write acknowledgement. The outcome comes from the device, a
 * timeout, a disconnect or Bluetooth being off, and is reported through notifyConfigResult, which
 * drops a repeated failure and frees syncState. finishConfig cancels tasks and resets counters,
 * and unplanned disconnects are retried with the credentials kept by the setters.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class WifiConfigWorker extends BaseSyncWorker {

	/**
	 * Last reported result, used only to drop a second consecutive CONFIG_FAILURE report.
	 */
	private DeviceConfigState configState;
	private WorkerCallback gattCallback;
	/**
	 * Reconnect attempts in this session: incremented in onReconnect and reset to zero by
	 * finishConfig.
	 */
	private int reconnectCount;
	/**
	 * Kept so onReconnect can build a new packet queue, so the credentials must be set before any
	 * reconnect.
	 */
	private String wifiSsid;
	private String wifiPassword;
	ProtocolType protocolType;
	UUID serviceUuid;

	public WifiConfigWorker(String macAddress, LsDeviceInfo deviceInfo, Context appContext) {
		super(macAddress);
		this.gattCallback = new WifiConfigGattCallback(this);
		super.initWorker(macAddress, deviceInfo, appContext);
		this.reconnectCount = 0;
		this.gattService = null;
		this.packetHolder = null;

	}

	/**
	 * Removes both delayed runnables this worker posts, so neither a timeout nor a reconnect fires
	 * after the session ends.
	 */
	private void cancelPendingTasks() {
		if (this.handler != null) {
			this.handler.removeCallbacks(this.connectTimeoutTask);
			this.handler.removeCallbacks(reconnectTask);
		}
	}

	/**
	 * A single instance is posted and removed by identity, which is what lets
	 * handler.removeCallbacks cancel it.
	 */
	Runnable connectTimeoutTask = new ConnectTimeoutTask(this);

	/**
	 * Called after an abnormal disconnect. reconnectCount grows only in onReconnect. With counts 0
	 * through 4 a reconnectTask is posted 1 s later. At 5 the session is cancelled, syncState
	 * freed and the client told the device is disconnected.
	 */
	final void retryConnect() {
		if (this.reconnectCount < 5) {
			printLogMessage(getPrintLogInfo("reconnect device with count=" + reconnectCount, 1));
			this.handler.postDelayed(this.reconnectTask, 1000L);
		} else {
			printLogMessage(getPrintLogInfo("failed to reconnect device with count=" + reconnectCount, 1));
			finishConfig(DisconnectStatus.CANCEL);
			this.syncState = SyncState.FREE;
			if (this.getCallback() != null)
				this.getCallback().onDeviceConnectStateChanged(this.getAddress(), DeviceConnectState.DISCONNECTED, this);
		}
	}

	/**
	 * Called after each write acknowledgement, with currentStep still naming the step the last
	 * packet belonged to.
	 */
	final void writeNextWifiPacket() {
		if (currentStep == DfuCommandType.WRITE_WIFI_SSID) {
			if (packetHolder.getPackets() != null && packetHolder.getPackets().size() > 0) {
				writeWifiPacket(packetHolder.getPackets().remove(0));
			} else {
				// SSID packets are exhausted, so the next step runs at once.
				handleStep(nextStep());
			}
		} else if (currentStep == DfuCommandType.WRITE_WIFI_PASSWORD) {
			if (packetHolder.getPackets() != null && packetHolder.getPackets().size() > 0) {
				writeWifiPacket(packetHolder.getPackets().remove(0));
			} else {
				// Password packets are exhausted, and the next step is only recorded, not run.
				// Progress then comes from the GATT callbacks, such as the result indication or a
				// disconnect while at WAITING_FOR_DISCONNECT.
				currentStep = nextStep();
			}
		}
	}

	/**
	 * Runs one step of the sequence. Steps needing a device response start a GATT operation and
	 * return, and the callback re-enters with nextStep() when it completes.
	 */
	void handleStep(DfuCommandType s) {

		switch (s) {

		case READ_DEVICE_INFO:
			// When device info isn't needed, the step is skipped by recursing straight into the
			// next one.
			if (shouldReadDeviceInfo()) {
				super.readDeviceInfo((List) null);
			} else {
				handleStep(nextStep());
			}
			break;

		case SET_INDICATE_FOR_CHARACTERISTICS:
			// Cleared here so that the ENABLE_DONE callback is what marks it true.
			indicateEnabled = false;
			super.setIndicateForCharacteristics(null, deviceProfile.getEnableCharacteristics());
			break;

		// Only the first packet is written here, and the rest follow one per write acknowledgement
		// through writeNextWifiPacket.
		case WRITE_WIFI_SSID: {
			ArrayList<byte[]> dataList = packetHolder.getPackets();
			if (dataList != null && dataList.size() > 0) {
				writeWifiPacket(packetHolder.getPackets().remove(0));
			} else {
				this.printLogMessage(getGeneralLogInfo(macAddress, "failed to write wifi ssid,is null...", LogReportType.Warning_Message, null, true));
				this.finishConfig(DisconnectStatus.CANCEL);
			}
			break;
		}

		case WRITE_WIFI_PASSWORD: {
			ArrayList<byte[]> dataList = packetHolder.getPackets();
			if (dataList != null && dataList.size() > 0) {
				writeWifiPacket(packetHolder.getPackets().remove(0));
			} else {
				this.printLogMessage(getGeneralLogInfo(macAddress, "failed to write wifi password,is null...", LogReportType.Warning_Message, null, true));
				this.finishConfig(DisconnectStatus.CANCEL);
			}
			break;
		}

		// There is no break. After reporting failure (23 with Bluetooth off, 24 otherwise),
		// control falls into default, which finishes with CANCEL. Any unlisted step likewise just
		// cancels.
		case WAITING_FOR_DISCONNECT:
			int errorCode = 0;
			BleLog.log(this, "failed to config device's wifi password...", 1);
			if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
				errorCode = 23;
			} else {
				errorCode = 24;
			}
			this.notifyConfigResult(this.deviceInfo, DeviceConfigState.CONFIG_FAILURE, errorCode);
		default:
			this.finishConfig(DisconnectStatus.CANCEL);
			break;
		}
	}

	private void writeWifiPacket(byte[] packet) {
		// Every credential packet goes to the same characteristic under the first discovered
		// service, using the write-with-response type.
		this.writePacket(packet, this.serviceUuid, ProtocolConstants.WRITE_WIFI_SSID_PASSWORD, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
		scheduleNext();
	}

	void notifyConfigResult(LsDeviceInfo deviceInfo, DeviceConfigState state, int errorCode) {
		// A CONFIG_FAILURE arriving while the last reported state is already CONFIG_FAILURE is
		// dropped, so only the first error code reaches the callback. Success is always passed on.
		if (this.configState == state && DeviceConfigState.CONFIG_FAILURE == state) {
			return;
		}
		this.configState = state;
		String descMsg = "call back config results >> failure";
		boolean succeed = false;
		if (DeviceConfigState.CONFIG_SUCCESS == state) {
			descMsg = "call back config results >> success";
			succeed = true;
		}
		printLogMessage(this.getGeneralLogInfo(macAddress, descMsg, LogReportType.Pair_Results, null, succeed));
		if (this.getCallback() != null) {
			this.getCallback().onDeviceConfigResult(this.deviceInfo, state, errorCode);
		}
		// Freeing syncState makes finishConfig skip its own failure report and lets connect accept
		// a new request.
		this.syncState = SyncState.FREE;
	}

	void notifyConnectState(DeviceConnectState state) {
		// call back to connect device connection state
		this.updateConnectState(state);
		// Every state is stored, but only connected, disconnected and connect-failed reach the
		// client callback.
		if (DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state || DeviceConnectState.CONNECTED_FAILED == state) {
			System.err.println("callback device connect state >>" + state);
			if (this.getCallback() != null) {
				this.getCallback().onDeviceConnectStateChanged(this.getAddress(), state, this);
			}
		}
	}

	void finishConfig(DisconnectStatus disconnectStatus) {
		// A session ending before any result was reported, so syncState is still
		// CONFIG_WIFI_PASSWORD, reports failure 24 here.
		if (SyncState.CONFIG_WIFI_PASSWORD == syncState) {
			printLogMessage(this.getPrintLogInfo("failed to config device,status error >>" + getStateName(), 1));
			this.notifyConfigResult(this.deviceInfo, DeviceConfigState.CONFIG_FAILURE, 24);
		}
		super.cancelGattTasks();
		cancelPendingTasks();
		this.reconnectCount = 0;
		// REQUEST callers (stop, and a disconnect while the connection is pending) disconnect on
		// their own, so onDisconnect is skipped for them.
		if (DisconnectStatus.REQUEST != disconnectStatus) {
			this.onDisconnect(disconnectStatus);
		}
	}

	@Override
	public void stop() {
		// Tasks are cancelled and the device disconnected before finishConfig, which is passed
		// REQUEST so it does not disconnect again.
		this.cancelPendingTasks();
		disconnectDevice();
		super.releaseResources();
		this.finishConfig(DisconnectStatus.REQUEST);
	}

	@Override
	protected void onReconnect() {
		// With Bluetooth off the attempt is abandoned with failure 23 instead of connecting.
		if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
			printLogMessage(this.getSupperLogInfo(this.macAddress, "failed to reconnect device,bluetooth status error..", LogReportType.Reconnect_Message, null, false));
			this.notifyConfigResult(this.deviceInfo, DeviceConfigState.CONFIG_FAILURE, 23);
			this.finishConfig(DisconnectStatus.CANCEL);
			return;
		}
		// connect rejects any state other than FREE, so the state is reset before reconnecting.
		this.syncState = SyncState.FREE;
		this.reconnectCount++;
		String descMsg = "reconnect device with count=" + reconnectCount;
		printLogMessage(this.getSupperLogInfo(macAddress, descMsg, LogReportType.Reconnect_Message, null, true));
		// A fresh packet queue is built from the stored credentials for each attempt.
		Queue packetQueue = ProtocolStackBuilder.buildWifiStack(this.wifiSsid, this.wifiPassword);
		this.connect(macAddress, packetQueue, SyncState.CONFIG_WIFI_PASSWORD);
	}

	@Override
	protected void onStart() {
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public String getMacAddress() {
		return macAddress;
	}

	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		return null;
	}

	@Override
	public void setCallback(BusinessCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPushMessage(BasePushMessage message) {

	}

	@Override
	public void connect(String macAddress, Queue packetQueue, SyncState syncState) {
		// A request is refused, with only a log entry, while a session is active, when the address
		// fails Android's format check, or when no packet queue is given.
		if (SyncState.FREE != this.syncState) {
			String descMsg = "failed to send connect device request,status error=" + this.syncState;
			this.printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), descMsg, LogReportType.Warning_Message, null, false));
			return;
		} else if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || packetQueue == null) {
			String descMsg = "failed to send connect device request with address=" + macAddress;
			this.printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), descMsg, LogReportType.Warning_Message, null, false));
			return;
		}
		// Reset so a new connection starts with indications treated as not yet enabled.
		indicateEnabled = false;
		super.connect(macAddress, packetQueue, gattCallback, syncState);
	}

	@Override
	public void connectDevice(BluetoothDevice device, Queue packetQueue, boolean scanResult, SyncState syncState) {
		// do nothing
	}

	@Override
	public DeviceConnectState getConnectState() {
		return this.connectState;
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

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	public void setWifiPassword(String wifiPassword) {
		this.wifiPassword = wifiPassword;
	}

	@Override
	public int getReconnectCount() {
		return reconnectCount;
	}

}
