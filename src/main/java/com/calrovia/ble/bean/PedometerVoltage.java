package com.calrovia.ble.bean;

/**
 * Battery reading of a pedometer: flag (see VoltageState), voltage in volts and, when flag bit 1
 * is set, the device's own percentage.
 */
public class PedometerVoltage {

	private final int flag;
	private final float value;
	private final int batteryPercentage;
	private byte[] sourceData;

	public PedometerVoltage(int flag, float value, int batteryPercentage) {
		this.flag = flag;
		this.value = value;
		this.batteryPercentage = batteryPercentage;
	}

	public int getFlag() {
		return flag;
	}

	public float getValue() {
		return value;
	}

	public int getBatteryPercentage() {
		return batteryPercentage;
	}

	public boolean isValid() {
		return value > 0 || (flag & 0x02) != 0;
	}

	public byte[] getSourceData() {
		return sourceData;
	}

	public void setSourceData(byte[] sourceData) {
		this.sourceData = sourceData;
	}
}
