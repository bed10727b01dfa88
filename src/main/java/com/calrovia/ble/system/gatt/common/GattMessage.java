/*
 * Wraps one GATT operation for a device: the connection, its address, the target characteristic,
 * the action and an optional outgoing packet. The packet constructor looks up the packet's
 * characteristic UUID among the connection's discovered services and sets its write type, so the
 * message is ready to write. The plain constructor leaves the characteristic and action to be
 * filled in through the setters. describe and toString render the message for logging.
 */
package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.tools.BleFormatUtils;

import java.util.UUID;

public class GattMessage {


	private int status;

	private int newState;

	private int rssi;

	private BluetoothGatt gatt;

	private String macAddress;

	private BluetoothGattCharacteristic characteristic;

	private BluetoothGattDescriptor descriptor;

	private CharacteristicStatus action;

	private ResponsePacket dataPacket;
	
	private String remark;
	
	/**
	 * Defaults to true; only setValid changes it.
	 */
	private boolean valid=true;
	
	/**
	 * macAddress stays null when gatt or its device is null; characteristic stays null when either
	 * argument is null or no discovered service holds the packet's UUID.
	 */
	public GattMessage(BluetoothGatt gatt,ResponsePacket dataPacket){
		this.gatt=gatt;
		this.dataPacket=dataPacket;
		if(gatt!=null&&gatt.getDevice()!=null){
			macAddress=gatt.getDevice().getAddress();
		}
		if(dataPacket!=null&&gatt!=null){
			characteristic=GattUtils.findCharacteristic(gatt.getServices(), dataPacket.getCharacteristicUuid());
			if(characteristic!=null){
				// A write mode equal to WRITE_TYPE_NO_RESPONSE keeps that type; any other mode,
				// for example WRITE_TYPE_DEFAULT or a custom value, falls back to
				// WRITE_TYPE_DEFAULT, which waits for the device's acknowledgement.
				int writeType=BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
				if(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE!=dataPacket.getWriteMode()){
					writeType=BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
				}
				characteristic.setWriteType(writeType);
			}

		}
	}
	
	public GattMessage(BluetoothGatt gatt){
		this.gatt=gatt;
		if(gatt!=null && gatt.getDevice()!=null){
			macAddress=gatt.getDevice().getAddress();
		}
	}

	public BluetoothGatt getGatt() {
		return gatt;
	}

	public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
		this.characteristic = characteristic;
	}

	public void setAction(CharacteristicStatus action) {
		this.action = action;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public BluetoothGattCharacteristic getCharacteristic() {
		return characteristic;
	}

	public CharacteristicStatus getAction() {
		return action;
	}

	public ResponsePacket getDataPacket() {
		return dataPacket;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isValid() {
		return valid;
	}

	public String describe(){
		return "BluetoothGattMessage [gatt="+BleFormatUtils.formatGatt(gatt)+", service="+BleFormatUtils.formatUuid(getServiceUuid())+", characteristic="+BleFormatUtils.formatUuid(getCharacteristicUuid())+", action="+action+", dataPacket="+dataPacket+"]";
	}
	
	public UUID getCharacteristicUuid(){
		if(characteristic==null){
			return null;
		}
		return characteristic.getUuid();
	}
	/**
	 * Goes through the characteristic to its owning service and returns null if either link is
	 * missing, which also keeps describe and toString from failing before a characteristic is set.
	 */
	public UUID getServiceUuid(){
		if(characteristic==null){
			return null;
		}
		if(characteristic.getService()==null){
			return null;
		}
		return characteristic.getService().getUuid();
	}


	@Override
	public String toString() {
		return "BluetoothGattMessage [status=" + status + ", newState="
				+ newState + ", rssi=" + rssi + ", gatt=" + gatt
				+ ", macAddress=" + macAddress + ", service="+BleFormatUtils.formatUuid(getServiceUuid())+", characteristic="+BleFormatUtils.formatUuid(getCharacteristicUuid())+", descriptor=" + descriptor
				+ ", action=" + action + ", dataPacket=" + dataPacket + "]";
	}

}
