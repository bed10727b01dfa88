/*
 * Runs pairing sessions keyed by device address: pairingWithDevice stores the app's callback and a
 * pairing worker, then connects. Worker events come back through the shared PairEventRelay to
 * handleBusinessMessage, which calls the matching callback. The app answers prompts through
 * registeringDeviceID and inputOperationCommand, which find the worker by address and call its
 * type-specific method. A result (codes 8 or 22) or code 23 ends the session: callback and worker
 * are dropped, and the manager goes FREE when none remain.
 */
package com.calrovia.ble.business.pair;

import android.os.Bundle;
import android.os.Message;

import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolFactory;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.protocol.worker.pair.PairProtocolWorker;
import com.calrovia.ble.protocol.worker.pair.PairingWorker;
import com.calrovia.ble.protocol.worker.pair.PairingWorker2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pairs devices: a pairing worker per device (from ProtocolFactory), the app's input passed to
 * it, and its events (posted by PairEventRelay, arg1 = STATE_CODE_*) passed to the app's
 * PairCallback on the main thread. The manager is DEVICE_PAIRING while a device pairs.
 */
public class PairManager extends PairingConstants {

	private static PairManager instance;

	/** The pairing workers, by device address. */
	final Map<String, ProtocolHandler> pairingDevices = new ConcurrentHashMap<String, ProtocolHandler>();
	/**
	 * Kept apart from the workers so a callback can be looked up even while its worker is being
	 * released.
	 */
	private final Map<String, PairCallback> callbacks = new ConcurrentHashMap<String, PairCallback>();
	/**
	 * One relay serves every worker; events carry the device address or device so they can be
	 * matched back.
	 */
	private final BusinessCallback relay = new PairEventRelay(this);

	private PairManager() {
	}

	public static synchronized PairManager getInstance() {
		if (instance == null) {
			instance = new PairManager();
		}
		return instance;
	}

	/** Connects and pairs; false when the device or callback is missing or it already pairs. */
	public synchronized boolean pairingWithDevice(LsDeviceInfo device, PairCallback callback) {
		// The containsKey check makes a second pairing request for the same address return false
		// instead of replacing the running session.
		if (device == null || device.getMacAddress() == null || callback == null
				|| pairingDevices.containsKey(device.getMacAddress())) {
			return false;
		}
		String macAddress = device.getMacAddress();
		ProtocolHandler worker = ProtocolFactory.getInstance().createPairWorker(appContext, device);
		worker.setBusinessCallback(relay);
		// Stored before connect so events raised from the connection already find their callback
		// and worker.
		callbacks.put(macAddress, callback);
		pairingDevices.put(macAddress, worker);
		updateStatus(ManagerStatus.DEVICE_PAIRING, "pairing with " + macAddress);
		worker.connect(macAddress, ProtocolStackBuilder.buildPairingStack(device), SyncState.PAIRING);
		return true;
	}

	/** The device ID the app chose, answering CMD_DEVICE_ID. */
	public void registeringDeviceID(String macAddress, String deviceId, DeviceRegisterState state) {
		// For an unknown address the worker is null, and the warning below shows it as "null".
		ProtocolHandler worker = getProtocolHandler(macAddress);
		if (worker instanceof PairingWorker) {
			((PairingWorker) worker).confirmRegister(deviceId, state);
		} else {
			printLogMessage(getGeneralLogInfo(macAddress, "no device ID input for " + worker, LogReportType.Warning_Message, null, true));
		}
	}

