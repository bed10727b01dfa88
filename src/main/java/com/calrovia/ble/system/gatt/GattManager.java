/*
 * Runs the GATT link of one device for one BaseSyncWorker. connect hands a DeviceConnectInfo
 * carrying GattCallbackHandler to ConnectionManager, and the package-private methods below take
 * that link's events as it comes up, finds services, finishes operations or drops. Reads, notify
 * switches and writes wait in MessageQueue. processNext starts one at a time, holds it in
 * currentMessage and arms a timer of OPERATION_TIMEOUT. An operation ends when it is cleared
 * through messageQueue or when the timer fires, and then processNext moves on. Failures in
 * connecting, discovering services or starting an operation are reported to the worker and to the
 * WorkerCallback.
 */
package com.calrovia.ble.system.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.connect.ConnectionManager;
import com.calrovia.ble.system.gatt.common.DeviceConnectInfo;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * The GATT connection of one worker. Reads, writes and notify/indicate switches are queued and
 * run one at a time; each completion is handed to the worker's WorkerCallback, and a batch of
 * reads or switches ends with READ_DONE or ENABLE_DONE/DISABLE_DONE.
 */
public class GattManager extends BusinessLogger {

	/** An operation without a callback within this time is given up. */
	static final long OPERATION_TIMEOUT = 5000;

	/** Largest write; longer values are split. */
	static final int MAX_WRITE_LENGTH = 20;

	/**
	 * The gatt close falls back on when currentGatt is not set yet; close clears both fields.
	 */
	BluetoothGatt createdGatt;
	/**
	 * The gatt every operation is built on and run against; processNext, queue and write do
	 * nothing while it is null, as it is after close.
	 */
	BluetoothGatt currentGatt;
	/**
	 * The running operation; while it is non-null processNext starts nothing.
	 */
	GattMessage currentMessage;
	final String deviceAddress;
	LSDeviceGattService deviceServices;
	long lastDisconnectTime;
	final MessageQueue messageQueue = new MessageQueue();
	boolean receiving;
	final String tag;

	private final Context context;
	private final BaseSyncWorker worker;
	private final GattCallbackHandler gattCallback = new GattCallbackHandler(this);
	/**
	 * The timer posts to the main looper, so operationTimeout runs on the main thread.
	 */
	private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
	private WorkerCallback callback;
	private int lastStatus;
	private boolean connected;

	private final Runnable operationTimeout = new Runnable() {
		@Override
		public void run() {
			// Read once: if the operation already ended before the timer ran, nothing is done.
			GattMessage message = currentMessage;
			if (message == null) {
				return;
			}
			printLogMessage(getGeneralLogInfo(tag, "operation timeout >> " + message.describe(), LogReportType.Gatt_Message, null, false));
			// complete frees currentMessage so processNext below can start the next queued
			// operation; the timed-out one is not retried.
			messageQueue.complete(message);
			worker.onGattTimeout(message);
			processNext();
		}
	};

	public GattManager(Context context, String macAddress, BaseSyncWorker worker) {
		this.context = context;
		this.deviceAddress = macAddress;
		this.tag = macAddress;
		this.worker = worker;
	}

	public void setCallback(WorkerCallback callback) {
		this.callback = callback;
	}

