/*
 * Gives each worker's connection one entry point per GATT event and turns each call into a fixed
 * run of overridable hooks. The connection code calls a final dispatch method, which calls that
 * event's hooks one after another in the same call, in the order written. The same arguments go to
 * every hook of an event. A subclass overrides only the hook names it uses; the others stay empty,
 * and because the dispatchers are final, the order cannot be changed and no name can be skipped.
 * onMessage has no dispatcher here, so it runs only when called directly.
 */
package com.calrovia.ble.protocol.worker;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;

import java.util.UUID;

/**
 * GATT events of one worker's connection. The worker's callbacks name their hooks differently,
 * so each dispatch method calls every name of its event; the hooks do nothing unless overridden.
 */
public abstract class WorkerCallback {

	/** A connect request was (re)issued for the device. */
	public final void dispatchConnectStarted(String macAddress) {
		// The hooks run in this order. If a subclass overrides two of these names, both are
		// called, so any work placed in both runs twice for each connect request. An exception
		// thrown by one hook stops the later ones from running.
		resetTimeout(macAddress);
		onTimeoutReset(macAddress);
		onConnectionActivity(macAddress);
		onOnConnectionConfirmed(macAddress);
		onReconnectRequest(macAddress);
		onRestartRequest(macAddress);
		onDeviceReady(macAddress);
		onAddressFound(macAddress);
	}

	/** Services were discovered; the connection is ready for the worker's steps. */
	public final void dispatchServicesDiscovered(LSDeviceGattService services) {
		// onConnected runs before onServicesDiscovered. Steps started from onConnected therefore
		// begin before any setup done in onServicesDiscovered.
		onConnected(services);
		onServicesDiscovered(services);
	}

	/**
	 * The same address and state go to all four name variants. A subclass that overrides several
	 * of them receives one state change several times.
	 */
	public final void dispatchConnectState(String macAddress, DeviceConnectState state) {
		onConnectionStateChanged(macAddress, state);
		onConnectionStateChange(macAddress, state);
		onConnectStateChanged(macAddress, state);
		onConnectStateChange(macAddress, state);
	}

	/** A batch of reads, or of notify/indicate switches, has finished. */
	public final void dispatchCharacteristicStatus(CharacteristicStatus status, boolean success, UUID service, UUID characteristic) {
		// All six hooks get identical arguments, and success describes the whole batch. Handle the
		// event in a single override, or it is handled once for each override.
		onOnCharactertisticChanged(status, success, service, characteristic);
		onCharacteristicStatusChanged(status, success, service, characteristic);
		onCharacteristicStatusChange(status, success, service, characteristic);
		onCharacteristicStatus(status, success, service, characteristic);
		onCharacteristicResult(status, success, service, characteristic);
		onCharacteristicDone(status, success, service, characteristic);
	}

	/** A write completed; frameType is the one the write was queued with. */
	public final void dispatchWrite(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
		// The data array is passed by reference to all seven hooks. A hook that changes its bytes
		// alters what every later hook in this list sees.
		onOnCharacteristicWrite(service, characteristic, data, frameType);
		onWriteResult(service, characteristic, data, frameType);
		onCharacteristicWritten(service, characteristic, data, frameType);
		onCharacteristicWrite(service, characteristic, data, frameType);
		onDataSent(service, characteristic, data, frameType);
		onNotify(service, characteristic, data, frameType);
		onFrameData(service, characteristic, data, frameType);
	}

	/**
	 * onDeviceInfoReceived runs last, so it sees any change an earlier read hook made to the
	 * shared array.
	 */
	public final void dispatchRead(UUID service, UUID characteristic, byte[] data) {
		onOnCharacteristicRead(service, characteristic, data);
		onCharacteristicRead(service, characteristic, data);
		onReadValue(service, characteristic, data);
		onReadResult(service, characteristic, data);
		onDeviceInfoReceived(service, characteristic, data);
	}