	/** The app's answer to a command: a PairedConfirmInfo for CMD_PAIRED_CONFIRM, the number for CMD_RANDOM_NUMBER. */
	public void inputOperationCommand(String macAddress, OperationCommand command, Object data) {
		ProtocolHandler worker = getProtocolHandler(macAddress);
		// A String device ID is treated like registeringDeviceID with NORMAL_UNREGISTER.
		if (command == OperationCommand.CMD_DEVICE_ID && data instanceof String) {
			registeringDeviceID(macAddress, (String) data, DeviceRegisterState.NORMAL_UNREGISTER);
		} else if (command == OperationCommand.CMD_PAIRED_CONFIRM && data instanceof PairedConfirmInfo) {
			PairedConfirmInfo info = (PairedConfirmInfo) data;
			// A PairingWorker gets the user number and the confirm state, a PairProtocolWorker
			// only the user number; a worker of neither type ignores the confirm without a log
			// line.
			if (worker instanceof PairingWorker) {
				((PairingWorker) worker).confirmPairing(info.getUserNumber(), info.getPairedConfirmState());
			} else if (worker instanceof PairProtocolWorker) {
				((PairProtocolWorker) worker).bindUserNumber(info.getUserNumber(), null);
			}
		} else if (command == OperationCommand.CMD_RANDOM_NUMBER && worker instanceof PairingWorker2 && data != null) {
			((PairingWorker2) worker).inputRandomNumber(String.valueOf(data));
		} else {
			// Reached for example by CMD_RANDOM_NUMBER when the worker is not a PairingWorker2 or
			// data is null.
			printLogMessage(getGeneralLogInfo(macAddress, "unhandled input " + command + "=" + data, LogReportType.Warning_Message, null, true));
		}
	}

	PairCallback getPairCallback(String macAddress) {
		// The null guard is needed because ConcurrentHashMap throws on a null key.
		return macAddress == null ? null : callbacks.get(macAddress);
	}

	void removeCallback(String macAddress) {
		if (macAddress != null) {
			callbacks.remove(macAddress);
		}
	}

	ProtocolHandler getProtocolHandler(String macAddress) {
		return macAddress == null ? null : pairingDevices.get(macAddress);
	}

	/** The device's pairing is over: its callback and worker are dropped. */
	private void finishPairing(String macAddress) {
		// The callback goes first, so an event arriving while the worker is released no longer
		// reaches the app.
		removeCallback(macAddress);
		ProtocolHandler worker = macAddress == null ? null : pairingDevices.remove(macAddress);
		if (worker != null) {
			worker.release();
		}
		// Runs even for a null or unknown address, so an empty map always brings the manager back
		// to FREE.
		if (pairingDevices.isEmpty()) {
			updateStatus(ManagerStatus.FREE, "pairing finished");
		}
	}

	@Override
	protected void handleBusinessMessage(Message msg) {
		// The session ends after the callback even when no callback is registered, so a result
		// always frees the worker.
		if (msg.arg1 == STATE_CODE_8 || msg.arg1 == STATE_CODE_22) {
			// pairing result (8) or the device's state after an unbind (22), code in arg2
			LsDeviceInfo device = (LsDeviceInfo) msg.obj;
			String macAddress = device == null ? null : device.getMacAddress();
			PairCallback callback = getPairCallback(macAddress);
			if (callback != null) {
				callback.onPairResults(device, msg.arg2);
			}
			finishPairing(macAddress);
		} else if (msg.arg1 == STATE_CODE_9) {
			// User info leaves the session open; the app is expected to answer with input for the
			// same address.
			HandlerMessage data = (HandlerMessage) msg.obj;
			PairCallback callback = getPairCallback(data.getMacAddress());
			if (callback != null) {
				callback.onDiscoverUserInfo(data.getMacAddress(), (List<Object>) data.getData());
			}
		} else if (msg.arg1 == STATE_CODE_20) {
			Bundle data = msg.getData();
			String macAddress = data.getString(KEY_DEVICE_MAC);
			// An int with no matching OperationCommand gives null, and the app is then not told.
			OperationCommand command = toCommand(data.getInt(KEY_PAIRING_MODE));
			PairCallback callback = getPairCallback(macAddress);
			if (callback != null && command != null) {
				callback.onDeviceOperationCommandUpdate(macAddress, command, null);
			}
		} else if (msg.arg1 == STATE_CODE_23) {
			// Here obj is the address itself, and the session ends without a result callback.
			finishPairing((String) msg.obj);
		} else {
			// 12 (user info written) and 21 (pairing message) are only logged
			printLogMessage(getGeneralLogInfo(null, "pairing event " + msg.arg1 + ": " + msg.obj, LogReportType.Pair_Results, null, true));
		}
	}

	private static OperationCommand toCommand(int value) {
		// Linear search over all commands; the first whose value matches wins, and no match
		// returns null.
		for (OperationCommand command : OperationCommand.values()) {
			if (command.getValue() == value) {
				return command;
			}
		}
		return null;
	}
}
