/*
 * Timer task run every millisecond by startCOMListener; it drains the device only while the
 * connection is marked connected.
 */
package com.cynenix.micms.connection;

import java.util.TimerTask;

class ReadPollTask extends TimerTask {

    final SerialPortConnection2 connection;
    ReadPollTask(SerialPortConnection2 connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if (this.connection.connected) {
            connection.readAvailableData();
        }
    }
}
