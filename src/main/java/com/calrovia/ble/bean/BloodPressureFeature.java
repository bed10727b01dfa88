/*
 * Reads the first two bytes of the feature value as a little-endian flag word and prints its six
 * lowest bits as named booleans.
 */
package com.calrovia.ble.bean;

/**
 * Blood pressure feature characteristic (0x2A49): what the cuff can detect.
 */
public class BloodPressureFeature {

	private final int flags;

	public BloodPressureFeature(byte[] value) {
		// Null or one-byte input gives flags 0, and later bytes are ignored; for example, bytes
		// 0x05, 0x00 give 5, so bodyMovement and irregularPulse print true.
		flags = value == null || value.length < 2 ? 0 : (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
	}

	@Override
	public String toString() {
		return "BloodPressureFeature [bodyMovement=" + ((flags & 0x01) != 0) + ", cuffFit=" + ((flags & 0x02) != 0)
				+ ", irregularPulse=" + ((flags & 0x04) != 0) + ", pulseRange=" + ((flags & 0x08) != 0) + ", position="
				+ ((flags & 0x10) != 0) + ", multipleBond=" + ((flags & 0x20) != 0) + "]";
	}
}
