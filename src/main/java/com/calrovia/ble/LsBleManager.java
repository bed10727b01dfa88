package com.calrovia.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.calrovia.android.api.callback.AuthorizationCallback;
import com.calrovia.android.api.enums.AuthorizationResult;
import com.calrovia.android.api.model.DeviceAuthorizeRequest;
import com.calrovia.android.auth.DeviceAuthorizerFactory;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.business.BaseBusinessManager;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.ota.OtaUpgradeManager;
import com.calrovia.ble.business.pair.PairManager;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.weidong.lzsimplenetlibs.common.AppContextHolder;

import java.util.List;

/**
 * The SDK's entry point: initialize it once, then search and pair devices, and run the data
 * receive service for the measure devices (each authorized first). Device settings are the
 * LsBleInterface methods of LSDeviceSettingProfiles.
 */
public class LsBleManager extends LSDeviceSettingProfiles {

	/** Service named in device authorization requests. */
	private static final String AUTH_SERVICE_ID = "calrovia-ble-sdk";
	private static final String AUTH_SERVICE_VERSION = "1.0";

	/** The adapter state last broadcast (BluetoothAdapter.STATE_*); 255 until one comes. */
	public static int currentBluetoothState = 255;

	private static LsBleManager instance;

	private final BusinessCallback statusListener = new ManagerStatusListener(this);

	private LsBleManager() {
	}

	public static synchronized LsBleManager getInstance() {
		if (instance == null) {
			instance = new LsBleManager();
		}
		return instance;
	}

	/** Sets the SDK up with the application context and the app's key; false without a context. */
	public synchronized boolean initialize(Context context, String appKey) {
		if (context == null) {
			return false;
		}
		if (initFlag) {
			return true;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		BaseBusinessManager.setContext(app);
		AppContextHolder.setContext(app);
		DeviceAuthorizerFactory.getAuthorizer().setAppInfo(appKey, app.getPackageName());
		BluetoothStateManager.getInstance().register(app, new BluetoothEventListener(this));
		PairManager.getInstance().setStatusListener(statusListener);
		OtaUpgradeManager.getInstance().setStatusListener(statusListener);
		initFlag = true;
		printLogMessage(getPrintLogInfo("sdk initialized for " + app.getPackageName(), 3));
		return true;
	}

	public boolean hasInitialized() {
		return initFlag;
	}

	public boolean isOpenBluetooth() {
		return BluetoothStateManager.getInstance().isEnabled();
	}

	public boolean isSupportLowEnergy() {
		return BluetoothStateManager.getInstance().isSupported();
	}

	/** The busiest thing the SDK does: pairing, upgrading, receiving data, searching or nothing. */
	public ManagerStatus getLsBleManagerStatus() {
		if (PairManager.getInstance().getManagerStatus() != ManagerStatus.FREE) {
			return PairManager.getInstance().getManagerStatus();
		}
		if (OtaUpgradeManager.getInstance().getManagerStatus() != ManagerStatus.FREE) {
			return OtaUpgradeManager.getInstance().getManagerStatus();
		}
		if (SyncManager.getInstance().getManagerStatus() != ManagerStatus.FREE) {
			return SyncManager.getInstance().getManagerStatus();
		}
		return ScanManager.getInstance().getManagerStatus();
	}

	// ---- search and pairing ----

	public boolean searchLsDevice(SearchCallback callback, List<DeviceType> deviceTypes, BroadcastType broadcastType) {
		return initFlag && isBluetoothAvailable() && ScanManager.getInstance().startSearch(callback, deviceTypes);
	}

	public void stopSearch() {
		ScanManager.getInstance().stopSearch();
	}

	public boolean pairingWithDevice(LsDeviceInfo device, PairCallback callback) {
		return initFlag && isBluetoothAvailable() && PairManager.getInstance().pairingWithDevice(device, callback);
	}

	public void registeringDeviceID(String macAddress, String deviceId, DeviceRegisterState state) {
		PairManager.getInstance().registeringDeviceID(macAddress, deviceId, state);
	}

	public void inputOperationCommand(String macAddress, OperationCommand command, Object data) {
		PairManager.getInstance().inputOperationCommand(macAddress, command, data);
	}

	// ---- data receive service ----

	/** Replaces the measure devices (none for null), each authorized as addMeasureDevice authorizes one. */
	public void setMeasureDevice(List<LsDeviceInfo> devices) {
		SyncManager.getInstance().clearMeasureDevices();
		for (int i = 0; devices != null && i < devices.size(); i++) {
			addMeasureDevice(devices.get(i), null);
		}
	}

	/**
	 * Authorizes the device (once a day) and on success adds it to the measure devices; the
	 * callback gets the authorization result either way.
	 */
	public void addMeasureDevice(final LsDeviceInfo device, final AuthorizationCallback callback) {
		if (device == null || !initFlag) {
			if (callback != null) {
				callback.callback(AuthorizationResult.PARAMETER_ERROR);
			}
			return;
		}
		DeviceAuthorizeRequest request = new DeviceAuthorizeRequest(AUTH_SERVICE_VERSION, AUTH_SERVICE_ID,
				device.getMacAddress(), device.getModelNumber());
		DeviceAuthorizerFactory.getAuthorizer().authorize(request, new AuthorizationCallback() {
			@Override
			public void callback(AuthorizationResult result) {
				if (result != null && result.getCode() == AuthorizationResult.SUCCESS.getCode()) {
					SyncManager.getInstance().addMeasureDevice(device);
				}
				if (callback != null) {
					callback.callback(result);
				}
			}
		});
	}

	public boolean deleteMeasureDevice(String broadcastId) {
		return SyncManager.getInstance().deleteMeasureDevice(broadcastId);
	}

	public boolean startDataReceiveService(ReceiveDataCallback callback) {
		return initFlag && isBluetoothAvailable() && SyncManager.getInstance().startDataReceiveService(callback);
	}

	public void stopDataReceiveService() {
		SyncManager.getInstance().stopDataReceiveService();
	}

	public void registerDataSyncCallback(ReceiveDataCallback callback) {
		SyncManager.getInstance().registerDataSyncCallback(callback);
	}

	public DeviceConnectState checkDeviceConnectState(String macAddress) {
		return SyncManager.getInstance().checkDeviceConnectState(macAddress);
	}

	public boolean getWifiConnectStatus(String macAddress) {
		return SyncManager.getInstance().getWifiConnectStatus(macAddress);
	}

	/** The user of a scale, written to the scale (its address) when it connects. */
	public void setProductUserInfo(WeightUserInfo userInfo) {
		PushController.getInstance().setWeightUserInfo(userInfo);
	}

	/** Adds a line of the app's to the SDK log. */
	public void setLogMessage(String message) {
		printLogMessage(getPrintLogInfo(message, 3));
	}

	// ---- reported by BluetoothEventListener and ManagerStatusListener ----

	void analyseBluetoothStatus(int status) {
		currentBluetoothState = status;
		printLogMessage(getGeneralLogInfo(null, "bluetooth state=" + status, LogReportType.Operating_Msg, null, true));
		if (status == BluetoothAdapter.STATE_ON || status == BluetoothAdapter.STATE_OFF) {
			ScanManager.getInstance().updateScanStatus();
		}
	}

	void setManagerStatus(ManagerStatus status, String reason) {
		printLogMessage(getGeneralLogInfo(null, "sdk status=" + status + "; " + reason, LogReportType.Operating_Msg, null, true));
	}
}