	public void connect(BluetoothDevice device) {
		connected = false;
		// Operations queued for a former link are dropped; ConnectionManager may hold this request
		// behind other devices' requests, so the link can come up much later.
		messageQueue.clear();
		ConnectionManager.getInstance().connect(context, new DeviceConnectInfo(deviceAddress, device, gattCallback));
		// Sent once the request is handed over, even when ConnectionManager drops it as
		// incomplete.
		if (callback != null) {
			callback.dispatchConnectStarted(deviceAddress);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public BluetoothGatt getGatt() {
		return currentGatt;
	}

	/** Disconnects and frees the link; no state event follows. */
	public synchronized void close() {
		connected = false;
		messageQueue.clear();
		timeoutHandler.removeCallbacks(operationTimeout);
		// Frees ConnectionManager's line so another device's waiting request can connect.
		ConnectionManager.getInstance().release(deviceAddress);
		// The fields are cleared before disconnect and close, so nothing new queues on a closed
		// gatt.
		BluetoothGatt gatt = currentGatt != null ? currentGatt : createdGatt;
		currentGatt = null;
		createdGatt = null;
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
		}
	}

	// ---- queueing ----

	/** Queues reads of the readable characteristics whose short UUIDs are listed (all if null). */
	public synchronized boolean read(List<String> shortUuids) {
		// Without discovered services there is nothing to read, so false is returned.
		if (deviceServices == null) {
			return false;
		}
		boolean queued = false;
		for (Object item : deviceServices.getReadCharacteristics()) {
			BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) item;
			if (shortUuids == null || containsIgnoreCase(shortUuids, BleFormatUtils.toShortUuid(characteristic.getUuid()))) {
				// queued ends true if at least one read went in; queue refuses every one while
				// currentGatt is null.
				queued |= queue(characteristic, CharacteristicStatus.READ_CHARACTERISTIC, null, null);
			}
		}
		processNext();
		return queued;
	}

