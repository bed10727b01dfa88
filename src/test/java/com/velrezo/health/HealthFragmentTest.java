package com.velrezo.health;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velreZo.patient.driver.ScreenDriver;
import com.velrezo.health.ui.HealthFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {

    @BeforeClass
    public static void startBackend() {
        ScreenDriver.backend();
    }

    @Test
    public void healthTabShowsItsScreen() {
        ScreenDriver screen = new ScreenDriver();
        screen.launch();
        screen.tap("main_tab_health");
        Fragment tab = ((FragmentActivity) screen.current()).getSupportFragmentManager().findFragmentByTag("健康");
        assertTrue(tab instanceof HealthFragment && tab.isVisible() && tab.getView() != null);
    }
}
