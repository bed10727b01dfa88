/*
 * Receives Android Bluetooth GATT callbacks and turns each one into updates on the shared
 * GattManager: fields such as createdGatt, currentGatt, receiving and deviceServices, log entries,
 * and calls to manager hooks. Every callback override is synchronized, so this handler runs its
 * callbacks one at a time. The read, write, descriptor-write and RSSI callbacks first complete
 * manager.currentMessage in messageQueue, which lets the queue move on. The data callbacks end in
 * a finally block that calls afterDataHandled, afterRead or afterWrite even when extraction
 * failed; in that case those hooks get null ids or data.
 */
package com.calrovia.ble.system.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.system.connect.ConnectionManager;
import com.calrovia.ble.system.gatt.common.BaseGattCallback;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

/**
 * 此处实现蓝牙服务API提供的回调,并调用GattManager相关方法
 */
class GattCallbackHandler extends BaseGattCallback {

	/**
	 * All shared state lives on this manager, and the handler reads and writes its fields
	 * directly.
	 */
	final GattManager manager;

	GattCallbackHandler(GattManager mManager) {
		this.manager = mManager;
	}

	@Override
	public void notifyGattEvent(BluetoothGatt gatt, String event) {
		// Records the gatt as createdGatt, which onConnectionStateChange later compares against
		// the gatt it is given.
		this.manager.createdGatt = gatt;
		this.manager.handleGatt(gatt);
	}

	@Override
	public void notifyEvent(String event) {
		this.manager.logEvent(event);
	}

	@Override
	public void notifyMessage(String message) {
		this.manager.logMessage(message);
	}