	/**
	 * Queues switching notify (or indicate) on or off for the characteristics listed by short UUID
	 * (all if null).
	 */
	public synchronized boolean enable(List<String> shortUuids, Collection characteristics, boolean indicate, boolean on) {
		if (characteristics == null) {
			return false;
		}
		boolean queued = false;
		for (Object item : characteristics) {
			BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) item;
			if (shortUuids == null || containsIgnoreCase(shortUuids, BleFormatUtils.toShortUuid(characteristic.getUuid()))) {
				// The remark carries "indicate" or "notify" to execute, which picks the descriptor
				// value from it.
				queued |= queue(characteristic, on ? CharacteristicStatus.ENABLE_CHARACTERISTIC : CharacteristicStatus.DISABLE_CHARACTERISTIC,
						indicate ? "indicate" : "notify", null);
			}
		}
		processNext();
		return queued;
	}

	/** Queues a write, split in parts of MAX_WRITE_LENGTH bytes. */
	public synchronized boolean write(byte[] data, UUID service, UUID characteristic, int writeMode, PacketProfile profile, FrameType frameType) {
		if (data == null || currentGatt == null) {
			return false;
		}
		// The offset == 0 term makes an empty array still queue one empty write. Example: 45 bytes
		// give parts at offsets 0, 20 and 40 of 20, 20 and 5 bytes, run in that order.
		for (int offset = 0; offset < data.length || offset == 0; offset += MAX_WRITE_LENGTH) {
			byte[] part = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + MAX_WRITE_LENGTH));
			ResponsePacket packet = new ResponsePacket();
			packet.setServiceUuid(service);
			packet.setCharacteristicUuid(characteristic);
			packet.setWriteMode(writeMode);
			packet.setCmdCode(profile);
			packet.setResponseType(frameType);
			// The part travels as hex text in the packet; execute turns it back into bytes through
			// getResponseBytes.
			packet.setResponseData(HexConverter.bytesToHex(part));
			GattMessage message = new GattMessage(currentGatt, packet);
			if (message.getCharacteristic() == null) {
				printLogMessage(getGeneralLogInfo(tag, "failed to write,no characteristic " + BleFormatUtils.formatUuid(characteristic), LogReportType.Write_Response, null, false));
				// Returns without calling processNext.
				return false;
			}
			message.setAction(CharacteristicStatus.WRITE_CHARACTERISTIC);
			messageQueue.offer(message);
		}
		processNext();
		return true;
	}

	private boolean queue(BluetoothGattCharacteristic characteristic, CharacteristicStatus action, String remark, ResponsePacket packet) {
		if (currentGatt == null) {
			return false;
		}
		GattMessage message = new GattMessage(currentGatt, packet);
		message.setCharacteristic(characteristic);
		message.setAction(action);
		message.setRemark(remark);
		messageQueue.offer(message);
		return true;
	}

	private static boolean containsIgnoreCase(List<String> values, String value) {
		for (String item : values) {
			if (item != null && item.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	public Queue<GattMessage> getPendingQueue() {
		return messageQueue.pending;
	}

	public void clearMessages() {
		messageQueue.clear();
		timeoutHandler.removeCallbacks(operationTimeout);
	}

	/** The next queued operation; removed from the queue when remove is true. */
	public synchronized GattMessage getCurrentMessage(boolean remove) {
		// This is the head of the pending list, not the running operation in currentMessage.
		return remove ? messageQueue.pending.poll() : messageQueue.pending.peek();
	}

	/** Starts the next queued operation unless one is running. */
	public synchronized void processNext() {
		// Loops so that an operation that fails to start is dropped and the next one is tried at
		// once.
		while (currentMessage == null && currentGatt != null) {
			GattMessage message = messageQueue.pending.poll();
			if (message == null) {
				return;
			}
			currentMessage = message;
			if (execute(message)) {
				// The timer is armed only for an operation the system accepted, and it stays armed
				// until messageQueue completes or finishes it.
				timeoutHandler.postDelayed(operationTimeout, OPERATION_TIMEOUT);
				return;
			}
			printLogMessage(getGeneralLogInfo(tag, "failed to start " + message.describe(), LogReportType.Gatt_Message, null, false));
			messageQueue.complete(message);
			// A refused start is reported to the worker the same way as a timeout.
			worker.onGattTimeout(message);
		}
	}

	private boolean execute(GattMessage message) {
		BluetoothGattCharacteristic characteristic = message.getCharacteristic();
		switch (message.getAction()) {
		case READ_CHARACTERISTIC:
			return currentGatt.readCharacteristic(characteristic);
		case WRITE_CHARACTERISTIC:
			// A null packet payload becomes an empty write.
			characteristic.setValue(message.getDataPacket().getResponseBytes() == null ? new byte[0] : message.getDataPacket().getResponseBytes());
			return currentGatt.writeCharacteristic(characteristic);
		// Every other action switches notify or indicate: ENABLE_CHARACTERISTIC turns it on and
		// anything else turns it off.
		default:
			boolean on = message.getAction() == CharacteristicStatus.ENABLE_CHARACTERISTIC;
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(ProtocolConstants.DESCRIPTOR_UUID);
			// setCharacteristicNotification only routes changes to this gatt on the phone, and the
			// descriptor write below tells the device; without the descriptor the step counts as
			// failed to start.
			if (!currentGatt.setCharacteristicNotification(characteristic, on) || descriptor == null) {
				return false;
			}
			byte[] value = !on ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
					: "indicate".equals(message.getRemark()) ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
							: BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
			descriptor.setValue(value);
			return currentGatt.writeDescriptor(descriptor);
		}
	}

	// ---- events from GattCallbackHandler ----

	void handleGatt(BluetoothGatt gatt) {
		currentGatt = gatt;
	}

	void logEvent(String event) {
		BleLog.log(this, event, 3);
	}

	void logMessage(String message) {
		BleLog.log(this, message, 3);
		if (callback != null) {
			callback.onMessage(message);
		}
	}

	String getStatus() {
		return String.valueOf(lastStatus);
	}

	boolean handleCharacteristic(UUID characteristic, int status, byte[] data) {
		return worker.acceptNotification(characteristic, status, data);
	}

	void afterDataHandled(UUID service, UUID characteristic, byte[] data) {
		if (data != null && callback != null) {
			callback.dispatchNotify(service, characteristic, data);
		}
	}

	void afterRead(UUID service, UUID characteristic, byte[] data) {
		if (callback != null && data != null) {
			callback.dispatchRead(service, characteristic, data);
			// The finished read is already off the pending list, so READ_DONE goes out after the
			// last read of a batch. Example: three queued reads give three dispatchRead calls and
			// one READ_DONE.
			if (!messageQueue.has(CharacteristicStatus.READ_CHARACTERISTIC)) {
				callback.dispatchCharacteristicStatus(CharacteristicStatus.READ_DONE, true, service, characteristic);
			}
		}
		// processNext starts nothing while currentMessage is still set, so the finished message
		// has to be cleared through messageQueue before this runs.
		processNext();
	}

	void afterWrite(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
		if (callback != null) {
			callback.dispatchWrite(service, characteristic, data, frameType);
		}
		processNext();
	}

	void publishDescriptorWrite(CharacteristicStatus action, UUID service, UUID characteristic) {
		worker.onCharacteristicSwitched(action);
		// Example: enabling three characteristics tells the worker three times and sends
		// ENABLE_DONE once, when no enable or disable is left pending.
		if (callback != null && !messageQueue.has(CharacteristicStatus.ENABLE_CHARACTERISTIC)
				&& !messageQueue.has(CharacteristicStatus.DISABLE_CHARACTERISTIC)) {
			CharacteristicStatus done = action == CharacteristicStatus.DISABLE_CHARACTERISTIC ? CharacteristicStatus.DISABLE_DONE
					: CharacteristicStatus.ENABLE_DONE;
			callback.dispatchCharacteristicStatus(done, true, service, characteristic);
		}
	}

	void publishDeviceStateChangeEvent(BluetoothGatt gatt, int status, int newState) {
		lastStatus = status;
		// connected is set before discovery starts, so a refused discovery is reported as
		// DISCONNECTED and not as CONNECTED_FAILED.
		connected = true;
		currentGatt = gatt;
		if (callback != null) {
			callback.dispatchConnectState(deviceAddress, DeviceConnectState.CONNECTED_GATT);
		}
		if (!gatt.discoverServices()) {
			handleGattStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
		}
	}

	/** The link failed or dropped: the gatt is closed and the worker told. */
	void handleGattStateChange(BluetoothGatt gatt, int status, int newState) {
		lastStatus = status;
		// Only a non-connected newState tears the link down; a connected one just records the
		// status.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			return;
		}
		// Read before close, which resets connected.
		boolean wasConnected = connected;
		close();
		// The gatt passed in is closed too, as it may not be the one close held.
		gatt.close();
		worker.onGattDisconnected();
		if (callback != null) {
			callback.dispatchConnectState(deviceAddress, wasConnected ? DeviceConnectState.DISCONNECTED : DeviceConnectState.CONNECTED_FAILED);
		}
	}

	void onBluetoothServiceDiscovered() {
		printLogMessage(getGeneralLogInfo(tag, "services discovered=" + deviceServices, LogReportType.Gatt_Services, null, true));
	}

	void onServicesReady(BluetoothGatt gatt, int status, LSDeviceGattService services) {
		// A failed discovery is handled as a dropped link; without a gatt only the log is written.
		if (services == null || !services.isDiscoveredSucceed()) {
			printLogMessage(getGeneralLogInfo(tag, "failed to discover services,status=" + status, LogReportType.Discover_Service, null, false));
			if (gatt != null) {
				handleGattStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
			}
			return;
		}
		// The worker gets the services before the WorkerCallback does.
		worker.onServicesReady(services);
		if (callback != null) {
			callback.dispatchServicesDiscovered(services);
		}
	}

	/**
	 * The queued operations; complete clears the running one.
	 */
	final class MessageQueue {

		final LinkedList<GattMessage> pending = new LinkedList<GattMessage>();

		synchronized void offer(GattMessage message) {
			pending.add(message);
		}

		synchronized void complete(GattMessage message) {
			// Only the running operation is cleared, so a late completion or timeout for another
			// message leaves the current one and its timer alone.
			if (message != null && message == currentMessage) {
				timeoutHandler.removeCallbacks(operationTimeout);
				currentMessage = null;
			}
		}

		/** Ends the running operation, whatever it is. */
		synchronized void finish() {
			// Unlike complete, this clears whatever is running; clear uses it when the queue is
			// reset.
			timeoutHandler.removeCallbacks(operationTimeout);
			currentMessage = null;
		}

		/**
		 * Looks only at pending messages, not at the running one.
		 */
		synchronized boolean has(CharacteristicStatus action) {
			for (GattMessage message : pending) {
				if (message.getAction() == action) {
					return true;
				}
			}
			return false;
		}

		synchronized void clear() {
			pending.clear();
			finish();
		}
	}
}
