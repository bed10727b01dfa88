package com.calrovia.ble.protocol;

import com.calrovia.ble.bean.constant.ProtocolType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * UUIDs of the services and characteristics the SDK talks to. Standard ones are those of the
 * Bluetooth SIG; the others are the devices' own.
 */
public final class ProtocolConstants {

	private ProtocolConstants() {
	}

	public static UUID uuid16(String shortUuid) {
		return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
	}

	/** Client characteristic configuration descriptor, written to enable notify or indicate. */
	public static final UUID DESCRIPTOR_UUID = uuid16("2902");

	public static final UUID DEVICEINFO_SERVICE_UUID = uuid16("180A");
	public static final UUID DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID = uuid16("2A23");
	public static final UUID DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID = uuid16("2A25");
	/** Short UUIDs of the device information characteristics read after connecting. */
	public static final List<String> READ_DEVICE_INFO_CHARACTERISTIC = Collections.unmodifiableList(Arrays.asList(
			"2A23", "2A24", "2A25", "2A26", "2A27", "2A28", "2A29"));

	public static final UUID STANDARD_HEART_RATE_SERVICE_UUID = uuid16("180D");
	public static final UUID STANDARD_HEART_RATE_MEASUREMENT_UUID = uuid16("2A37");

	/** A2/A3 scales: commands go to 8A20; A2 measurements come on 8A21/8A23, A3 ones on 8A24/8A22. */
	public static final UUID WEIGHT_SCALE_SERVICE_UUID_A2 = uuid16("7802");
	public static final UUID WEIGHT_SCALE_SERVICE_UUID_A3 = uuid16("7803");
	public static final UUID DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID = uuid16("8A20");
	public static final UUID WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = uuid16("8A21");
	public static final UUID WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID = uuid16("8A23");
	public static final UUID WEIGHT_SCALE_MEASUREMENT_UUID = uuid16("8A24");
	public static final UUID WEIGHT_SCALE_APPEND_MEASUREMENT_UUID = uuid16("8A22");

	/** A5 pedometers. */
	public static final UUID PEDOMETER_SERVICE_UUID_A5 = uuid16("A500");
	public static final UUID PEDOMETER_A5_INDICATE_CHARACTERISTIC_UUID = uuid16("A501");
	public static final UUID PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID = uuid16("A502");
	public static final UUID PEDOMETER_ANCS_SERVICE_UUID = uuid16("A560");
	public static final UUID PEDOMETER_ANCS_WRITE_CHARACTERISTIC_UUID = uuid16("A561");

	/** WeChat devices: service FEE7, write FEC7, indicate FEC8. */
	public static final UUID PEDOMETER_SERVICE_UUID_WECHAT = uuid16("FEE7");
	public static final UUID PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID = uuid16("FEC7");

	/** A6 devices: frames to A620, acknowledgements to A621; feature A641 and battery A640. */
	public static final UUID DEVICE_SERVICE_UUID_A6 = uuid16("A602");
	public static final UUID SERVICE_UUID_A6_BPM = uuid16("A603");
	public static final UUID DEVICE_A6_WRITE_DATA_UUID = uuid16("A620");
	public static final UUID DEVICE_A6_WRITE_ACK_UUID = uuid16("A621");
	public static final UUID DEVICE_A6_INFO_VOLTAGE_CHARACTERISTIC_UUID = uuid16("A640");
	public static final UUID DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID = uuid16("A641");

	/** Wi-Fi configuration channel: the device notifies on RX, the app writes to TX. */
	public static final UUID CHARACTERISTIC_RX_UUID = uuid16("A6F1");
	public static final UUID CHARACTERISTIC_TX_UUID = uuid16("A6F2");
	public static final UUID WRITE_WIFI_SSID_PASSWORD = uuid16("A6F3");

	/** Firmware upgrade: the DFU service (control point and packet) and the Apollo one. */
	public static final UUID DEVICE_DFU_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
	public static final UUID DEVICE_DFU_CONTROL_POINT_UUID = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
	public static final UUID DEVICE_DFU_PACKET_UUID = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
	public static final UUID APOLLO_DEVICE_DFU_SERVICE_UUID = uuid16("A700");

	/** The main service of each protocol, by UUID text. */
	public static final Map<String, ProtocolType> deviceServiceMap = new LinkedHashMap<String, ProtocolType>();

	static {
		deviceServiceMap.put(WEIGHT_SCALE_SERVICE_UUID_A2.toString(), ProtocolType.A2);
		deviceServiceMap.put(WEIGHT_SCALE_SERVICE_UUID_A3.toString(), ProtocolType.A3);
		deviceServiceMap.put(PEDOMETER_SERVICE_UUID_A5.toString(), ProtocolType.A5);
		deviceServiceMap.put(PEDOMETER_SERVICE_UUID_WECHAT.toString(), ProtocolType.WECHAT_PEDOMETER);
		deviceServiceMap.put(DEVICE_SERVICE_UUID_A6.toString(), ProtocolType.A6);
		deviceServiceMap.put(SERVICE_UUID_A6_BPM.toString(), ProtocolType.A6);
		deviceServiceMap.put(BloodPressureUuids.SERVICE.toString(), ProtocolType.STANDARD);
		deviceServiceMap.put(DEVICE_DFU_SERVICE_UUID.toString(), ProtocolType.UPGRADE);
		deviceServiceMap.put(APOLLO_DEVICE_DFU_SERVICE_UUID.toString(), ProtocolType.APOLLO_UPGRADE);
	}
}
