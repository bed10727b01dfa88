package com.calrovia.ble;

import com.calrovia.ble.bean.BloodGlucoseData;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.WifiInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.WifiState;

/**
 * Data and states of the measuring devices while LsBleManager's data receive service runs.
 * Override what is needed.
 */
public abstract class ReceiveDataCallback {

	/** The connection state of a device, under its broadcast ID (or address). */
	public void onDeviceConnectStateChange(DeviceConnectState state, String broadcastId) {
	}

	/** Versions and battery of a device, read when it connects. */
	public void onReceiveDeviceInfo(LsDeviceInfo device) {
	}

	public void onReceiveBloodPressureData(BloodPressureData data) {
	}

	public void onReceiveBloodGlucoseData(BloodGlucoseData data) {
	}

	public void onReceiveWeightDta_A2(WeightData_A2 data) {
	}

	public void onReceiveWeightData_A3(WeightData_A3 data) {
	}

	public void onReceiveKitchenScaleData(KitchenScaleData data) {
	}

	public void onReceivePedometerData(PedometerData data) {
	}

	/** Pedometer data of other kinds, as an object with its packet profile and the raw hex. */
	public void onReceivePedometerMeasureData(Object data, PacketProfile profile, String hex) {
	}

	public void onPedometerSportsModeNotify(String macAddress, SportNotify sportNotify) {
	}

	public void onReceiveUserInfo(WeightUserInfo userInfo) {
	}

	public void onReceiveWifiScanResult(WifiInfo wifiInfo) {
	}

	public void onReceiveWifiScanEnd() {
	}

	public void onReceiveWifiConnectState(WifiState state) {
	}

	public void onReceiveWifiConfigInfo(int configStatus, String ssid) {
	}
}
