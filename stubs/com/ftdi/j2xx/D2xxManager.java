/*
 * Stand-in for the FTDI D2XX USB driver's D2xxManager (com.ftdi.j2xx, a vendor jar no registry
 * serves). It drives no USB device: it always reports none attached.
 */
package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;

public class D2xxManager {

    public static class D2xxException extends IOException {
    }

    private static final D2xxManager INSTANCE = new D2xxManager();

    public static D2xxManager getInstance(Context context) throws D2xxException {
        return INSTANCE;
    }

    public int createDeviceInfoList(Context context) {
        return 0;
    }

    /**
     * No device is attached, so none opens.
     */
    public FT_Device openByIndex(Context context, int index) {
        return null;
    }
}
