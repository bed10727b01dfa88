/*
 * Mutable description of one measuring device that the search fills and pairing completes. It can
 * be passed between screens as a Parcelable, and the parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Several fields, such as deviceUnit, registerMsg,
 * maxUserQuantity, registerStatus, syncAllData, autoRegister and supportedBinding, have getters
 * but no setters. In this class those fields are given values only when the object is rebuilt from
 * a parcel.
 */
package com.calrovia.ble.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A measuring device as found by a search and completed by pairing: its addresses, kind,
 * protocol, versions and registration. Parcelable so screens can hand it on in an intent.
 */
public class LsDeviceInfo implements Parcelable {

	private String deviceName;
	private String macAddress;
	private String broadcastID;
	private String deviceId;
	private String deviceSn;
	private String deviceType;
	private String protocolType;
	private String password;
	private String modelNumber;
	private String firmwareVersion;
	private String hardwareVersion;
	private String deviceUnit;
	private String manufactureData;
	private String registerMsg;
	/**
	 * A user slot on the device; it is parcelled as an int right after the strings.
	 */
	private int deviceUserNumber;
	private int maxUserQuantity;
	private int registerStatus;
	private int battery;
	/**
	 * Signal strength from the search result, stored as a plain int with no range check.
	 */
	private int rssi;
	private boolean supportedBinding;
	private boolean delayDisconnect;
	private boolean syncAllData;
	private boolean autoRegister;
	/**
	 * Not written to the parcel, so a copy rebuilt through CREATOR always has userInfo null. The
	 * transient keyword affects Java serialization only; Parcelable ignores it.
	 */
	private transient WeightUserInfo userInfo;

	public LsDeviceInfo() {
	}

	/**
	 * Reads the fourteen strings, then the five ints, then the flag array, in the same sequence
	 * writeToParcel uses. Any field added must be inserted at the same position in both methods,
	 * or every later value is read into the wrong field.
	 */
	protected LsDeviceInfo(Parcel in) {
		deviceName = in.readString();
		macAddress = in.readString();
		broadcastID = in.readString();
		deviceId = in.readString();
		deviceSn = in.readString();
		deviceType = in.readString();
		protocolType = in.readString();
		password = in.readString();
		modelNumber = in.readString();
		firmwareVersion = in.readString();
		hardwareVersion = in.readString();
		deviceUnit = in.readString();
		manufactureData = in.readString();
		registerMsg = in.readString();
		deviceUserNumber = in.readInt();
		maxUserQuantity = in.readInt();
		registerStatus = in.readInt();
		battery = in.readInt();
		rssi = in.readInt();
		// readBooleanArray needs an array whose length matches what was written, so this length
		// must stay equal to the four flags written at the end of writeToParcel.
		boolean[] flags = new boolean[4];
		in.readBooleanArray(flags);
		// Index order 0 to 3 must match the array literal in writeToParcel: supportedBinding,
		// delayDisconnect, syncAllData, autoRegister.
		supportedBinding = flags[0];
		delayDisconnect = flags[1];
		syncAllData = flags[2];
		autoRegister = flags[3];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceName);
		dest.writeString(macAddress);
		dest.writeString(broadcastID);
		dest.writeString(deviceId);
		dest.writeString(deviceSn);
		dest.writeString(deviceType);
		dest.writeString(protocolType);
		dest.writeString(password);
		dest.writeString(modelNumber);
		dest.writeString(firmwareVersion);
		dest.writeString(hardwareVersion);
		dest.writeString(deviceUnit);
		dest.writeString(manufactureData);
		dest.writeString(registerMsg);
		dest.writeInt(deviceUserNumber);
		dest.writeInt(maxUserQuantity);
		dest.writeInt(registerStatus);
		dest.writeInt(battery);
		dest.writeInt(rssi);
		// The four booleans travel as one array. Adding a flag means growing this literal and the
		// array read in the constructor together.
		dest.writeBooleanArray(new boolean[] { supportedBinding, delayDisconnect, syncAllData, autoRegister });
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild instances, so it must stay public
	 * static and named CREATOR.
	 */
	public static final Creator<LsDeviceInfo> CREATOR = new Creator<LsDeviceInfo>() {
		@Override
		public LsDeviceInfo createFromParcel(Parcel in) {
			return new LsDeviceInfo(in);
		}

		@Override
		public LsDeviceInfo[] newArray(int size) {
			return new LsDeviceInfo[size];
		}
	};

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getBroadcastID() {
		return broadcastID;
	}

	public void setBroadcastID(String broadcastID) {
		this.broadcastID = broadcastID;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public String getDeviceUnit() {
		return deviceUnit;
	}

	public String getManufactureData() {
		return manufactureData;
	}

	public void setManufactureData(String manufactureData) {
		this.manufactureData = manufactureData;
	}

	public String getRegisterMsg() {
		return registerMsg;
	}

	public int getDeviceUserNumber() {
		return deviceUserNumber;
	}

	public void setDeviceUserNumber(int deviceUserNumber) {
		this.deviceUserNumber = deviceUserNumber;
	}

	public int getMaxUserQuantity() {
		return maxUserQuantity;
	}

	public int getRegisterStatus() {
		return registerStatus;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public boolean isSupportedBinding() {
		return supportedBinding;
	}

	/**
	 * Kotlin screens use this pair as the property delayDisconnect; Java reads isDelayDisconnect.
	 */
	public boolean getDelayDisconnect() {
		return delayDisconnect;
	}

	/**
	 * Reads the same field as getDelayDisconnect; both return identical values.
	 */
	public boolean isDelayDisconnect() {
		return delayDisconnect;
	}

	public void setDelayDisconnect(boolean delayDisconnect) {
		this.delayDisconnect = delayDisconnect;
	}

	public boolean isSyncAllData() {
		return syncAllData;
	}

	public boolean isAutoRegister() {
		return autoRegister;
	}

	/**
	 * Because the field is transient and not parcelled, this returns null after the object has
	 * crossed a parcel.
	 */
	public WeightUserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public String toString() {
		// Leaves out the password, serial number, battery and the flags, so logging this string
		// does not show them.
		return "LsDeviceInfo [deviceName=" + deviceName + ", macAddress=" + macAddress + ", broadcastID=" + broadcastID
				+ ", deviceId=" + deviceId + ", deviceType=" + deviceType + ", protocolType=" + protocolType
				+ ", modelNumber=" + modelNumber + ", firmwareVersion=" + firmwareVersion + ", hardwareVersion="
				+ hardwareVersion + ", rssi=" + rssi + "]";
	}
}
