package com.calrovia.ble.bean.constant;

/**
 * Pressure unit of a blood pressure monitor; the value is the flag written to it.
 */
public enum DeviceUnit {
	MMHG(0), KPA(1);

	private final int unitValue;

	DeviceUnit(int unitValue) {
		this.unitValue = unitValue;
	}

	public int getUnitValue() {
		return unitValue;
	}
}
