package com.cynenix.micms.interfaces;

/**
 * What every device link offers, over Bluetooth or the serial port.
 */
public interface IConnection {

    void disConnect();
}
