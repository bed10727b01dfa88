/*
 * Runs the ECG patch SDK on data built in each test. It covers ResponseParser's sample unpacking
 * and reply checksum, and FileStorage reading a recording and its flags. BLEConnection's RR
 * analysis runs twice over one folder, and a BluetoothLeService with no connection is asked for
 * signal strength. An abnormal piece goes from AbNormalEcgStorage into DBManager, through the
 * warning-list dialog and its refresh, and out again by date. analyseRR waits on a latch for
 * background results, and until waits for the UI by advancing the main looper.
 */
package com.cynenix.micms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynenix.micms.connection.BLEConnection;
import com.cynenix.micms.connection.parsing.ResponseParser;
import com.cynenix.micms.connection.services.BluetoothLeService;
import com.cynenix.micms.db.AbNormalEcgStorage;
import com.cynenix.micms.fragment.WarnListFragment;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.greendao.DBManager;
import com.cynenix.micms.util.DateUtils2;
import com.cynenix.micms.util.FileStorage;
import com.velreZo.patient.driver.EcgPatch;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        // Each three bytes hold two samples: 64 C8 79 gives 0x864 (0x64 plus the low nibble 8) and
        // 0x79C (0x79 then the high nibble C). Subtracting 0x800 gives 100 and -100; 00 F8 FF
        // gives 0x800 and 0xFFF, that is 0 and 2047.
        assertArrayEquals(new Object[]{(short) 100, (short) -100, (short) 0, (short) 2047}, samples.toArray());
    }

    @Test
    public void recordingOfOnePacketReadsBackItsEightSamplesAndFlag() throws Exception {
        // the live packet's samples 0x864 and 0x79C four times over, then the flag byte
        byte[] packet = {0x64, (byte) 0xC8, 0x79, 0x64, (byte) 0xC8, 0x79, 0x64, (byte) 0xC8, 0x79, 0x64, (byte) 0xC8, 0x79, 1};
        File file = File.createTempFile("one", ".dat");
        Files.write(file.toPath(), packet);
        // Twelve sample bytes give eight samples, and the thirteenth byte is the flag.
        assertArrayEquals(new short[]{100, -100, 100, -100, 100, -100, 100, -100}, FileStorage.readEcgFile(file.getPath()));
        // flags is static, so it holds what the readEcgFile call just above set; the single flag
        // byte appears once for each of the eight samples.
        assertArrayEquals(new short[]{1, 1, 1, 1, 1, 1, 1, 1}, FileStorage.flags);
    }

    @Test
    public void commandReplyStatusNeedsItsChecksum() {
        // acknowledgment (byte 4 = 1) of command 64; the last byte is the low byte of the sum
        byte[] reply = {(byte) 0xFF, 0x50, 0x00, 64, 1, (byte) 0x90};
        // 0xFF + 0x50 + 0x00 + 0x40 + 0x01 = 400 = 0x190, whose low byte 0x90 matches, so the
        // acknowledgment yields status 202.
        assertEquals(202, ResponseParser.parseStatus(reply, new byte[0]));
        reply[5] = (byte) 0x91;
        // With a wrong checksum byte the reply's status is not read, and the result is -1.
        assertEquals(-1, ResponseParser.parseStatus(reply, new byte[0]));
    }

    @Test
    public void rrAnalysisRunTwiceWritesTheIntervalsOnce() throws Exception {
        File folder = Files.createTempDirectory("rr").toFile();
        // The recording EcgPatch.stored builds is written under this file name in the folder that
        // analyseRR reads.
        Files.write(new File(folder, "RKeXECG.dat").toPath(), EcgPatch.stored(20, 75));
        String first = analyseRR(folder);
        assertFalse(first.isEmpty());
        // A second run over the same folder leaves RR.txt the same, so the intervals are not
        // written again.
        assertEquals(first, analyseRR(folder));
    }

    @Test
    public void signalStrengthIsNotAskedForWithoutAConnection() {
        // A new service has never connected, so readRssi returns false.
        assertFalse(new BluetoothLeService().readRssi());
    }

    private static String analyseRR(File folder) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The callback fires when the analysis finishes; the test then waits up to 30 seconds for
        // it before reading RR.txt.
        BLEConnection.getInstance().analyseRR(folder.getPath(), record -> done.countDown());
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return new String(Files.readAllBytes(new File(folder, "RR.txt").toPath()));
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 200);
            // idleFor advances Robolectric's clock so delayed main-thread posts run, and the sleep
            // gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void abnormalPieceIsStoredListedRefreshedAndCleared() throws Exception {
        Activity context = Robolectric.setupActivity(Activity.class);
        AbNormalEcgStorage storage = new AbNormalEcgStorage(context, "user1", "AA:BB");
        // Three samples, and a date of now, so the removal by today's date below matches this
        // piece.
        storage.save(new AbNormalECGPiece(null, "AA:BB", "user1", 7, "", new Date()), new short[]{1, -2, 3});

        List<AbNormalECGPiece> pieces = DBManager.getInstance(context).loadAllPieces("user1", "AA:BB");
        assertEquals(1, pieces.size());
        assertEquals(7, pieces.get(0).getMCode());
        File samples = new File(pieces.get(0).getMDataSrc());
        // Three 16-bit samples stored as 3 × 2 = 6 bytes.
        assertEquals(6, samples.length());

        // the warning list shows the piece, and again when pulled to refresh
        storage.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.warn_list_recyclerview);
        TextView count = dialog.findViewById(R.id.warn_list_count);
        // Rows are bound after the data loads, so this waits until the list shows the one piece.
        until(() -> list.getChildCount() == 1);
        // the pull's listener, as the list's SwipeRefreshLayout calls it
        Field refresh = WarnListFragment.class.getDeclaredField("refreshListener");
        refresh.setAccessible(true);
        // Clearing the count lets the wait below tell when the refresh has written it again.
        count.setText("");
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(context.getFragmentManager().findFragmentByTag("warn_list"))).onRefresh();
        until(() -> count.length() > 0);
        // One more second of looper time lets any late update run before the row count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getChildCount());

        storage.removeByDate(DateUtils2.today());
        storage.flush();
        assertTrue(DBManager.getInstance(context).loadAllPieces("user1", "AA:BB").isEmpty());
        // Removing the piece also deletes its sample file.
        assertFalse(samples.exists());
    }
}
