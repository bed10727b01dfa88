package com.calrovia.ble.protocol;

import java.util.UUID;

/**
 * 
 * <p>
 * 蓝牙当前时间服务的服务或特征UUID定义
 * 
 */
public final class CurrentTimeUuids {

	/**
	 * 表示蓝牙标准当前时间服务的UUID
	 */
	public static final UUID SERVICE = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");

	/**
	 * 表示当前标准的时间,读取特征UUID
	 */
	public static final UUID CURRENT_TIME = UUID.fromString("00002A2B-0000-1000-8000-00805f9b34fb");
	/**
	 * 表示本地的时间特征UUID
	 */
	public static final UUID LOCAL_TIME = UUID.fromString("00002A0F-0000-1000-8000-00805f9b34fb");
	/**
	 * 表示最后的更新时间UUID
	 */
	public static final UUID REFERENCE_TIME = UUID.fromString("00002A14-0000-1000-8000-00805f9b34fb");

}
