package com.calrovia.ble.protocol.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.LsDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

/** Blood-pressure frames built here, read back by the SDK's parsers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BloodPressureParsingTest {

	@Test
	public void a6FrameGivesTheReadingOfItsDevice() {
		// state, remaining records, flags (pulse rate present), systolic, diastolic, mean
		// arterial pressure, status (irregular pulse), pulse rate
		byte[] frame = ByteBuffer.allocate(20).putShort((short) 0).putShort((short) 2).putInt(0x02)
				.putShort((short) 128).putShort((short) 84).putShort((short) 99).putShort((short) 0x04)
				.putShort((short) 71).array();
		LsDeviceInfo device = new LsDeviceInfo();
		device.setBroadcastID("A1B2C3D4");
		device.setDeviceId("0123456789AB");

		BloodPressureData data = FrameParser.parseBloodPressureData(frame, device);

		assertEquals(128f, data.getSystolic(), 0f);
		assertEquals(84f, data.getDiastolic(), 0f);
		assertEquals(99f, data.getMeanArterialPressure(), 0f);
		assertEquals(71f, data.getPulseRate(), 0f);
		assertEquals(2, data.getRemainCount());
		assertEquals("mmHg", data.getDeviceSelectedUnit());
		assertTrue(data.getMeasurementStatus().isIrregularPulse());
		assertEquals("A1B2C3D4", data.getBroadcastId());
		assertEquals("0123456789AB", data.getDeviceId());
	}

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
		assertNull(BloodPressureParser.parse(new byte[] {0x04, 0x78, 0x00, 0x50, 0x00, 0x5D, 0x00}));
	}
}
