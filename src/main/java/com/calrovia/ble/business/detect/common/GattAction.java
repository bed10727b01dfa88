/*
 * Records one device's connection attempt: its GATT handle, request, success and disconnect
 * timestamps in epoch milliseconds, the resulting time band and an action classification.
 * Timestamps start at zero, which DetectUtil.periodSince reads as UNKNOWN, so callers set each
 * time as the matching event occurs.
 */
package com.calrovia.ble.business.detect.common;

import android.bluetooth.BluetoothGatt;

import com.calrovia.ble.bean.constant.TimePeriod;

public class GattAction {
	/*设备mac地址*/
	private String macAddress; 
	/*设备相应的GATT*/
	private BluetoothGatt gatt; 
	/*请求连接时间*/
	private long connectRequestTime; 
	/* 连接成功时间*/
	private long connectSuccessTime;  
	/*断开时间*/
	private long disconnectTime; 
	/*连接时间段*/
	private TimePeriod timePeriod; 
	/* 动作类型*/
	private ActionType actionType;  
	/*发生次数*/
	private int appearedTimes; 
	
	/**
	 * Only the MAC address is required, and it cannot be changed later. Everything else starts
	 * empty or UNKNOWN, so toString on a fresh instance shows zeros and UNKNOWN rather than nulls,
	 * apart from gatt.
	 */
	public GattAction(String macAddress){
		this.macAddress = macAddress;
		this.gatt = null;
		connectRequestTime = 0;
		connectSuccessTime = 0;
		disconnectTime = 0 ;
		timePeriod = TimePeriod.UNKNOWN;
		actionType = ActionType.UNKNOWN;
		appearedTimes = 0;
	}

	public long getConnectRequestTime() {
		return connectRequestTime;
	}

	public void setConnectRequestTime(long connectRequestTime) {
		this.connectRequestTime = connectRequestTime;
	}


	public void setGatt(BluetoothGatt gatt) {
		this.gatt = gatt;
	}

	public void setTimePeriod(TimePeriod timePeriod) {
		this.timePeriod = timePeriod;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public long getConnectSuccessTime() {
		return connectSuccessTime;
	}

	public void setConnectSuccessTime(long connectSuccessTime) {
		this.connectSuccessTime = connectSuccessTime;
	}

	public long getDisconnectTime() {
		return disconnectTime;
	}

	public void setDisconnectTime(long disconnectTime) {
		this.disconnectTime = disconnectTime;
	}

	public ActionType getActionType() {
		return actionType;
	}

	/**
	 * The label reads BluetoothGattAction, not the class name, so searches over logged text should
	 * use that label.
	 */
	@Override
	public String toString() {
		return "BluetoothGattAction [macAddress=" + macAddress + ", gatt=" + gatt + ", connectRequestTime="
				+ connectRequestTime + ", connectSuccessTime=" + connectSuccessTime + ", disconnectTime="
				+ disconnectTime + ", timePeriod=" + timePeriod + ", actionType=" + actionType + ", appearedTimes="
				+ appearedTimes + "]";
	}
	
}
