package com.cynenix.micms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.cynenix.micms.bean.CallResult;
import com.cynenix.micms.bean.SuccessResult;
import com.cynenix.micms.connection.BLEConnection;
import com.cynenix.micms.interfaces.ConnectCallBack;
import com.cynenix.micms.interfaces.IBLEConnection;
import com.cynenix.micms.interfaces.IBLEWatcher;
import com.cynenix.micms.interfaces.IGetHistoricalData;
import com.cynenix.micms.interfaces.IStartRecord;
import com.cynenix.micms.interfaces.IStopRecord;
import com.cynenix.micms.util.FileStorage;
import com.cynenix.mirhythm.algthm.RTECG;
import com.cynenix.mirhythm.algthm.RTFilter;
import com.cynenix.mirhythm.algthm.SegmentEvent;
import com.velreZo.patient.driver.EcgPatch;
import com.velreZo.patient.driver.ScreenDriver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's link to the patch stand-in: a lost connection, a recording stopped at once, a corrupt
 * frame. The screens are not needed, so a plain Application and Activity host the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgLinkRulesTest {
    private final EcgPatch patch = new EcgPatch(75);
    private IBLEConnection sdk;
    private volatile SuccessResult state;
    private volatile boolean synced;
    private volatile int liveUpdates, count = -1;

    @Before
    public void connect() {
        ScreenDriver.nativeLibraries();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView surface = new SurfaceView(activity);
        activity.setContentView(surface);
        shadowOf(Looper.getMainLooper()).idle();
        patch.on();
        sdk = BLEConnection.getInstance().init(activity, new ConnectCallBack() {
            public void connectResult(String result) {
                state = JSON.parseObject(result, CallResult.class).getSuccessResult();
            }

            public void diagnoseResult(SegmentEvent event) {
            }

            public void completeSynchronization() {
                synced = true;
            }

            public void synchronousProgress(int progress) {
            }

            public void startSynchronization() {
            }

            public void synchronizationError() {
            }

            public void recordTime(long seconds) {
            }
        }).addWatcher(new IBLEWatcher() {
            public void update(short sample, short battery, boolean leadOff, boolean beat, int rate, boolean abnormal, SegmentEvent event) {
                liveUpdates++;
            }

            public void notifyRealTimeData(byte[] data) {
            }
        }).setSurfaceView(surface);
        ScreenDriver.surfacesCreated(surface);
        sdk.connect(EcgPatch.ADDRESS);
        until(() -> state != null && state.isReceivingData());
    }

    @After
    public void off() {
        sdk.unBindService(); // its sample thread ends with the binding
        patch.off();
    }

    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records for the time given (0: stops at once), then brings the recording over; its samples. */
    private short[] record(long millis) throws InterruptedException {
        boolean[] started = {false};
        sdk.startSampling(new IStartRecord() {
            public void Success() {
                started[0] = true;
            }

            public void Fail() {
            }
        });
        until(() -> started[0]);
        Thread.sleep(millis);
        sdk.stopSampling(new IStopRecord() {
            public void Success() {
            }

            public void Fail() {
            }
        });
        until(() -> !state.isSampling());
        sdk.queryHistoricalDataCount(n -> count = n);
        until(() -> count >= 0);
        sdk.getHistoricalData(count, new IGetHistoricalData() {
            public void Success() {
            }

            public void Fail() {
            }
        });
        until(() -> synced);
        Thread.sleep(500); // the SDK writes the frames on another thread
        return FileStorage.readEcgFile(new File(sdk.getDataFilePath(), "RKeXECG.dat").getPath());
    }

    @Test
    public void aLostLinkStopsTheStreamAndTheRecordingGoesOnOnThePatch() throws InterruptedException {
        sdk.startSampling(new IStartRecord() {
            public void Success() {
            }

            public void Fail() {
            }
        });
        until(() -> state.isSampling());
        patch.outOfRange();
        until(() -> !state.isConnected());
        int updates = liveUpdates;
        Thread.sleep(1500);
        assertEquals(updates, liveUpdates);

        patch.backInRange();
        state = null;
        sdk.connect(EcgPatch.ADDRESS);
        until(() -> state != null && state.isReceivingData());
        assertTrue(state.isSampling());
        until(() -> liveUpdates > updates);
    }

    @Test
    public void aRecordingStoppedAtOnceComesOverWholeWithoutARating() throws InterruptedException {
        short[] samples = record(0);
        assertTrue(count < 125);
        int signal = 0;
        for (short flag : FileStorage.flags) {
            signal += flag == 0 ? 1 : 0;
        }
        assertEquals(count / 8 * 8, signal);
        List<Short> rates = new ArrayList<>();
        RTFilter.initFilter(1, 125, (short) 1, 0.67f, 50, 45);
        RTFilter.filter(samples);
        RTECG.diagnoseReport(samples, FileStorage.flags, rates, new ArrayList<>());
        assertTrue(rates.isEmpty());
        assertEquals(-1, RTECG.getUserHealthIndex());
    }

    @Test
    public void aHistoryFrameWithABadSumIsDropped() throws InterruptedException {
        patch.corruptHistoryFrame(0);
        short[] samples = record(2500);
        assertEquals((count + 143) / 144 - 1, samples.length / 144);
        assertFalse(samples.length == 0);
    }
}
