package com.cynenix.micms.interfaces;

public interface ICOMWatcher {

    /**
     * One data payload read from the serial port.
     */
    void update(byte[] data);
}
