package com.cynenix.micms.interfaces;

import android.content.Intent;

/**
 * Receives the start time chosen in the time-set dialog ("start_time" in seconds, confirmed by
 * "dialog_fragment_confirmed").
 */
public interface IWaveUpdateListener {

    void updateWave(Intent intent);
}
