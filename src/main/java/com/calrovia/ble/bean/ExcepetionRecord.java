package com.calrovia.ble.bean;

/**
 * A connection exception of a device, with the firmware and model it happened on.
 */
public class ExcepetionRecord {

	private final int exceptionCode;
	private final String firmwareVersion;
	private final String model;
	private final long time = System.currentTimeMillis();

	public ExcepetionRecord(int exceptionCode, String firmwareVersion, String model) {
		this.exceptionCode = exceptionCode;
		this.firmwareVersion = firmwareVersion;
		this.model = model;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}

	@Override
	public String toString() {
		return "ExcepetionRecord [exceptionCode=" + exceptionCode + ", firmwareVersion=" + firmwareVersion + ", model=" + model
				+ ", time=" + time + "]";
	}
}
