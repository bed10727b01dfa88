package com.calrovia.ble.bean.constant;

/**
 * Kind of device; the value is the device type code that LsDeviceInfo.getDeviceType() holds.
 */
public enum DeviceType {
	WEIGHT_SCALE("01"), FAT_SCALE("02"), HEIGHT_RULER("03"), PEDOMETER("04"), SPHYGMOMANOMETER("08"), KITCHEN_SCALE("09");

	private final String value;

	DeviceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The type with the given code, or null when no type has it.
	 */
	public static DeviceType fromValue(String value) {
		for (DeviceType type : values()) {
			if (type.value.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
