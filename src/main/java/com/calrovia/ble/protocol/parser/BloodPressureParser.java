package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.bean.BPMeasurementStatus;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.tools.DataParseUtils;

import java.util.Locale;

/**
 * Parser of the Bluetooth blood pressure measurement characteristic (0x2A35): flags, systolic,
 * diastolic and mean arterial pressure (SFLOAT), then as the flags say a time stamp, the pulse
 * rate (SFLOAT), the user ID and the measurement status.
 */
public final class BloodPressureParser {

	private static final int UNIT_KPA = 0x01;
	private static final int TIME_STAMP = 0x02;
	private static final int PULSE_RATE = 0x04;
	private static final int USER_ID = 0x08;
	private static final int STATUS = 0x10;

	private BloodPressureParser() {
	}

	/** The reading, or null when the value is shorter than its flags say. */
	public static BloodPressureData parse(byte[] value) {
		if (value == null || value.length < 7) {
			return null;
		}
		int flags = value[0] & 0xFF;
		int length = 7 + ((flags & TIME_STAMP) != 0 ? 7 : 0) + ((flags & PULSE_RATE) != 0 ? 2 : 0)
				+ ((flags & USER_ID) != 0 ? 1 : 0) + ((flags & STATUS) != 0 ? 2 : 0);
		if (value.length < length) {
			return null;
		}
		BloodPressureData data = new BloodPressureData();
		data.setDeviceSelectedUnit((flags & UNIT_KPA) != 0 ? "kPa" : "mmHg");
		data.setSystolic(sfloat(value, 1));
		data.setDiastolic(sfloat(value, 3));
		data.setMeanArterialPressure(sfloat(value, 5));
		int offset = 7;
		if ((flags & TIME_STAMP) != 0) {
			data.setDate(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", DataParseUtils.uint16(value, offset), value[offset + 2],
					value[offset + 3], value[offset + 4], value[offset + 5], value[offset + 6]));
			offset += 7;
		}
		if ((flags & PULSE_RATE) != 0) {
			data.setPulseRate(sfloat(value, offset));
			offset += 2;
		}
		if ((flags & USER_ID) != 0) {
			data.setUserId(value[offset] & 0xFF);
			offset += 1;
		}
		if ((flags & STATUS) != 0) {
			data.setMeasurementStatus(BPMeasurementStatus.parseA6Status((short) DataParseUtils.uint16(value, offset)));
		}
		return data;
	}

	/** IEEE 11073 16-bit float: 12-bit mantissa and 4-bit exponent, both signed. */
	static float sfloat(byte[] value, int offset) {
		int raw = DataParseUtils.uint16(value, offset);
		int mantissa = raw & 0x0FFF;
		int exponent = raw >> 12;
		if (mantissa >= 0x0800) {
			mantissa -= 0x1000;
		}
		if (exponent >= 0x08) {
			exponent -= 0x10;
		}
		return (float) (mantissa * Math.pow(10, exponent));
	}
}
