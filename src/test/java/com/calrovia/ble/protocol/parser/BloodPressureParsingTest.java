/*
 * Builds a Bluetooth blood-pressure measurement value in kPa with pulse rate and user ID, reads it
 * back through BloodPressureParser.parse, and checks that a value too short for its flags gives
 * null.
 */
package com.calrovia.ble.protocol.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrovia.ble.bean.BloodPressureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A blood-pressure measurement built here, read back by the SDK's parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BloodPressureParsingTest {

	@Test
	public void standardMeasurementCharacteristicIsRead() {
		// flags: kPa, pulse rate, user ID; SFLOAT 16.0 = 160 x 10^-1 kPa, 10.7, 12.5; pulse 64
		byte[] value = {0x0D, (byte) 0xA0, (byte) 0xF0, 0x6B, (byte) 0xF0, 0x7D, (byte) 0xF0, 0x40, 0x00, 0x03};

		BloodPressureData data = BloodPressureParser.parse(value);

		assertEquals("kPa", data.getDeviceSelectedUnit());
		assertEquals(16.0f, data.getSystolic(), 0.001f);
		assertEquals(10.7f, data.getDiastolic(), 0.001f);
		assertEquals(12.5f, data.getMeanArterialPressure(), 0.001f);
		assertEquals(64f, data.getPulseRate(), 0f);
		assertEquals(3, data.getUserId());
		// Flags 0x04 promise a user ID, but the seven bytes, the flags plus three two-byte
		// pressures, end before it, so parse returns null.
		assertNull(BloodPressureParser.parse(new byte[] {0x04, 0x78, 0x00, 0x50, 0x00, 0x5D, 0x00}));
	}
}
