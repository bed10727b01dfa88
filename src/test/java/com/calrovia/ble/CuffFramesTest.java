/*
 * Sends the cuff's frames, built by BloodPressureCuff.frames, one at a time into the SDK's
 * FrameParser as data on the cuff's output characteristic. The test then checks the packet the
 * parser assembles and the blood-pressure record decoded from it. Every packet either parser
 * produces goes into one list, and receive returns the latest, so each check looks at the packet
 * made from the frames just sent. Corrupted checksum or length frames must come out unverified,
 * and intact frames sent afterwards to the same parser must verify again. PedometerPacketParser is
 * given a group that a new group interrupts.
 */
package com.calrovia.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.tools.HexConverter;
import com.velreZo.patient.driver.BloodPressureCuff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cuff's reading in A6 frames, as the SDK's frame parser takes them in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CuffFramesTest {
    private final List<DeviceDataPackage> packets = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test starts with its own parser and an
     * empty list.
     */
    private final FrameParser parser = new FrameParser(BloodPressureCuff.ADDRESS, new ParseListener() {
        @Override
        public void onFrameParsed(String address, DeviceDataPackage packet) {
            packets.add(packet);
        }
    });
    /**
     * These pressures and pulse are the values the first test expects back.
     */
    private final BloodPressureCuff cuff = new BloodPressureCuff(128, 84, 71);

    private DeviceDataPackage receive(List<byte[]> frames) {
        for (byte[] frame : frames) {
            parser.handleReceivedData(BloodPressureCuff.DATA_OUT, frame);
        }
        // If no frame completed a packet, the list is empty and get(-1) throws, which fails the
        // test.
        return packets.get(packets.size() - 1);
    }

    @Test
    public void theCuffsReadingComesThroughItsFrames() {
        LsDeviceInfo device = new LsDeviceInfo();
        // The broadcast id is set here so the decoded reading carries it, as checked on the last
        // assertion.
        device.setBroadcastID(BloodPressureCuff.BROADCAST_ID);

        DeviceDataPackage packet = receive(BloodPressureCuff.frames(cuff.measurement()));
        // The packet holds its data as a hex string, turned back into bytes for the record parser.
        BloodPressureData reading = FrameParser.parseBloodPressureData(HexConverter.hexToBytes(packet.getData()), device);

        assertTrue(packet.isVerified());
        assertEquals("4902", packet.getPacketCommand());
        assertEquals(128f, reading.getSystolic(), 0f);
        assertEquals(84f, reading.getDiastolic(), 0f);
        assertEquals(71f, reading.getPulseRate(), 0f);
        // The cuff has bound nobody, so boundUser is 0 and measurement writes Math.max(0, 1) = 1.
        assertEquals(1, reading.getUserId());
        assertEquals(BloodPressureCuff.BROADCAST_ID, reading.getBroadcastId());
    }

    @Test
    public void framesWithABadChecksumOrLengthAreNotVerified() {
        List<byte[]> badChecksum = BloodPressureCuff.frames(cuff.measurement());
        byte[] last = badChecksum.get(badChecksum.size() - 1);
        // The measurement is 23 bytes, more than 18, so frames appends its CRC-32: 27 bytes in two
        // frames of 18 and 9. This flips the lowest bit of the CRC's last byte.
        last[last.length - 1] ^= 0x01;
        assertFalse(receive(badChecksum).isVerified());

        List<byte[]> badLength = BloodPressureCuff.frames(cuff.measurement());
        // The first frame carries 18 data bytes, but its length byte now says 17.
        badLength.get(0)[1] = 17;
        assertFalse(receive(badLength).isVerified());

        // The same parser, after both bad groups, still verifies an intact set.
        assertTrue(receive(BloodPressureCuff.frames(cuff.measurement())).isVerified());
    }

    @Test
    public void packetsOfAnUnfinishedGroupStayOutOfTheNextGroup() {
        // This listener fills the same list, so the size check below counts only this parser's
        // packets.
        PedometerPacketParser pedometer = new PedometerPacketParser(BloodPressureCuff.ADDRESS, new ParseListener() {
            @Override
            public void onFrameParsed(String address, DeviceDataPackage packet) {
                packets.add(packet);
            }
        });
        // group 1001 of three packets stops after two; group 1002 of two packets follows
        pedometer.processData(BloodPressureCuff.DATA_OUT, packet(new byte[]{0x10, 0x01, 0x30, 0x01}, 0x11, 16), null);
        // Second packet of group 1001: head byte 0x02, then 19 bytes of 0x22.
        pedometer.processData(BloodPressureCuff.DATA_OUT, packet(new byte[]{0x02}, 0x22, 19), null);
        // A new group's head arrives before group 1001's third packet.
        pedometer.processData(BloodPressureCuff.DATA_OUT, packet(new byte[]{0x10, 0x02, 0x20, 0x01}, 0x33, 16), null);
        pedometer.processData(BloodPressureCuff.DATA_OUT, packet(new byte[]{0x02}, 0x04, 16), null);
        // the group's 28 bytes before its checksum, each byte two digits
        assertEquals(1, packets.size());
        // Group 1002's 16 bytes of 0x33, then 12 of the second packet's 16 bytes of 0x04, make 16
        // + 12 = 28 bytes. The payload is upper-cased before it is compared with bytesToHex's
        // output.
        assertEquals(HexConverter.bytesToHex(packet(new byte[0], 0x33, 16)) + HexConverter.bytesToHex(packet(new byte[0], 0x04, 12)),
                packets.get(0).getPayload().toUpperCase());
    }

    /** The head, then count bytes of that value. */
    private static byte[] packet(byte[] head, int value, int count) {
        // copyOf pads the array with zeros to head plus count bytes, and the fill overwrites that
        // tail. For example, a 4-byte head with count 16 gives 20 bytes, with indices 4 to 19 set
        // to value.
        byte[] packet = Arrays.copyOf(head, head.length + count);
        Arrays.fill(packet, head.length, packet.length, (byte) value);
        return packet;
    }
}
