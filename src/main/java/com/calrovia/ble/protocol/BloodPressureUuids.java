package com.calrovia.ble.protocol;

import java.util.UUID;

/**
 * 
 * <p>
 * 血压服务中,服务和特征的UUID的定义
 * 
 */
public final class BloodPressureUuids {

	/**
	 * 表示蓝牙血压仪器的服务UUID。血压数据交换所依赖的蓝牙服务UUID.设备上主服务
	 */
	public static final UUID SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");

	/**
	 * 表示血压仪器,获取或设置特征UUID.服务特征,比如是否支持多用户
	 */
	public static final UUID FEATURE = UUID.fromString("00002A49-0000-1000-8000-00805f9b34fb");
	/**
	 * 表示血压仪器,获取血压监测读数特征UUID.READ,NOTIFY
	 */
	public static final UUID MEASUREMENT = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb");
	/**
	 * 表示血压袖带的特征UUID
	 */
	public static final UUID CUFF = UUID.fromString("00002A36-0000-1000-8000-00805f9b34fb");

	/**
	 * 血压自定义服务
	 */
	public static final UUID BMPCustomService = UUID.fromString("00008A81-0000-1000-8000-00805f9b34fb");

	/**
	 * 量测与量测间隔 (读/写)
	 */
	public static final UUID BMPMeasurementTimeInterval = UUID.fromString("00008A01-0000-1000-8000-00805f9b34fb");

	/**
	 * 个人信息 (读/写)
	 */
	public static final UUID BMPMeasurementInformation = UUID.fromString("00008A02-0000-1000-8000-00805f9b34fb");

	/**
	 * 删除历史血压数据
	 */
	public static final UUID BMPMeasurementDelete = UUID.fromString("00008A03-0000-1000-8000-00805f9b34fb");

	/**
	 * 取得最后量测之血压数据 (Notify Value)
	 */
	public static final UUID BMPMeasurementGetLatest = UUID.fromString("00008A04-0000-1000-8000-00805f9b34fb");

	/**
	 * 未处理异常血压数据 (Notify Value)
	 */
	public static final UUID BMPMeasurementErrorData = UUID.fromString("00008A05-0000-1000-8000-00805f9b34fb");

	/**
	 * 24小内血压数据结果 (Notify Value)
	 */
	public static final UUID BMPMeasurement24h = UUID.fromString("00008A06-0000-1000-8000-00805f9b34fb");

	/**
	 * 关掉蓝牙连线 (写)
	 */
	public static final UUID BMPCloseBTConnection = UUID.fromString("00008A08-0000-1000-8000-00805f9b34fb");

}
