/*
 * Runs on the sample thread. It sleeps in 500 ms steps until streaming and binding are both on. It
 * then takes samples from sampleQueue and processes each one until streaming stops, the service
 * unbinds or the surface is removed.
 */
package com.cynenix.micms.connection;

import android.os.SystemClock;

class QueueDrainTask implements Runnable {
    final BLEConnection connection;

    QueueDrainTask(BLEConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        while (!connection.receivingData || !connection.serviceBound) {
            SystemClock.sleep(500L);
        }

        while (connection.receivingData && connection.serviceBound && connection.surfaceView != null) {
            Short value = connection.sampleQueue.poll();

            if (value != null) {
                connection.processSample(value);
            }
        }
    }
}
