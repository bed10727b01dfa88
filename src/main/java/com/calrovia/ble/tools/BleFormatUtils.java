package com.calrovia.ble.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerVoltage;
import com.calrovia.ble.bean.SportNotify;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.business.detect.common.DetectUtil;
import com.calrovia.ble.protocol.ProtocolConstants;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Formatting of BLE objects for logs, and small conversions the workers share.
 */
public final class BleFormatUtils {

	private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

	private BleFormatUtils() {
	}

	/** "2A35" for a Bluetooth base UUID, the full text otherwise; "null" for null. */
	public static String formatUuid(UUID uuid) {
		if (uuid == null) {
			return "null";
		}
		String text = uuid.toString();
		return text.startsWith("0000") && text.endsWith(BASE_UUID_SUFFIX) ? toShortUuid(uuid) : text;
	}

	public static String uuidToString(UUID uuid) {
		return formatUuid(uuid);
	}

	public static String toUuidString(UUID uuid) {
		return formatUuid(uuid);
	}

	/** The 16-bit part of a UUID, upper case. */
	public static String toShortUuid(UUID uuid) {
		return uuid.toString().substring(4, 8).toUpperCase();
	}

	public static String actionToString(CharacteristicStatus action) {
		return String.valueOf(action);
	}

	public static String formatGatt(BluetoothGatt gatt) {
		if (gatt == null) {
			return "null";
		}
		return "gatt@" + Integer.toHexString(System.identityHashCode(gatt)) + (gatt.getDevice() == null ? "" : "[" + gatt.getDevice().getAddress() + "]");
	}

	public static String gattToString(BluetoothGatt gatt) {
		return formatGatt(gatt);
	}

	public static String connectionStateToString(BluetoothGatt gatt, int status, int newState, String macAddress) {
		return "connection state change,device=" + macAddress + "; status=" + status + "; newState=" + newState + "; obj=" + formatGatt(gatt);
	}

	/** UUIDs of a list of services (or service UUIDs). */
	public static String servicesToString(List services) {
		StringBuilder text = new StringBuilder();
		if (services != null) {
			for (Object service : services) {
				UUID uuid = service instanceof UUID ? (UUID) service : ((android.bluetooth.BluetoothGattService) service).getUuid();
				text.append(text.length() == 0 ? "" : ",").append(formatUuid(uuid));
			}
		}
		return text.toString();
	}

	public static String describeServices(List services) {
		return servicesToString(services);
	}

	public static String formatServices(List services) {
		return servicesToString(services);
	}

	/** UUIDs of a queue of characteristics. */
	public static String formatCharacteristics(Collection characteristics) {
		StringBuilder text = new StringBuilder();
		if (characteristics != null) {
			for (Object characteristic : characteristics) {
				text.append(text.length() == 0 ? "" : ",").append(formatUuid(((BluetoothGattCharacteristic) characteristic).getUuid()));
			}
		}
		return text.toString();
	}

	public static String queueToString(Queue<String> queue) {
		return queue == null ? "null" : queue.toString();
	}

	/** The address in upper case "AA:BB:CC:DD:EE:FF" form, from that form or 12 hex digits; else null. */
	public static String toMacAddress(String text) {
		if (text == null) {
			return null;
		}
		String hex = text.replace(":", "").toUpperCase();
		if (hex.length() != 12) {
			return null;
		}
		StringBuilder mac = new StringBuilder();
		for (int i = 0; i < 12; i += 2) {
			mac.append(i == 0 ? "" : ":").append(hex, i, i + 2);
		}
		return BluetoothAdapter.checkBluetoothAddress(mac.toString()) ? mac.toString() : null;
	}

	public static String formatMacAddress(String macAddress) {
		return toMacAddress(macAddress);
	}

	public static String formatDeviceName(String macAddress) {
		return toMacAddress(macAddress);
	}

