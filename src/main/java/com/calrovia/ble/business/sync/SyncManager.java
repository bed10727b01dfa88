package com.calrovia.ble.business.sync;

import android.os.Handler;
import android.os.Message;

import com.calrovia.ble.OnSettingListener;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BaseBusinessManager;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ProtocolFactory;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.protocol.worker.sync.SyncWorker2;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data receive service: scans for the app's measure devices, connects them one at a time
 * with a sync worker (ProtocolFactory) and passes their data to the app's ReceiveDataCallback on
 * the main thread. The workers report through connectCallback (SyncMessageDispatcher), which
 * posts to syncHandler with the event code in arg1. The manager is DATA_RECEIVE while it runs.
 */
public class SyncManager extends BaseBusinessManager {

	private static final long CONNECT_TIMEOUT_SECONDS = 60;

	private static SyncManager instance;

	final Handler syncHandler = handler;
	final BusinessCallback connectCallback = new SyncMessageDispatcher(this);
	private final BusinessCallback deviceSelector = new SyncDeviceSelector(this);
	/** Told at once of a disconnect, before the event is handled. */
	final ScanManager deviceStateRecorder = ScanManager.getInstance();

	/** The app's devices, by broadcast ID. */
	private final Map<String, LsDeviceInfo> measureDevices = new ConcurrentHashMap<String, LsDeviceInfo>();
	/** Measure devices the scan found (LsDeviceInfo by address), in the order found. */
	final Map syncDeviceMap = Collections.synchronizedMap(new LinkedHashMap());
	/** Devices connected first when found. */
	final List<LsDeviceInfo> preferredDevices = new ArrayList<LsDeviceInfo>();
	/** Devices connected only for call and message reminders (addresses). */
	final List<String> callServiceDevices = new ArrayList<String>();
	/** The sync workers, by address. */
	private final Map<String, ProtocolHandler> workers = new ConcurrentHashMap<String, ProtocolHandler>();
	/** Broadcast IDs of the devices with a worker. */
	private final Set<String> syncingDevices = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	Runnable timeoutFuture;
	private ReceiveDataCallback dataCallback;

	private SyncManager() {
	}

	public static synchronized SyncManager getInstance() {
		if (instance == null) {
			instance = new SyncManager();
		}
		return instance;
	}

	// ---- the app's devices ----

	public void clearMeasureDevices() {
		measureDevices.clear();
	}

	public boolean addMeasureDevice(LsDeviceInfo device) {
		if (device == null || device.getBroadcastID() == null) {
			return false;
		}
		measureDevices.put(device.getBroadcastID().toUpperCase(), device);
		return true;
	}

	/** Forgets the device and ends its connection. */
	public boolean deleteMeasureDevice(String broadcastId) {
		LsDeviceInfo device = broadcastId == null ? null : measureDevices.remove(broadcastId.toUpperCase());
		if (device == null) {
			return false;
		}
		removeSyncingDevice(device.getBroadcastID());
		return true;
	}

	// ---- the service ----

	/** Starts scanning for the measure devices; false when there are none or it runs already. */
	public synchronized boolean startDataReceiveService(ReceiveDataCallback callback) {
		if (measureDevices.isEmpty() || getManagerStatus() == ManagerStatus.DATA_RECEIVE) {
			return false;
		}
		dataCallback = callback;
		updateStatus(ManagerStatus.DATA_RECEIVE, "start data receive service");
		ScanManager.getInstance().startSyncScan(deviceSelector);
		return true;
	}

	public synchronized void stopDataReceiveService() {
		ScanManager.getInstance().stopSyncScan();
		for (String broadcastId : new ArrayList<String>(syncingDevices)) {
			removeSyncingDevice(broadcastId);
		}
		syncDeviceMap.clear();
		cancelTimeout();
		updateStatus(ManagerStatus.FREE, "stop data receive service");
	}

	/** Where the data goes; also replaces the callback of a running service. */
	public void registerDataSyncCallback(ReceiveDataCallback callback) {
		dataCallback = callback;
	}

	/** Wi-Fi results of A6 devices go to the data callback. */
	public ReceiveDataCallback getWifiCallback() {
		return dataCallback;
	}

	public DeviceConnectState checkDeviceConnectState(String macAddress) {
		ProtocolHandler worker = getProtocolHandler(macAddress);
		return worker == null ? DeviceConnectState.DISCONNECTED : worker.getConnectState();
	}

