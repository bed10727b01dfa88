package com.calrovia.ble.tools;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HeightData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.protocol.parser.BloodPressureParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parsers of the measurement records that A2/A3 scales, height rulers, kitchen scales and
 * pedometers notify. Multi-byte numbers are little endian; times are UTC seconds.
 */
public final class DataParseUtils {

	private DataParseUtils() {
	}

	/** Two hex digits of the low byte. */
	public static String toHexString(int value) {
		return String.format("%02X", value & 0xFF);
	}

	public static int uint16(byte[] data, int offset) {
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
	}

	static long uint32(byte[] data, int offset) {
		return uint16(data, offset) | (long) uint16(data, offset + 2) << 16;
	}

	static String formatDate(long utcSeconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(utcSeconds * 1000));
	}

	public static BloodPressureData parseBloodPressureData(byte[] data) {
		return BloodPressureParser.parse(data);
	}

	/**
	 * A2 weight record: flags (bit 0 append measurement follows), weight (0.01 kg, 2 bytes), UTC
	 * (4), user number, impedance (0.1 ohm, 2), impedance status, weight status. Null if short.
	 */
	public static WeightData_A2 parseA2WeightData(byte[] data) {
		if (data == null || data.length < 12) {
			return null;
		}
		WeightData_A2 weight = new WeightData_A2();
		weight.setHasAppendMeasurement((data[0] & 0x01) != 0);
		weight.setWeight(uint16(data, 1) / 100.0);
		weight.setDate(formatDate(uint32(data, 3)));
		weight.setUserNo(data[7] & 0xFF);
		weight.setResistance_2(uint16(data, 8) / 10.0);
		weight.setImpedanceStatus(data[10] & 0xFF);
		weight.setWeightStatus(data[11] & 0xFF);
		return weight;
	}

	/**
	 * Body composition appended to a weight record: body fat, water and muscle ratio (0.1 %
	 * each, 2 bytes), bone mass (0.1 kg, 2) and basal metabolism (kcal, 2).
	 */
	public static WeightData_A2 parseA2AppendData(WeightData_A2 last, byte[] data) {
		WeightData_A2 weight = last == null ? new WeightData_A2() : last;
		if (data != null && data.length >= 10) {
			weight.setBodyFatRatio(uint16(data, 0) / 10.0);
			weight.setBodyWaterRatio(uint16(data, 2) / 10.0);
			weight.setMuscleMassRatio(uint16(data, 4) / 10.0);
			weight.setBoneDensity(uint16(data, 6) / 10.0);
			weight.setBasalMetabolism(uint16(data, 8));
		}
		return weight;
	}

	/** The generic fat scale sends the A2 weight record. */
	public static WeightData_A2 parseGenericFatData(byte[] data) {
		return parseA2WeightData(data);
	}

	/** A3 weight record: the A2 layout, read into an A3 reading. */
	public static WeightData_A3 parseA3WeightData(byte[] data) {
		WeightData_A2 a2 = parseA2WeightData(data);
		if (a2 == null) {
			return null;
		}
		WeightData_A3 weight = new WeightData_A3();
		weight.setAppendMeasurement(a2.isHasAppendMeasurement());
		weight.setWeight(a2.getWeight());
		weight.setUtc(uint32(data, 3));
		weight.setDate(a2.getDate());
		weight.setUserId(a2.getUserNo());
		weight.setImpedance(a2.getResistance_2());
		weight.setImpedanceStatus(a2.getImpedanceStatus());
		weight.setWeightStatus(a2.getWeightStatus());
		return weight;
	}

	/** Body composition (A2 append layout) added to the last A3 reading. */
	public static WeightData_A3 parseA3AppendData(WeightData_A3 last, byte[] data) {
		WeightData_A3 weight = last == null ? new WeightData_A3() : last;
		WeightData_A2 append = parseA2AppendData(null, data);
		weight.setBodyFatRatio(append.getBodyFatRatio());
		weight.setBodyWaterRatio(append.getBodyWaterRatio());
		weight.setMuscleMassRatio(append.getMuscleMassRatio());
		weight.setBoneDensity(append.getBoneDensity());
		weight.setBasalMetabolism(append.getBasalMetabolism());
		return weight;
	}

	/** Height record: height (mm, 2 bytes), UTC (4). */
	public static HeightData parseHeightData(byte[] data) {
		HeightData height = new HeightData();
		if (data != null && data.length >= 6) {
			height.setHeight(uint16(data, 0) / 1000.0);
			height.setDate(formatDate(uint32(data, 2)));
		}
		return height;
	}

	/** Kitchen scale record: weight (0.1 g, 4 bytes), UTC (4). */
	public static KitchenScaleData parseKitchenScaleData(byte[] data) {
		KitchenScaleData weight = new KitchenScaleData();
		if (data != null && data.length >= 8) {
			weight.setWeight(uint32(data, 0) / 10.0);
			weight.setDate(formatDate(uint32(data, 4)));
		}
		return weight;
	}

	/** Pedometer record: UTC (4), steps (4), battery %, intensity level, sleep status. */
	public static PedometerData parsePedometerData(byte[] data) {
		PedometerData pedometer = new PedometerData();
		if (data != null && data.length >= 11) {
			pedometer.setDate(formatDate(uint32(data, 0)));
			pedometer.setWalkSteps((int) uint32(data, 4));
			pedometer.setBatteryPercent(data[8] & 0xFF);
			pedometer.setIntensityLevel(data[9] & 0xFF);
			pedometer.setSleepStatus(data[10] & 0xFF);
		}
		return pedometer;
	}
}
