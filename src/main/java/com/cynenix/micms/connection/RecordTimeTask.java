/*
 * Computes elapsed recording seconds and reports them through recordTime.
 */
package com.cynenix.micms.connection;

import com.cynenix.micms.util.EcgConstants;

class RecordTimeTask implements Runnable {
    final BLEConnection connection;

    RecordTimeTask(BLEConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // For example, 2500 samples at a sampleRate of 250 plus a segmentCounter of 3 give 13.
        connection.sessionOffset = connection.sampleCount / EcgConstants.sampleRate + connection.segmentCounter;
        connection.connectCallBack.recordTime(connection.sessionOffset);
    }
}
