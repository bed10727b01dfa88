/*
 * Drives the cuff's search and measuring screens through ScreenDriver with a BloodPressureCuff
 * switched on first. Outcomes are checked in four places: the cuff's own fields, the current
 * activity, Robolectric's captured log lines and toasts, and view texts. The helpers build the
 * search-and-bind path once. Each test changes the cuff or the Bluetooth adapter before running
 * that path. The backend is started once for the class, before any screen opens.
 */
package com.velrezo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovia.android.api.enums.AuthorizationResult;
import com.velreZo.patient.driver.BloodPressureCuff;
import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.home.ui.SearchXyjBtActivity;
import com.velrezo.home.ui.XyjDetectionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The blood-pressure cuff (its stand-in): searched for and paired, then refused by the cuff SDK's
 * licence check on the measuring screen; a refused pairing, Bluetooth off.
 */
@RunWith(RobolectricTestRunner.class)
public class CuffTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and no screen
     * state carries over.
     */
    private final ScreenDriver screen = new ScreenDriver();

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    private void openSearch() {
        screen.open(SearchXyjBtActivity.class.getName(), Collections.emptyMap());
    }

    /** Opens the search, searches, taps the cuff found and confirms its binding. */
    private void searchAndBind() {
        openSearch();
        // The scan only lists the cuff if it was switched on first; otherwise item_lin has no row
        // to tap.
        screen.tap("start_or_stop");
        screen.tap("item_lin");
        screen.tap("id_confirm");
    }

    private int devicesListed() {
        // Each found device adds one child to parent_lin: 0 before a scan, 1 after it with one
        // cuff on.
        return ((ViewGroup) screen.view("parent_lin")).getChildCount();
    }

    private static boolean logged(String message) {
        // Compares whole messages exactly against every line ShadowLog has captured during this
        // test.
        return ShadowLog.getLogs().stream().anyMatch(log -> message.equals(log.msg));
    }

    /** Whether the app showed that toast (its toasts show their text in a view of their own). */
    private static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts without a custom view are skipped. contentEquals compares the text whatever
            // CharSequence type the view holds.
            TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            if (message != null && text.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void thePairedCuffIsRefusedByTheLicenceCheck() {
        BloodPressureCuff cuff = new BloodPressureCuff(128, 84, 71).on();
        searchAndBind();

        // boundUser 1 shows the pairing succeeded before the licence check refused the
        // measurement.
        assertEquals(1, cuff.boundUser);
        assertEquals(XyjDetectionActivity.class, screen.current().getClass());
        assertTrue(logged("resp of auth >>" + AuthorizationResult.UNCERFIFIED_BUNDLE));
        assertTrue(toasted("设备认证失败!"));
        // With the device refused, the connection state stays unknown and no systolic value is
        // filled in.
        assertEquals("设备连接状态:  未知", screen.text("device_conn"));
        assertEquals("", screen.text("systolic"));
    }

    @Test
    public void aCuffThatRefusesThePairingIsNotMeasured() {
        BloodPressureCuff cuff = new BloodPressureCuff(128, 84, 71).on();
        // The cuff declines the pairing confirmation, so boundUser stays 0 and the app stays on
        // the search screen.
        cuff.confirmsPairing = false;
        searchAndBind();

        assertEquals(0, cuff.boundUser);
        assertEquals(SearchXyjBtActivity.class, screen.current().getClass());
    }

    @Test
    public void withBluetoothOffTheFirstTapTurnsItOn() {
        new BloodPressureCuff(128, 84, 71).on();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openSearch();
        // With Bluetooth off, the first tap only turns it on and no scan runs, so the list stays
        // empty.
        screen.tap("start_or_stop");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0, devicesListed());

        // With Bluetooth on, the second tap scans and lists the one cuff.
        screen.tap("start_or_stop");
        assertEquals(1, devicesListed());
    }
}
