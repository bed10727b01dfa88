/*
 * Carries one worker event to a manager handler as a plain mutable holder. Every field starts null
 * and is filled through its setter, with no validation and no link between fields. A reader must
 * therefore check for null on any field the sending worker did not set.
 */
package com.calrovia.ble.bean;

import java.util.UUID;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.protocol.worker.ProtocolHandler;

/**
 * What a worker event carries to a manager handler: the device, the data and where it came from.
 */
public class HandlerMessage {
	private String macAddress;
	private LsDeviceInfo lsDevice;
	/**
	 * Typed as Object, so the reader must know the runtime type before casting; nothing in this
	 * class ties it to packetType.
	 */
	private Object data;
	/**
	 * Identifies the GATT service the data came through; it is null for events that have no
	 * characteristic behind them.
	 */
	private UUID serviceName;
	/**
	 * The characteristic within serviceName that produced or received the data.
	 */
	private UUID characteristicName;
	private PacketProfile packetType;
	private DeviceConnectState connectState;
	private ProductUserInfoType userInfoType;
	/**
	 * The handler object itself is stored, not a copy, so sender and receiver share the same
	 * instance.
	 */
	private ProtocolHandler protocolHandler;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public LsDeviceInfo getLsDevice() {
		return lsDevice;
	}

	public void setLsDevice(LsDeviceInfo lsDevice) {
		this.lsDevice = lsDevice;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public UUID getServiceName() {
		return serviceName;
	}

	public void setServiceName(UUID serviceName) {
		this.serviceName = serviceName;
	}

	public UUID getCharacteristicName() {
		return characteristicName;
	}

	public void setCharacteristicName(UUID characteristicName) {
		this.characteristicName = characteristicName;
	}

	public PacketProfile getPacketType() {
		return packetType;
	}

	public void setPacketType(PacketProfile packetType) {
		this.packetType = packetType;
	}

	public DeviceConnectState getConnectState() {
		return connectState;
	}

	public void setConnectState(DeviceConnectState connectState) {
		this.connectState = connectState;
	}

	public ProductUserInfoType getUserInfoType() {
		return userInfoType;
	}

	public void setUserInfoType(ProductUserInfoType userInfoType) {
		this.userInfoType = userInfoType;
	}

	public ProtocolHandler getProtocolHandler() {
		return protocolHandler;
	}

	public void setProtocolHandler(ProtocolHandler protocolHandler) {
		this.protocolHandler = protocolHandler;
	}
}
