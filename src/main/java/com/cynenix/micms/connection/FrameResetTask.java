/*
 * Timer task run 300 ms after the last read chunk: it posts code 9002 and discards any partly
 * assembled frame.
 */
package com.cynenix.micms.connection;

import java.util.TimerTask;

class FrameResetTask extends TimerTask {

    final SerialPortConnection2 connection;

    FrameResetTask(SerialPortConnection2 connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.handler.sendEmptyMessage(9002);
        connection.frameBuffer = null;
        connection.frameStarted = false;
        connection.frameLength = -1;
    }
}
