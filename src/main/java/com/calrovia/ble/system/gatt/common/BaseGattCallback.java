/*
 * GATT callback base adding event and message notification hooks that do nothing unless a subclass
 * overrides them.
 */
package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

public abstract class BaseGattCallback extends BluetoothGattCallback {

	public void notifyGattEvent(BluetoothGatt gatt,String event){
		
	}
	
	public void notifyEvent(String event){
		
	}
	
	public void notifyMessage(String message){
		
	}
}