	/** Asks a connected Wi-Fi device for its connection state, answered via onReceiveWifiConnectState. */
	public boolean getWifiConnectStatus(String macAddress) {
		ProtocolHandler worker = getProtocolHandler(macAddress);
		if (!(worker instanceof BaseSyncWorker) || worker.getConnectState() != DeviceConnectState.CONNECTED_SUCCESS) {
			return false;
		}
		// netstrap request 0x0002 (connect status), no payload
		((BaseSyncWorker) worker).writeCharacteristic(new byte[] {0x02, 0x00, 0x00, 0x00}, ProtocolConstants.CHARACTERISTIC_RX_UUID);
		return true;
	}

	public void setRealtimeHeartRateSync(String macAddress, boolean start, OnSettingListener listener) {
		ProtocolHandler worker = getProtocolHandler(macAddress);
		if (worker instanceof SyncWorker2) {
			((SyncWorker2) worker).syncRealtimeHeartRate(start, listener);
		} else if (listener != null) {
			listener.onFailure(worker == null ? 7 : 8);
		}
	}

	/** The connected devices, by address. */
	public Map<String, LsDeviceInfo> getDevices() {
		Map<String, LsDeviceInfo> devices = new HashMap<String, LsDeviceInfo>();
		for (ProtocolHandler worker : workers.values()) {
			if (worker.getConnectState() == DeviceConnectState.CONNECTED_SUCCESS && worker.getDeviceInfo() != null) {
				devices.put(worker.getDeviceAddress(), worker.getDeviceInfo());
			}
		}
		return devices;
	}

	public ProtocolHandler getProtocolHandler(String macAddress) {
		return macAddress == null ? null : workers.get(macAddress);
	}

	/** A device the service syncs (one of the measure devices found, or with a worker). */
	public boolean isSyncDevice(String macAddress) {
		return macAddress != null && (workers.containsKey(macAddress) || syncDeviceMap.containsKey(macAddress));
	}

	public boolean isCallServiceDevice(String macAddress) {
		return callServiceDevices.contains(macAddress);
	}

	// ---- used by the selector and the dispatcher ----

	LsDeviceInfo findSyncDevice(String macAddress) {
		return macAddress == null ? null : (LsDeviceInfo) syncDeviceMap.get(macAddress);
	}

	boolean isDeviceSyncing(String broadcastId) {
		return broadcastId != null && syncingDevices.contains(broadcastId);
	}

	synchronized void connectDevice(LsDeviceInfo device, BusinessCallback callback) {
		ProtocolHandler worker = ProtocolFactory.getInstance().createSyncWorker(appContext, device);
		worker.setBusinessCallback(callback);
		workers.put(device.getMacAddress(), worker);
		syncingDevices.add(device.getBroadcastID());
		cancelTimeout();
		timeoutFuture = new ConnectionTimeoutTask(this);
		handler.postDelayed(timeoutFuture, CONNECT_TIMEOUT_SECONDS * 1000);
		worker.connect(device.getMacAddress(), ProtocolStackBuilder.buildSyncStack(device), SyncState.SYNCING);
	}

	/** The device's worker is done: it is released and the device may be connected again. */
	synchronized void removeSyncingDevice(String broadcastId) {
		if (broadcastId == null) {
			return;
		}
		syncingDevices.remove(broadcastId);
		for (ProtocolHandler worker : new ArrayList<ProtocolHandler>(workers.values())) {
			LsDeviceInfo device = worker.getDeviceInfo();
			if (device != null && broadcastId.equals(device.getBroadcastID())) {
				workers.remove(worker.getDeviceAddress());
				worker.release();
			}
		}
	}

	/** Goes on with the next found device (select) and keeps scanning while the service runs. */
	void restartDataSync(boolean select) {
		if (getManagerStatus() != ManagerStatus.DATA_RECEIVE) {
			return;
		}
		if (select) {
			deviceSelector.selectSyncDevice();
		}
		ScanManager.getInstance().startSyncScan(deviceSelector);
	}

	void printInfoLog(String message) {
		printLogMessage(getPrintLogInfo(message, 3));
	}

	private void cancelTimeout() {
		if (timeoutFuture != null) {
			handler.removeCallbacks(timeoutFuture);
			timeoutFuture = null;
		}
	}

	// ---- events ----

