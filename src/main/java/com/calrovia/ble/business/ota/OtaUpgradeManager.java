/*
 * Starts one upgrade per device address and tears it down when the worker reports a final status.
 * startUpgrade registers the worker, installs an UpgradeRelay as its callback and connects; the
 * relay forwards status and progress and calls finish on success or failure. finish releases the
 * worker and returns the manager to FREE only once no upgrade remains.
 */
package com.calrovia.ble.business.ota;

import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.business.BaseBusinessManager;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolFactory;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.ProtocolHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs firmware upgrades: one upgrade worker per device, built by ProtocolFactory from the file,
 * whose status and progress go to the caller's listener. The manager is UPGRADING while a worker
 * runs.
 */
public class OtaUpgradeManager extends BaseBusinessManager {

	private static OtaUpgradeManager instance;

	/**
	 * Guarded by this instance's lock, since both startUpgrade and finish are synchronized.
	 */
	private final Map<String, ProtocolHandler> workers = new HashMap<String, ProtocolHandler>();

	private OtaUpgradeManager() {
	}

	public static synchronized OtaUpgradeManager getInstance() {
		if (instance == null) {
			instance = new OtaUpgradeManager();
		}
		return instance;
	}

	/** Upgrades the device with the file; the device is first switched into upgrade mode. */
	public synchronized void startUpgrade(String macAddress, File file, OnDeviceUpgradeListener listener) {
		// When the registry rejects the request, this method returns without calling the listener.
		if (!ServiceRegistry.getInstance().checkUpgradeRequest(macAddress, file, listener)) {
			return;
		}
		// A second request for a device already upgrading is logged and dropped; the listener
		// hears nothing.
		if (workers.containsKey(macAddress)) {
			printLogMessage(getGeneralLogInfo(macAddress, "upgrade already running", LogReportType.Upgrade_Message, null, true));
			return;
		}
		ProtocolHandler worker = ProtocolFactory.getInstance().createUpgradeWorker(appContext, macAddress, file);
		// With no worker, UPGRADE_FAILURE and error code 2 go straight to the listener, and the
		// manager status stays as it was.
		if (worker == null) {
			if (listener != null) {
				listener.onDeviceUpdradeStateChange(macAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
			}
			return;
		}
		// Registered before connect so that a final status reported from then on finds the worker
		// in finish.
		workers.put(macAddress, worker);
		worker.setBusinessCallback(new UpgradeRelay(listener));
		updateStatus(ManagerStatus.UPGRADING, "upgrade " + macAddress);
		worker.connect(macAddress, ((BaseSyncWorker) worker).commandQueue, SyncState.ENTER_UPGRADE_MODE);
	}

	private synchronized void finish(String macAddress) {
		ProtocolHandler worker = workers.remove(macAddress);
		if (worker != null) {
			worker.release();
		}
		// With two devices upgrading, the first to finish leaves the manager UPGRADING until the
		// second ends.
		if (workers.isEmpty()) {
			updateStatus(ManagerStatus.FREE, "upgrade finished " + macAddress);
		}
	}

	/** Passes a worker's status and progress to the listener; success or failure ends the upgrade. */
	private final class UpgradeRelay extends BusinessCallback {

		private final OnDeviceUpgradeListener listener;

		UpgradeRelay(OnDeviceUpgradeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onUpgradeStatusChange(ProtocolHandler worker, String macAddress, DeviceUpgradeStatus status, int errorCode) {
			if (listener != null) {
				listener.onDeviceUpdradeStateChange(macAddress, status, errorCode);
			}
			if (status == DeviceUpgradeStatus.UPGRADE_SUCCESS || status == DeviceUpgradeStatus.UPGRADE_FAILURE) {
				// The worker's own address is preferred as the key, falling back to the address in
				// the event when no worker is passed.
				finish(worker != null ? worker.getDeviceAddress() : macAddress);
			}
		}

		@Override
		public void onUpgradeProgress(String macAddress, int progress) {
			if (listener != null) {
				listener.onDeviceUpgradeProcess(progress);
			}
		}
	}
}