	/** The device notified or indicated a value. */
	public final void dispatchNotify(UUID service, UUID characteristic, byte[] data) {
		// Nothing here parses the value. onValueParsed receives the same raw bytes as the six
		// hooks before it.
		onOnCharacteristicNotify(service, characteristic, data);
		onNotificationReceived(service, characteristic, data);
		onDataReceived(service, characteristic, data);
		onDataNotified(service, characteristic, data);
		onCharacteristicChanged(service, characteristic, data);
		onCharacteristicChange(service, characteristic, data);
		onValueParsed(service, characteristic, data);
	}

	/**
	 * Each default hook is empty. A dispatch to a subclass that overrides none of an event's names
	 * does nothing.
	 */
	public void resetTimeout(String macAddress) {
	}

	public void onTimeoutReset(String macAddress) {
	}

	public void onConnectionActivity(String macAddress) {
	}

	public void onOnConnectionConfirmed(String macAddress) {
	}

	public void onReconnectRequest(String macAddress) {
	}

	public void onRestartRequest(String macAddress) {
	}

	public void onDeviceReady(String macAddress) {
	}

	public void onAddressFound(String macAddress) {
	}

	/** A log message of the connection. */
	public void onMessage(String message) {
	}

	/**
	 * Called first by dispatchServicesDiscovered, with the same service object that
	 * onServicesDiscovered receives next.
	 */
	public void onConnected(LSDeviceGattService services) {
	}

	public void onServicesDiscovered(LSDeviceGattService services) {
	}

	/**
	 * First of the four state hooks; it runs before the other three see the change.
	 */
	public void onConnectionStateChanged(String macAddress, DeviceConnectState state) {
	}

	public void onConnectionStateChange(String macAddress, DeviceConnectState state) {
	}

	public void onConnectStateChanged(String macAddress, DeviceConnectState state) {
	}

	public void onConnectStateChange(String macAddress, DeviceConnectState state) {
	}

	/**
	 * First of the six status hooks, run before onCharacteristicStatusChanged.
	 */
	public void onOnCharactertisticChanged(CharacteristicStatus status, boolean success, UUID service, UUID characteristic) {
	}

	public void onCharacteristicStatusChanged(CharacteristicStatus status, boolean success, UUID service, UUID characteristic) {
	}

	public void onCharacteristicStatusChange(CharacteristicStatus status, boolean success, UUID service, UUID characteristic) {
	}

	public void onCharacteristicStatus(CharacteristicStatus status, boolean success, UUID service, UUID characteristic) {
	}

	public void onCharacteristicResult(CharacteristicStatus status, boolean success, UUID service, UUID characteristic) {
	}

	public void onCharacteristicDone(CharacteristicStatus status, boolean success, UUID service, UUID characteristic) {
	}

	/**
	 * First of the seven write hooks; frameType is passed on unchanged from dispatchWrite.
	 */
	public void onOnCharacteristicWrite(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
	}

	public void onWriteResult(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
	}

	public void onCharacteristicWritten(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
	}

	public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
	}

	public void onDataSent(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
	}

	public void onNotify(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
	}

	public void onFrameData(UUID service, UUID characteristic, byte[] data, FrameType frameType) {
	}

	public void onOnCharacteristicRead(UUID service, UUID characteristic, byte[] data) {
	}

	public void onCharacteristicRead(UUID service, UUID characteristic, byte[] data) {
	}

	public void onReadValue(UUID service, UUID characteristic, byte[] data) {
	}

	public void onReadResult(UUID service, UUID characteristic, byte[] data) {
	}

	public void onDeviceInfoReceived(UUID service, UUID characteristic, byte[] data) {
	}

	/**
	 * First of the seven notify hooks.
	 */
	public void onOnCharacteristicNotify(UUID service, UUID characteristic, byte[] data) {
	}

	public void onNotificationReceived(UUID service, UUID characteristic, byte[] data) {
	}

	public void onDataReceived(UUID service, UUID characteristic, byte[] data) {
	}

	public void onDataNotified(UUID service, UUID characteristic, byte[] data) {
	}

	public void onCharacteristicChanged(UUID service, UUID characteristic, byte[] data) {
	}

	public void onCharacteristicChange(UUID service, UUID characteristic, byte[] data) {
	}

	/**
	 * Last hook of dispatchNotify, called after every other notify name.
	 */
	public void onValueParsed(UUID service, UUID characteristic, byte[] data) {
	}
}
