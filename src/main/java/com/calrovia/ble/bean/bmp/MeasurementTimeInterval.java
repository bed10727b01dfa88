package com.calrovia.ble.bean.bmp;

/**
 * Automatic measurement schedule of a cuff: interval in minutes (little endian) and start/end
 * hour and minute.
 */
public class MeasurementTimeInterval {

	private int interval;
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;

	public MeasurementTimeInterval(byte[] value) {
		if (value == null || value.length < 6) {
			return;
		}
		interval = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
		startHour = value[2];
		startMinute = value[3];
		endHour = value[4];
		endMinute = value[5];
	}

	@Override
	public String toString() {
		return "MeasurementTimeInterval [interval=" + interval + ", start=" + startHour + ":" + startMinute + ", end=" + endHour
				+ ":" + endMinute + "]";
	}
}
