/*
 * Builds inputs for several SDK classes here and checks what each passes on. DeviceDataParser gets
 * A2 and A3 scale records on their characteristics, and WechatDataParser gets two notifications.
 * SendPacket gets a write's fragments, and ServiceRegistry and FirmwareFileParser get a zip
 * written to a temp file. One ParseListener adds both parsed objects and text results to a shared
 * list, so each test asserts on that list's count and order. The firmware test runs under a
 * Turkish default locale and restores the previous one afterwards.
 */
package com.calrovia.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.ota.FirmwareFileParser;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.protocol.parser.DeviceDataParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.WechatDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Scale records, WeChat packets, a write's fragments and a firmware package, built here and read by the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceDataTest {
    private final List<Object> results = new ArrayList<>();
    /**
     * Objects from onDataParsed and strings from onTextResult go into the same list, in arrival
     * order.
     */
    private final ParseListener listener = new ParseListener() {
        @Override
        public void onDataParsed(String address, Object data) {
            results.add(data);
        }

        @Override
        public void onTextResult(String address, String result) {
            results.add(result);
        }
    };

    /**
     * Each test passes the device type and protocol type that match the record it sends; the MAC
     * address only fills the device.
     */
    private DeviceDataParser scale(String type, String protocol) {
        LsDeviceInfo device = new LsDeviceInfo();
        device.setMacAddress("AA:BB:CC:DD:EE:FF");
        device.setDeviceType(type);
        device.setProtocolType(protocol);
        return new DeviceDataParser(device, listener);
    }

    @Test
    public void theA2ScalesWeightRecordReachesTheApp() {
        // no append measurement, 70.00 kg, user 1, impedance 1000.0 ohm
        byte[] record = {0x00, 0x58, 0x1B, 0, 0, 0, 0, 1, 0x10, 0x27, 0, 0};
        scale("01", "A2").parseDeviceData(record, ProtocolConstants.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID);

        assertEquals(1, results.size());
        assertEquals(70.0, ((WeightData_A2) results.get(0)).getWeight(), 0.001);
        assertEquals(1, ((WeightData_A2) results.get(0)).getUserNo());
    }

    @Test
    public void anA3BodyCompositionBeforeAnyWeightIsLeftOut() {
        // Ten zero bytes on the append-measurement characteristic of a new parser, with no weight
        // record sent before them.
        scale("02", "A3").parseDeviceData(new byte[10], ProtocolConstants.WEIGHT_SCALE_APPEND_MEASUREMENT_UUID);
        assertTrue(results.isEmpty());
    }

    @Test
    public void aWechatPacketStartedInTheLastNotificationIsKept() {
        WechatDataParser parser = new WechatDataParser(new LsDeviceInfo(), listener);
        // The first notification holds a whole packet FE 01 00 05 AA, five bytes with 05 in its
        // length byte. It then starts a second packet with FE 01 00.
        parser.processData(null, new byte[]{(byte) 0xFE, 1, 0, 5, (byte) 0xAA, (byte) 0xFE, 1, 0}, null);
        // These three bytes complete the second packet: FE 01 00 06 BB CC, six bytes, with 06 in
        // its length byte.
        parser.processData(null, new byte[]{6, (byte) 0xBB, (byte) 0xCC}, null);
        assertEquals(Arrays.asList("FE010005AA", "FE010006BBCC"), results);
    }

    @Test
    public void aWriteOfThirtyBytesIsDoneAfterItsTwoFragments() {
        byte[] content = new byte[30];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        SendPacket packet = new SendPacket(content, null, null, 1, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
        // The first 20 of the 30 bytes are not yet the whole write, so receiveFragment returns
        // false.
        assertFalse(packet.receiveFragment(Arrays.copyOfRange(content, 0, 20)));
        // The remaining 10 bytes bring the total to 30, so receiveFragment returns true.
        assertTrue(packet.receiveFragment(Arrays.copyOfRange(content, 20, 30)));
    }

    @Test
    public void aFirmwarePackageIsRecognisedAndItsImageReadUnderATurkishLocale() throws Exception {
        File zip = File.createTempFile("firmware", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One entry, app.bin, holding three bytes; the parser must hand back exactly those
            // bytes as the image.
            out.putNextEntry(new ZipEntry("app.bin"));
            out.write(new byte[]{1, 2, 3});
        }
        Locale locale = Locale.getDefault();
        // Under tr-TR, upper-casing "i" gives a dotted capital I, so file-name checks that change
        // case with the default locale would behave differently.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertTrue(ServiceRegistry.getInstance().isUpgradeFile(zip));
            // Of the callback's five values, only the image is kept.
            new FirmwareFileParser((size, frames, count, image, error) -> results.add(image)).parse(zip, "fw");
            // The image arrives later, so this loop tries up to 100 times, about 2 seconds,
            // sleeping and then running the main looper's pending work.
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If no image arrived, results.get(0) throws and the test fails.
            assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) results.get(0));
        } finally {
            // The previous locale is restored even when an assertion fails, so later tests in the
            // JVM see it again.
            Locale.setDefault(locale);
        }
    }
}
