package com.calrovia.ble.bean.bmp;

/**
 * Error of a blood pressure measurement the cuff could not finish: error code and the time of
 * the attempt (year little endian, month, day, hour, minute, second).
 */
public class BMPErrorData {

	private int errorCode;
	private String time;

	public BMPErrorData(byte[] value) {
		if (value == null || value.length < 8) {
			return;
		}
		errorCode = value[0] & 0xFF;
		time = String.format("%04d-%02d-%02d %02d:%02d:%02d", (value[1] & 0xFF) | (value[2] & 0xFF) << 8, value[3], value[4],
				value[5], value[6], value[7]);
	}

	@Override
	public String toString() {
		return "BMPErrorData [errorCode=" + errorCode + ", time=" + time + "]";
	}
}
