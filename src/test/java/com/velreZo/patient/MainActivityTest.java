/*
 * Launches the app through ScreenDriver with the app's own Application, which the test checks is
 * TJMCareApp, after the backend is started once for the class. It taps each of the five main tabs
 * and checks that exactly one fragment is visible and that its tag is the tab button's text. It
 * also checks that the "/main/main_index" route opens MainActivity.
 */
package com.velreZo.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.velreZo.patient.driver.ScreenDriver;
import com.velreZo.patient.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test in the class, so the app has a backend when it launches.
        ScreenDriver.backend();
    }

    @Test
    public void appStartsOnTheTabsAndEachTabShowsItsScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TJMCareApp);
        ScreenDriver screen = new ScreenDriver();
        screen.launch();
        MainActivity main = (MainActivity) screen.current();
        String[] tabs = {"main_tab_home", "main_tab_health", "main_tab_science", "main_tab_message", "main_tab_me"};
        for (int i = 0; i < tabs.length; i++) {
            screen.tap(tabs[i]);
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // A second visible fragment after one tap fails here with this message.
                    assertEquals("one tab at a time", null, shown);
                    shown = f;
                }
            }
            // If no fragment was visible, shown is null and getTag throws, which fails the test.
            assertEquals(((android.widget.RadioButton) screen.view(tabs[i])).getText().toString(), shown.getTag());
        }
    }

    @Test
    public void theMainRouteOpensTheMainScreen() {
        ScreenDriver screen = new ScreenDriver();
        screen.route("/main/main_index", java.util.Collections.emptyMap());
        assertTrue(screen.current() instanceof MainActivity);
    }
}
