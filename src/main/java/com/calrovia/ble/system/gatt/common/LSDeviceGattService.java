/*
 * Sorts a device's discovered GATT services into the queues that the connection code works from.
 * The constructor runs parseServices once. That pass skips any service that is neither a
 * registered protocol service nor the device information, current time or profile service, and
 * records the UUID of each service it keeps. It then files each characteristic of a kept service
 * as readable, writable or to be enabled for notifications. The getters hand out the internal
 * collections themselves, so changes callers make to them are seen here.
 */
package com.calrovia.ble.system.gatt.common;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.calrovia.ble.protocol.CurrentTimeUuids;
import com.calrovia.ble.protocol.ProfileServiceUuids;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class LSDeviceGattService {

	/**
	 * 服务列表
	 * */
	private List gattServices=new ArrayList();
	/**
	 * 读数据的特征列表
	 * */
	private Queue readCharacteristics=new LinkedList();
	/**
	 * 写数据的特征列表
	 * */
	private Queue writeCharacteristics=new LinkedList();
	/**
	 * 开启类型 支持notify和indicate的特征
	 * */
	private Queue<BluetoothGattCharacteristic> enableCharacteristics=new LinkedList<BluetoothGattCharacteristic>();

	/**
	 * Every characteristic of every kept service, whatever its properties.
	 */
	private Queue allCharacteristics=new LinkedList();
	
	/**
	 * Set by parseServices: false on null or empty input, otherwise true only if at least one
	 * characteristic of a kept service carries a descriptor.
	 */
	private boolean discoveredSucceed;
	
	/**
	 * The last kept service whose UUID matches a deviceServiceMap key other than the DFU one; null
	 * if none matches.
	 */
	private UUID serviceUuid;
	
	public LSDeviceGattService(List services){
		discoveredSucceed=parseServices(services);
	}
	
	private boolean parseServices(List services){
		if(services==null||services.size()==0){
			return false;
		}
		
		// Turns true at the first descriptor seen on any kept characteristic, whatever UUID that
		// descriptor has.
		boolean result=false;
		for (Iterator iterator = services.iterator(); iterator.hasNext();) {
			BluetoothGattService gattService =  (BluetoothGattService)iterator.next();
			if(!ServiceRegistry.getInstance().isSupportedService(gattService.getUuid())&&!ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(gattService.getUuid())&&!CurrentTimeUuids.SERVICE.equals(gattService.getUuid())&&!ProfileServiceUuids.SERVICE.equals(gattService.getUuid())){
				continue;
			}
			if(gattService.getUuid()!=null){
				gattServices.add(gattService.getUuid());
			}
			for(String uuidString:ProtocolConstants.deviceServiceMap.keySet()){
				// Keys are compared as strings ignoring case, so an upper-case key still matches
				// the lower-case text that UUID.toString() produces.
				if(!uuidString.equalsIgnoreCase(ProtocolConstants.DEVICE_DFU_SERVICE_UUID.toString())){  //过滤DFU服务
					if(uuidString.equalsIgnoreCase(gattService.getUuid().toString())){
						serviceUuid=gattService.getUuid();
					}
				}
			}
			
			List<BluetoothGattCharacteristic> characteristics=gattService.getCharacteristics();
			for (Iterator it =  characteristics.iterator(); it.hasNext();) {
				BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic) it.next();
				allCharacteristics.add(ch);
				// The RX characteristic is queued for enabling without looking at its properties
				// or descriptors.
				if(!ProtocolConstants.CHARACTERISTIC_TX_UUID.equals(ch.getUuid())){
					if(ProtocolConstants.CHARACTERISTIC_RX_UUID.equals(ch.getUuid())){
						enableCharacteristics.add(ch);
					}	
				}

				if(GattUtils.isReadable(ch)){
					readCharacteristics.add(ch);
				}
				if(GattUtils.isWritable(ch)){
					writeCharacteristics.add(ch);
				}
				if(ch.getDescriptors()!=null){
					List<BluetoothGattDescriptor> desc=ch.getDescriptors();
					for (Iterator itdes = desc.iterator(); itdes.hasNext();) {
						BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) itdes.next();
						// A notifiable characteristic carrying the DESCRIPTOR_UUID descriptor is
						// queued once; the contains check stops the RX characteristic, already
						// added above, from appearing twice.
						if(descriptor.getUuid().equals(ProtocolConstants.DESCRIPTOR_UUID)){
							if(GattUtils.isNotifiable(ch)&&!enableCharacteristics.contains(ch)){
								enableCharacteristics.add(ch);
							}	
						}
						
						result =true;
					}
				} 
				
			}
		}	
		return result;
	}
	
	
	public UUID getServiceUuid() {
		return serviceUuid;
	}

	/**
	 * Frame type of the answers written to the device: a WeChat device is first answered with
	 * its auth response.
	 */
	public FrameType getFrameType() {
		return gattServices.contains(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT) ? FrameType.RESPONSE_WECHAT_AUTH : FrameType.UNKNOWN;
	}

	/**
	 * Replaces the queue outright, dropping whatever parseServices put there.
	 */
	public void setEnableCharacteristics(Queue<BluetoothGattCharacteristic> enableCharacteristics) {
		this.enableCharacteristics = enableCharacteristics;
	}

	public List getGattServices() {
		return gattServices;
	}



	public Queue getReadCharacteristics() {
		return readCharacteristics;
	}



	public Queue getWriteCharacteristics() {
		return writeCharacteristics;
	}

	public Queue<BluetoothGattCharacteristic> getEnableCharacteristics() {
		return enableCharacteristics;
	}

	public boolean isDiscoveredSucceed() {
		return discoveredSucceed;
	}

	public Queue getAllCharacteristics() {
		return allCharacteristics;
	}
	
	public boolean hasReadCharacteristics(){
		return readCharacteristics!=null&&readCharacteristics.size()!=0;
	}
	
	public boolean hasEnableCharacteristics(){
		return enableCharacteristics!=null&&enableCharacteristics.size()!=0;
	}

	@Override
	public String toString() {
		return "LSDeviceGattService [gattServices=" + gattServices
				+ ", readCharacteristics=" + readCharacteristics
				+ ", writeCharacteristics=" + writeCharacteristics
				+ ", enableCharacteristics=" + enableCharacteristics
				+ ", isDiscoveredSucceed=" + discoveredSucceed + "]";
	}
	
}