	@Override
	public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// These are declared outside the try so the finally block can pass on whatever was
		// extracted; anything not reached before an exception stays null.
		byte[] data = null;
		UUID characteristicID = null;
		UUID serviceID = null;
		try {
			data = characteristic.getValue();
			characteristicID = characteristic.getUuid();
			serviceID = characteristic.getService().getUuid();
			// An empty or missing payload is logged and the method returns, but finally still
			// calls afterDataHandled with the ids and that empty or null array.
			if (data == null || data.length == 0) {
				String message = "failed to get characteristic data....";
				this.manager.printLogMessage(
						this.manager.getGeneralLogInfo(this.manager.tag, message, LogReportType.Gatt_Message, null, true));
				return;
			}
			// receiving is cleared only after a non-empty payload has arrived.
			this.manager.receiving = false;
			String dataString = HexConverter.toHex(data);
			BleLog.print(GattCallbackHandler.this, "onChanged=" + dataString + "; length=" + data.length + "; from="
					+ BleFormatUtils.uuidToString(characteristicID), 3);
			// When the notifying gatt differs from manager.currentGatt, the logged string is
			// wrapped with that gatt's description, for example "<gatt>{0A0B}", so data from
			// another connection stands out in the Receive_Data log.
			if (this.manager.currentGatt != null && gatt != null && !(this.manager.currentGatt.equals(gatt))) {
				dataString = BleFormatUtils.gattToString(gatt) + "{" + dataString + "}";
			}
			boolean isHandle = this.manager.handleCharacteristic(characteristicID, 0, data);
			// Receive_Data is logged only when handleCharacteristic reports that it handled the
			// bytes.
			if (isHandle) {
				LogManager.getInstance().log(this.manager.tag, LogReportType.Receive_Data, true, dataString,
						BleFormatUtils.uuidToString(characteristicID));
			}
		} catch (Exception e) {
			e.printStackTrace();
			String message = "failed to get characteristic data,has exception >> " + e.toString();
			this.manager.printLogMessage(
					this.manager.getGeneralLogInfo(this.manager.tag, message, LogReportType.Gatt_Message, null, true));
		} finally {
			this.manager.afterDataHandled(serviceID, characteristicID, data);
		}

	}

	@Override
	public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
			int status) {
		byte[] data = null;
		UUID characteristicID = null;
		UUID serviceID = null;
		try {
			// The pending message is completed before the value is read, so the queue still
			// advances if a later line throws.
			this.manager.messageQueue.complete(this.manager.currentMessage);
			data = characteristic.getValue();
			characteristicID = characteristic.getUuid();
			serviceID = characteristic.getService().getUuid();
			// If getValue returned null, data.length throws; the catch logs the failure and
			// afterRead still receives null data.
			String message = "onRead=" + HexConverter.toHex(data) + "; length=" + data.length + "; from="
					+ BleFormatUtils.uuidToString(serviceID) + "[" + BleFormatUtils.uuidToString(characteristicID)
					+ "]; status=" + status;
			this.manager.printLogMessage(
					this.manager.getSupperLogInfo(this.manager.tag, message, LogReportType.Read_Character, null, true));
		} catch (Exception e) {
			e.printStackTrace();
			String message = "failed to read characteristic,excepetion >> " + e.toString() + " ; data="
					+ HexConverter.toHex(data);
			this.manager.printLogMessage(
					this.manager.getSupperLogInfo(this.manager.tag, message, LogReportType.Read_Character, null, true));
		} finally {
			this.manager.afterRead(serviceID, characteristicID, data);
		}

	}

	@Override
	public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
			int status) {
		byte[] data = null;
		UUID characteristicID = null;
		UUID serviceID = null;
		// UNKNOWN stays in place when there is no current message or it has no data packet.
		FrameType frameType = FrameType.UNKNOWN;
		try {
			if (this.manager.currentMessage != null
					&& this.manager.currentMessage.getDataPacket() != null) {
				// The response type is taken from the in-flight message's packet before the queue
				// completes that message, and it is handed to afterWrite.
				frameType = this.manager.currentMessage.getDataPacket().getResponseType();
			}
			this.manager.messageQueue.complete(this.manager.currentMessage);
			String message = "write success with status >> " + this.manager.getStatus() + "; data="
					+ HexConverter.toHexString(null);
			this.manager.printLogMessage(this.manager.getPrintLogInfo(message, 3));
			// The value and ids are read only after logging; if anything before here throws,
			// afterWrite receives null ids and null data.
			data = characteristic.getValue();
			characteristicID = characteristic.getUuid();
			serviceID = characteristic.getService().getUuid();
		} catch (Exception e) {
			e.printStackTrace();
			String message = "faield to parse write characteristic callback,has exception >> " + e.toString();
			this.manager.printLogMessage(
					this.manager.getGeneralLogInfo(this.manager.tag, message, LogReportType.Write_Response, null, true));
		} finally {
			this.manager.afterWrite(serviceID, characteristicID, data, frameType);
		}
	}

	@Override
	public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// A callback without a device address is ignored entirely: currentGatt is not updated and
		// no state handling runs.
		if (gatt == null || gatt.getDevice() == null || gatt.getDevice().getAddress() == null) {
			return;
		}
		this.manager.currentGatt = gatt;
		String message = BleFormatUtils.connectionStateToString(gatt, status, newState,
				gatt.getDevice().getAddress());
		this.manager.printLogMessage(
				this.manager.getSupperLogInfo(this.manager.tag, message, LogReportType.Connect_State_Change, null, true));
		// A gatt that differs from the one recorded by notifyGattEvent is logged as
		// Program_Exception, but processing continues with the new gatt.
		if (this.manager.createdGatt != null && !(this.manager.createdGatt.equals(gatt))) {
			/**
			 * 异常
			 */
			String msg = "gatt exception,createObj=" + BleFormatUtils.gattToString(this.manager.createdGatt)
					+ "; thisObj=" + BleFormatUtils.gattToString(gatt);
			this.manager.printLogMessage(this.manager.getGeneralLogInfo(this.manager.tag, msg, LogReportType.Program_Exception, null, true));
		}

		// Only a successful connect goes to publishDeviceStateChangeEvent. A successful
		// disconnect, any other state, and any non-zero status go to handleGattStateChange, even a
		// failure status that comes with STATE_CONNECTED.
		if (status == BluetoothGatt.GATT_SUCCESS) { // 此值为status GATT call back
			switch (newState) {
			case BluetoothProfile.STATE_CONNECTED: {
				this.manager.lastDisconnectTime = System.currentTimeMillis();
				this.manager.publishDeviceStateChangeEvent(gatt, status, newState);
				break;
			}
			default:
				this.manager.handleGattStateChange(gatt, status, newState);
				break;
			}
		} else {
			this.manager.handleGattStateChange(gatt, status, newState);
		}

	}

	@Override
	public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		// The action is read before the message is completed, so it reflects the request that
		// produced this callback.
		CharacteristicStatus action = CharacteristicStatus.UNKNOWN;
		if (this.manager.currentMessage != null) {
			action = this.manager.currentMessage.getAction();
		}
		this.manager.messageQueue.complete(this.manager.currentMessage);
		try {
			UUID serviceID = descriptor.getCharacteristic().getService().getUuid();
			UUID characteristicID = descriptor.getCharacteristic().getUuid();

			String message = "characteristic=" + BleFormatUtils.uuidToString(serviceID) + "["
					+ BleFormatUtils.uuidToString(characteristicID) + "]; action="
					+ BleFormatUtils.actionToString(action) + "; status=" + status;
			this.manager.printLogMessage(
					this.manager.getSupperLogInfo(this.manager.tag, message, LogReportType.Gatt_Message, null, true));
			this.manager.publishDescriptorWrite(action, serviceID, characteristicID);
		} catch (Exception e) {
			String message = "on descriptor write has exception >>" + e.toString();
			this.manager.printLogMessage(
					this.manager.getSupperLogInfo(this.manager.tag, message, LogReportType.Program_Exception, null, true));
		} finally {
			// processNext runs from finally, so the queue advances whether or not logging or
			// publishing threw; it is skipped when getCurrentMessage returns null.
			GattMessage gattMessage = this.manager.getCurrentMessage(false);
			if (gattMessage == null || CharacteristicStatus.READ_CHARACTERISTIC == gattMessage.getAction()
					&& CharacteristicStatus.WRITE_CHARACTERISTIC == gattMessage.getAction()) {

			} else {
				this.manager.processNext();
			}
		}
	}

	@Override
	public synchronized void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		// An RSSI result completes the current message and calls finish on the queue; unlike
		// onDescriptorWrite, it makes no processNext call here.
		this.manager.messageQueue.complete(this.manager.currentMessage);
		this.manager.messageQueue.finish();
		// The log source falls back to manager.tag when the gatt or its device is missing.
		String name = this.manager.tag;
		if (gatt != null && gatt.getDevice() != null) {
			name = gatt.getDevice().getAddress();
		}
		String message = "rssi=" + rssi + "; obj=" + BleFormatUtils.gattToString(gatt) + "; from[" + name + "]";
		this.manager.printLogMessage(this.manager.getGeneralLogInfo(name, message, LogReportType.Operating_Msg, null, true));
	}

	@Override
	public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// On the failure path, onServicesReady receives null services, and currentGatt and
		// deviceServices are left as they were.
		if (gatt == null || status != BluetoothGatt.GATT_SUCCESS) {
			this.manager.onServicesReady(gatt, status, null);
			return;
		}
		this.manager.currentGatt = gatt;
		// onBluetoothServiceDiscovered runs before the success check, so it fires even when the
		// wrapper reports that discovery did not succeed.
		this.manager.deviceServices = new LSDeviceGattService(gatt.getServices());
		this.manager.onBluetoothServiceDiscovered();
		// When discovery is incomplete, onServicesReady still receives the wrapper, but nothing is
		// logged as Discover_Service and ConnectionManager is not notified.
		if (!this.manager.deviceServices.isDiscoveredSucceed()) {
			this.manager.onServicesReady(gatt, status, this.manager.deviceServices);
			return;
		}
		String message = "service{" + BleFormatUtils.servicesToString(this.manager.deviceServices.getGattServices())
				+ "}; status=" + status;
		LogManager.getInstance().log(this.manager.tag, LogReportType.Discover_Service, true, message, null);
		// ConnectionManager is notified, keyed by deviceAddress, before onServicesReady runs.
		ConnectionManager.getInstance().notifyServicesDiscovered(this.manager.deviceAddress);
		this.manager.onServicesReady(gatt, status, this.manager.deviceServices);

	}
}
