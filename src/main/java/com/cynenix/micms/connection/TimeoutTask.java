/*
 * Timer task armed by each write; if it is not cancelled within 18 seconds, it posts code 9001.
 */
package com.cynenix.micms.connection;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    final SerialPortConnection2 connection;
    TimeoutTask(SerialPortConnection2 connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.handler.sendEmptyMessage(9001);
    }
}
