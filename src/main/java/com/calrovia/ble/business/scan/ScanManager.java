package com.calrovia.ble.business.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.pair.PairManager;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.system.BleScanCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.tools.HexConverter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE scanning for the SDK. A search (LsBleManager.searchLsDevice) reports the devices of the
 * asked types to its SearchCallback; the sync scan reports found devices to SyncManager, except
 * those it is connected to. The scan is restarted every getPauseTime() ms and pauses while a
 * device is pairing.
 */
public class ScanManager extends ScanConfigBase {

	private static final long SCAN_PERIOD = 10000L;

	private static ScanManager instance;

	final Handler scanHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			handleScanMessage(msg);
			return true;
		}
	});

	private final BleScanCallback resultCallback = new ScanResultCallback(this);
	private final Runnable restartTask = new RestartScanTask(this);
	private final ScanCallback leCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
			resultCallback.onScanResult(new BleScanResults(result.getDevice(), result.getRssi(), record));
		}

		@Override
		public void onScanFailed(int errorCode) {
			Message msg = scanHandler.obtainMessage();
			msg.arg1 = errorWhat;
			msg.arg2 = errorCode;
			scanHandler.sendMessage(msg);
		}
	};

	/** The last advertisement of each device, by address. */
	private final Map<String, LsDeviceInfo> scanResults = new ConcurrentHashMap<String, LsDeviceInfo>();
	/** Devices the sync scan does not report (they are connected or being synced). */
	private final Set<String> pausedDevices = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private SearchCallback searchCallback;
	private List<DeviceType> searchTypes;
	private BusinessCallback syncListener;
	private boolean scanning;

	private ScanManager() {
	}

	public static synchronized ScanManager getInstance() {
		if (instance == null) {
			instance = new ScanManager();
		}
		return instance;
	}

	/** Reports the devices of the given types (all when null or empty) until stopSearch. */
	public synchronized boolean startSearch(SearchCallback callback, List<DeviceType> types) {
		if (callback == null || !BluetoothStateManager.getInstance().isEnabled()) {
			return false;
		}
		searchCallback = callback;
		searchTypes = types;
		updateStatus(ManagerStatus.DEVICE_SEARCH, "start search");
		updateScanStatus();
		return true;
	}

	public synchronized void stopSearch() {
		searchCallback = null;
		updateStatus(ManagerStatus.FREE, "stop search");
		updateScanStatus();
	}

	/** Found devices go to the listener's onDeviceFound until stopSyncScan. */
	public synchronized void startSyncScan(BusinessCallback listener) {
		syncListener = listener;
		updateScanStatus();
	}

	public synchronized void stopSyncScan() {
		syncListener = null;
		pausedDevices.clear();
		updateScanStatus();
	}

	/** Stops the radio scan, e.g. before connecting; updateScanStatus or resumeScan restart it. */
	public synchronized void stopScan() {
		scanHandler.removeCallbacks(restartTask);
		if (scanning) {
			scanning = false;
			BluetoothLeScanner scanner = getScanner();
			try {
				if (scanner != null) {
					scanner.stopScan(leCallback);
				}
			} catch (RuntimeException e) {
				printLogMessage(getGeneralLogInfo(null, "failed to stop scan: " + e, LogReportType.Program_Exception, null, true));
			}
		}
	}

	/** The sync scan no longer reports this device. */
	public void stopScan(String macAddress) {
		if (macAddress != null) {
			pausedDevices.add(macAddress);
		}
	}

	public void cancelScan(String macAddress) {
		stopScan(macAddress);
	}

	/** The sync scan reports this device again, and scanning goes on if it had stopped. */
	public void resumeScan(String macAddress) {
		if (macAddress != null) {
			pausedDevices.remove(macAddress);
		}
		updateScanStatus();
	}

	public void removeDevice(String macAddress) {
		if (macAddress != null) {
			scanResults.remove(macAddress);
		}
	}

	/** A disconnected device counts as unseen until it advertises again. */
	public void onDisconnected(String macAddress) {
		removeDevice(macAddress);
	}

	/** The device as last seen by a scan, or null. */
	public LsDeviceInfo getScanResult(String macAddress) {
		return macAddress == null ? null : scanResults.get(macAddress);
	}

	/** Milliseconds between scan restarts. */
	public long getPauseTime() {
		return SCAN_PERIOD;
	}

	/** Scans while a search or the sync scan wants results and no device is pairing. */
	public synchronized void updateScanStatus() {
		boolean wanted = (searchCallback != null || syncListener != null)
				&& PairManager.getInstance().getManagerStatus() != ManagerStatus.DEVICE_PAIRING;
		if (!wanted) {
			stopScan();
		} else if (!scanning) {
			startScan();
		}
	}

	private BluetoothLeScanner getScanner() {
		BluetoothAdapter adapter = BluetoothStateManager.getInstance().getAdapter();
		return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
	}

	private synchronized void startScan() {
		BluetoothLeScanner scanner = getScanner();
		if (scanner == null) {
			return;
		}
		try {
			scanner.startScan(leCallback);
			scanning = true;
			resultCallback.onScanStart();
		} catch (RuntimeException e) {
			printLogMessage(getGeneralLogInfo(null, "failed to start scan: " + e, LogReportType.Program_Exception, null, true));
		}
	}

	void handleScanMessage(Message msg) {
		if (msg.arg1 == restartScanWhat) {
			stopScan();
			updateScanStatus();
		} else if (msg.arg1 == scanStartedWhat) {
			// a scan has started: it is restarted after the scan period
			scanHandler.removeCallbacks(restartTask);
			scanHandler.postDelayed(restartTask, getPauseTime());
		} else if (msg.arg1 == scanResultWhat) {
			handleScanResult((BleScanResults) msg.obj);
		} else if (msg.arg1 == errorWhat) {
			printLogMessage(getGeneralLogInfo(null, "scan failed, error=" + msg.arg2, LogReportType.Warning_Message, null, true));
			scanning = false;
			scanHandler.postDelayed(restartTask, getPauseTime());
		}
	}

	private void handleScanResult(BleScanResults result) {
		LsDeviceInfo device = toDeviceInfo(result);
		if (device == null) {
			return;
		}
		scanResults.put(device.getMacAddress(), device);
		SearchCallback search = searchCallback;
		if (search != null && isSearchedType(device.getDeviceType())) {
			search.onSearchResults(device);
		}
		BusinessCallback sync = syncListener;
		if (sync != null && !pausedDevices.contains(device.getMacAddress())) {
			sync.onDeviceFound(device.getMacAddress(), device);
		}
	}

	private boolean isSearchedType(String deviceType) {
		if (searchTypes == null || searchTypes.isEmpty()) {
			return true;
		}
		for (DeviceType type : searchTypes) {
			if (type != null && type.getValue().equals(deviceType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The device an advertisement describes: its services give the protocol; the first byte of
	 * the manufacturer data is the device type (01-09) and the rest the broadcast ID. Without
	 * these the type follows the protocol and the broadcast ID is the address without colons.
	 * Null when no service of a known protocol is advertised.
	 */
	static LsDeviceInfo toDeviceInfo(BleScanResults result) {
		if (result == null || result.getDevice() == null) {
			return null;
		}
		List<UUID> services = new ArrayList<UUID>();
		String name = null;
		byte[] manufacturer = null;
		byte[] record = result.getScanRecord();
		for (int i = 0; record != null && i + 1 < record.length;) {
			int length = record[i] & 0xFF;
			if (length == 0 || i + length >= record.length) {
				break;
			}
			int type = record[i + 1] & 0xFF;
			if (type == 0x02 || type == 0x03) {
				for (int j = i + 2; j + 1 <= i + length; j += 2) {
					int uuid = (record[j] & 0xFF) | ((record[j + 1] & 0xFF) << 8);
					services.add(ProtocolConstants.uuid16(String.format("%04x", uuid)));
				}
			} else if (type == 0x08 || type == 0x09) {
				name = new String(record, i + 2, length - 1, StandardCharsets.UTF_8).trim();
			} else if (type == 0xFF) {
				manufacturer = Arrays.copyOfRange(record, i + 2, i + 1 + length);
			}
			i += length + 1;
		}
		ProtocolType protocol = ServiceRegistry.getInstance().getProtocolType(services);
		if (protocol == ProtocolType.UNKNOWN) {
			return null;
		}
		String address = result.getDevice().getAddress();
		LsDeviceInfo device = new LsDeviceInfo();
		device.setMacAddress(address);
		device.setDeviceName(name);
		device.setRssi(result.getRssi());
		device.setProtocolType(protocol.toString());
		String deviceType = null;
		String broadcastId = address.replace(":", "");
		if (manufacturer != null && manufacturer.length > 0) {
			device.setManufactureData(HexConverter.toHexString(manufacturer));
			deviceType = DeviceType.fromValue(String.format("%02d", manufacturer[0] & 0xFF)) != null
					? String.format("%02d", manufacturer[0] & 0xFF) : null;
			if (deviceType != null && manufacturer.length > 1) {
				broadcastId = HexConverter.toHexString(Arrays.copyOfRange(manufacturer, 1, manufacturer.length));
			}
		}
		device.setDeviceType(deviceType != null ? deviceType : typeOf(protocol));
		device.setBroadcastID(broadcastId.toUpperCase());
		return device;
	}

	private static String typeOf(ProtocolType protocol) {
		switch (protocol) {
		case A2:
		case A3:
			return DeviceType.FAT_SCALE.getValue();
		case A5:
		case WECHAT_PEDOMETER:
			return DeviceType.PEDOMETER.getValue();
		default:
			return DeviceType.SPHYGMOMANOMETER.getValue();
		}
	}
}
