/*
 * Stand-in for the FTDI D2XX driver's FT_Device (com.ftdi.j2xx, a vendor jar no registry serves):
 * the calls the serial link makes on an open device. D2xxManager never opens one.
 */
package com.ftdi.j2xx;

public interface FT_Device {

    boolean isOpen();

    void resetDevice();

    void setBitMode(byte mask, byte mode);

    void setBaudRate(int baudRate);

    void setDataCharacteristics(byte dataBits, byte stopBits, byte parity);

    void setFlowControl(short flowControl, byte xon, byte xoff);

    void setLatencyTimer(byte latency);

    int getQueueStatus();

    int read(byte[] data, int length);

    int write(byte[] data, int length);

    void close();
}
