package com.calrovia.ble.protocol.worker;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.push.msg.BasePushMessage;

import java.util.Queue;

/**
 * A worker that runs one device's protocol (pairing, data sync, upgrade), as the managers drive
 * it.
 */
public interface ProtocolHandler {

	/** Connects to the device and runs the steps of the queue. */
	void connect(String macAddress, Queue steps, SyncState syncState);

	/** Stops the work and disconnects. */
	void stopWorker();

	/** Frees the connection and the worker's thread; the worker is not used again. */
	void release();

	void setBusinessCallback(BusinessCallback callback);

	void sendPushMessage(BasePushMessage message);

	String getDeviceAddress();

	LsDeviceInfo getDeviceInfo();

	DeviceConnectState getConnectState();

	DeviceUpgradeStatus getUpgradeStatus();

	/** State of the last notify/indicate switch. */
	CharacteristicStatus getCharacteristicStatus();

	/** True while the worker holds a connection to its device. */
	boolean isActive();
}