	@Override
	protected void handleBusinessMessage(Message msg) {
		ReceiveDataCallback callback = dataCallback;
		switch (msg.arg1) {
		case 1:
			onDeviceFound((LsDeviceInfo) msg.obj);
			break;
		case 2: {
			HandlerMessage data = (HandlerMessage) msg.obj;
			if (callback != null) {
				dispatchMeasureData(callback, data.getLsDevice(), String.valueOf(data.getData()), data.getPacketType());
			}
			break;
		}
		case 5: {
			HandlerMessage data = (HandlerMessage) msg.obj;
			if (data.getConnectState() == DeviceConnectState.CONNECTED_SUCCESS) {
				cancelTimeout();
			}
			ProtocolHandler worker = data.getProtocolHandler();
			LsDeviceInfo device = worker == null ? null : worker.getDeviceInfo();
			if (callback != null) {
				callback.onDeviceConnectStateChange(data.getConnectState(), device != null ? device.getBroadcastID() : data.getMacAddress());
			}
			break;
		}
		case 7:
			if (callback != null) {
				callback.onReceiveDeviceInfo((LsDeviceInfo) msg.obj);
			}
			break;
		case 17:
			if (callback != null) {
				dispatchObject(callback, msg.obj);
			}
			break;
		default:
			// 4 (call service state), 12 (user info written) and 16 (device property) are logged
			printLogMessage(getGeneralLogInfo(null, "sync event " + msg.arg1 + ": " + msg.obj, LogReportType.Callback_Message, null, true));
			break;
		}
	}

	/** A found device that is a measure device (by broadcast ID or address) becomes a sync candidate. */
	private void onDeviceFound(LsDeviceInfo found) {
		if (found == null || getManagerStatus() != ManagerStatus.DATA_RECEIVE) {
			return;
		}
		LsDeviceInfo device = found.getBroadcastID() == null ? null : measureDevices.get(found.getBroadcastID().toUpperCase());
		if (device == null) {
			for (LsDeviceInfo candidate : measureDevices.values()) {
				if (found.getMacAddress().equalsIgnoreCase(candidate.getMacAddress())) {
					device = candidate;
				}
			}
		}
		if (device == null) {
			return;
		}
		device.setMacAddress(found.getMacAddress());
		device.setRssi(found.getRssi());
		if (device.getProtocolType() == null) {
			device.setProtocolType(found.getProtocolType());
		}
		syncDeviceMap.put(device.getMacAddress(), device);
		deviceSelector.selectSyncDevice();
	}

	/** A measurement as hex: parsed by the device's type; what no parser takes is passed raw. */
	private static void dispatchMeasureData(ReceiveDataCallback callback, LsDeviceInfo device, String hex, PacketProfile profile) {
		byte[] bytes = HexConverter.hexToBytes(hex);
		DeviceType type = device == null ? null : DeviceType.fromValue(device.getDeviceType());
		Object data = null;
		if (bytes != null && type == DeviceType.SPHYGMOMANOMETER) {
			data = ProtocolType.A6.toString().equalsIgnoreCase(device.getProtocolType())
					? FrameParser.parseBloodPressureData(bytes, device) : DataParseUtils.parseBloodPressureData(bytes);
		} else if (bytes != null && (type == DeviceType.WEIGHT_SCALE || type == DeviceType.FAT_SCALE)) {
			data = ProtocolType.A3.toString().equalsIgnoreCase(device.getProtocolType())
					? DataParseUtils.parseA3WeightData(bytes) : DataParseUtils.parseA2WeightData(bytes);
		} else if (bytes != null && type == DeviceType.KITCHEN_SCALE) {
			data = DataParseUtils.parseKitchenScaleData(bytes);
		}
		if (data != null) {
			dispatchObject(callback, data);
		} else {
			callback.onReceivePedometerMeasureData(hex, profile, hex);
		}
	}

	private static void dispatchObject(ReceiveDataCallback callback, Object data) {
		if (data instanceof BloodPressureData) {
			callback.onReceiveBloodPressureData((BloodPressureData) data);
		} else if (data instanceof BloodGlucoseData) {
			callback.onReceiveBloodGlucoseData((BloodGlucoseData) data);
		} else if (data instanceof WeightData_A2) {
			callback.onReceiveWeightDta_A2((WeightData_A2) data);
		} else if (data instanceof WeightData_A3) {
			callback.onReceiveWeightData_A3((WeightData_A3) data);
		} else if (data instanceof KitchenScaleData) {
			callback.onReceiveKitchenScaleData((KitchenScaleData) data);
		} else if (data instanceof PedometerData) {
			callback.onReceivePedometerData((PedometerData) data);
		} else if (data instanceof WeightUserInfo) {
			callback.onReceiveUserInfo((WeightUserInfo) data);
		} else {
			callback.onReceivePedometerMeasureData(data, null, null);
		}
	}
}