	/** The characteristics to enable for a protocol: the protocol's own ones, or all when it has none. */
	public static Queue getCharacteristicsByProtocol(Queue characteristics, ProtocolType protocolType) {
		Queue result = new LinkedList();
		if (characteristics == null) {
			return result;
		}
		for (Object item : characteristics) {
			BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) item;
			UUID service = characteristic.getService() == null ? null : characteristic.getService().getUuid();
			if (protocolType == ProtocolType.A5 && !ProtocolConstants.PEDOMETER_SERVICE_UUID_A5.equals(service)
					&& !ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID.equals(service)) {
				continue;
			}
			if ((protocolType == ProtocolType.WECHAT_PEDOMETER || protocolType == ProtocolType.WECHAT_CALL_PEDOMETER)
					&& !ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT.equals(service)) {
				continue;
			}
			result.add(characteristic);
		}
		return result;
	}

	/** The short UUIDs of the characteristics to enable for a protocol. */
	public static Queue<String> toCharacteristicQueue(Queue characteristics, ProtocolType protocolType) {
		Queue<String> result = new LinkedList<String>();
		for (Object characteristic : getCharacteristicsByProtocol(characteristics, protocolType)) {
			result.add(toShortUuid(((BluetoothGattCharacteristic) characteristic).getUuid()));
		}
		return result;
	}

	/** For CALL_SERVICE only the characteristics of the ANCS service; for other types all. */
	public static Queue getCharacteristicsByService(Queue characteristics, GattServiceType serviceType) {
		Queue result = new LinkedList();
		if (characteristics != null) {
			for (Object item : characteristics) {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) item;
				if (serviceType != GattServiceType.CALL_SERVICE || (characteristic.getService() != null
						&& ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID.equals(characteristic.getService().getUuid()))) {
					result.add(characteristic);
				}
			}
		}
		return result;
	}

	/** The band of the time between two moments (milliseconds), as DetectUtil bands it. */
	public static TimePeriod getTimePeriod(long start, long end) {
		if (start <= 0 || end < start) {
			return TimePeriod.UNKNOWN;
		}
		return DetectUtil.periodOfSeconds((end - start) / 1000);
	}

	public static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	/** Offset of the phone's time zone from UTC now, in milliseconds. */
	public static int getTimeZoneOffset() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis());
	}

	/** Offset of the phone's time zone in quarter hours, as devices take it in one byte. */
	public static int getTimeZoneValue() {
		return getTimeZoneOffset() / (15 * 60 * 1000);
	}

	/** True for null, and for an empty collection or map. */
	public static boolean isNull(Object value) {
		if (value instanceof Collection) {
			return ((Collection) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map) value).isEmpty();
		}
		return value == null;
	}

	/** The setting kind for a selector byte (hex), as CommandBuilder.buildConfigQueryPacket writes it. */
	public static DeviceConfigInfoType parseConfigInfoType(String selector) {
		switch (Integer.parseInt(selector, 16)) {
		case 0x01:
			return DeviceConfigInfoType.A5_PEDOMETER_USER_INFO;
		case 0x02:
			return DeviceConfigInfoType.A5_PEDOMETER_ALARM_CLOCK;
		case 0x03:
			return DeviceConfigInfoType.PEDOMETER_INCOMING_CALL_MESSAGE;
		case 0x04:
			return DeviceConfigInfoType.A5_HEART_RATE_DETECTION;
		case 0x05:
			return DeviceConfigInfoType.A5_PEDOMETER_SEDENTARY;
		case 0x06:
			return DeviceConfigInfoType.A5_PEDOMETER_ANTI_LOST;
		default:
			return null;
		}
	}

	/** A sports notification (hex): command byte, then the request type; null if too short. */
	public static SportNotify parseSportNotify(String hex) {
		byte[] data = HexConverter.hexToBytes(hex);
		return data == null || data.length < 2 ? null : new SportNotify(data[1] & 0xFF);
	}

	/** A battery reading: flag, millivolts (two bytes) and percentage; null if too short. */
	public static PedometerVoltage parseVoltage(byte[] data) {
		if (data == null || data.length < 4) {
			return null;
		}
		int millivolts = (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
		return new PedometerVoltage(data[0] & 0xFF, millivolts / 1000f, data[3] & 0xFF);
	}

	/** Percentage of a lithium cell between 3.4 V (empty) and 4.2 V (full). */
	public static int getBatteryPercentage(LsDeviceInfo deviceInfo, float voltage) {
		int percentage = Math.round((voltage - 3.4f) / 0.8f * 100);
		return Math.max(0, Math.min(100, percentage));
	}
}
