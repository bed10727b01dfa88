package com.cynenix.micms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cynenix.micms.connection.parsing.ResponseParser;
import com.cynenix.micms.db.AbNormalEcgStorage;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.greendao.DBManager;
import com.cynenix.micms.util.DateUtils2;
import com.cynenix.micms.util.FileStorage;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ECG patch SDK on data built here. It needs none of the app, so a plain Application runs: the
 * app's own would set up its network clients, once for the test JVM, before any backend started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgSdkTest {

    @Test
    public void livePacketGivesCentredTwelveBitSamples() {
        // 12-bit samples 0x864, 0x79C, 0x800 and 0xFFF, two to every three bytes, low bits first
        byte[] packet = {0x64, (byte) 0xC8, 0x79, 0x00, (byte) 0xF8, (byte) 0xFF};
        List<Short> samples = ResponseParser.decodeSamples(packet);
        assertArrayEquals(new Object[]{(short) 100, (short) -100, (short) 0, (short) 2047}, samples.toArray());
    }

    @Test
    public void recordingOfOnePacketReadsBackItsEightSamplesAndFlag() throws Exception {
        // the live packet's samples 0x864 and 0x79C four times over, then the flag byte
        byte[] packet = {0x64, (byte) 0xC8, 0x79, 0x64, (byte) 0xC8, 0x79, 0x64, (byte) 0xC8, 0x79, 0x64, (byte) 0xC8, 0x79, 1};
        File file = File.createTempFile("one", ".dat");
        Files.write(file.toPath(), packet);
        assertArrayEquals(new short[]{100, -100, 100, -100, 100, -100, 100, -100}, FileStorage.readEcgFile(file.getPath()));
        assertArrayEquals(new short[]{1, 1, 1, 1, 1, 1, 1, 1}, FileStorage.flags);
    }

    @Test
    public void commandReplyStatusNeedsItsChecksum() {
        // acknowledgment (byte 4 = 1) of command 64; the last byte is the low byte of the sum
        byte[] reply = {(byte) 0xFF, 0x50, 0x00, 64, 1, (byte) 0x90};
        assertEquals(202, ResponseParser.parseStatus(reply, new byte[0]));
        reply[5] = (byte) 0x91;
        assertEquals(-1, ResponseParser.parseStatus(reply, new byte[0]));
    }

    @Test
    public void abnormalPieceIsStoredListedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        AbNormalEcgStorage storage = new AbNormalEcgStorage(context, "user1", "AA:BB");
        storage.save(new AbNormalECGPiece(null, "AA:BB", "user1", 7, "", new Date()), new short[]{1, -2, 3});

        List<AbNormalECGPiece> pieces = DBManager.getInstance(context).loadAllPieces("user1", "AA:BB");
        assertEquals(1, pieces.size());
        assertEquals(7, pieces.get(0).getMCode());
        File samples = new File(pieces.get(0).getMDataSrc());
        assertEquals(6, samples.length());

        storage.removeByDate(DateUtils2.today());
        storage.flush();
        assertTrue(DBManager.getInstance(context).loadAllPieces("user1", "AA:BB").isEmpty());
        assertFalse(samples.exists());
    }
}
